/*
 * Tests binding a third-party account from the user-centre page. After login, a bind listener is
 * installed that records each outcome in heard, UserCenter opens the page, and the page's bind
 * action is dispatched with encoded JSON. bind waits until heard grows, so each dispatch is
 * answered before the next one starts. The first bind, with an Id in sdkParams, succeeds and the
 * server stores it for the user. The second, with empty sdkParams, fails with the server's params
 * error code.
 */
package com.meldevo.plugin;

import static org.junit.Assert.assertEquals;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.Listener.LTBaseAccountBindListener;
import com.zenmelin.sdk.base.account.ui.LTAccountLoginWebview;
import com.zenmelin.sdk.base.utils.LTSDKUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.UserCentreServer;

/** The user-centre page's bind action -> LTBaseAccountBindThirdUser -> the game's bind listener. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyBindTest {
    private final SdkHost host = new SdkHost();
    /**
     * Written by the listener and read by bind's wait condition; entries appear in the order the
     * answers arrive.
     */
    private final List<String> heard = new ArrayList<>();

    @After
    public void tearDown() {
        host.stop();
    }

    private void bind(LTAccountLoginWebview page, String data) {
        int before = heard.size();
        // Dispatches the page's bind handler with the data encoded by WebViewDataEnCode and no
        // callback.
        AccountPages.webView(page).dispatch(LTAccountLoginWebview.Handler_BindThirdUser, LTSDKUtils.WebViewDataEnCode(data), null);
        AccountPages.waitFor(host, () -> heard.size() > before);
    }

    @Test
    public void bindActionReachesTheServerAndTheListener() throws Exception {
        host.start().init();
        String uid = new JSONObject(host.call("doLogin", "{}", "OnLoginSuccess")).getString("uid");
        LTBaseDataCollector.getInstance().setmLTBaseAccountBindListener(new LTBaseAccountBindListener() {
            @Override
            public void LTBaseBindSuccess(int code, String msg) {
                heard.add("success " + code + " " + msg); // msg: the server's errorDesc, never null
            }

            @Override
            public void LTBaseBindFail(int code, String msg) {
                heard.add("fail " + code);
            }
        });
        host.sdk.jniCall("UserCenter", "{}");
        host.settle(200);
        LTAccountLoginWebview page = AccountPages.page(host);

        bind(page, "{\"userPlatformId\":\"0494\",\"sdkParams\":{\"Id\":\"g-9\"}}");
        bind(page, "{\"userPlatformId\":\"0231\",\"sdkParams\":{}}");

        // The success message is empty here, which is why a space follows the code.
        assertEquals("[success 1 , fail " + UserCentreServer.E_PARAMS + "]", heard.toString());
        assertEquals("g-9", host.server.thirdIds(uid).get("0494"));
        // The bind request names the logged-in user as originalUserId.
        assertEquals(uid, host.server.requests(UserCentreServer.S_BIND_THIRD_USER).get(0).get("originalUserId"));
    }
}
