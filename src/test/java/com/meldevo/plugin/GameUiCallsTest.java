/*
 * Covers game calls made through jniCall that drive UI: the exit dialog, the user centre page, the
 * CDN path answer and the show and hide data calls. Each test starts and initialises its own host;
 * message counts taken before a call let funcs list only what Unity received after it. The CDN
 * test depends on state kept between two inits on one host. The show and hide test reads
 * Robolectric's captured log instead of Unity messages.
 */
package com.meldevo.plugin;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** User centre, exit dialog, CDN path, SDK data show / hide. */
@RunWith(RobolectricTestRunner.class)
public class GameUiCallsTest {
    private final SdkHost host = new SdkHost();

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    private AlertDialog exitDialog(int button) {
        // Opens a fresh dialog on each call and clicks the given button; the 50 ms idle runs the
        // click's posted work before the dialog is returned.
        host.sdk.jniCall("OpenDialogExitGame", "{}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        return dialog;
    }

    @Test
    public void exitConfirmSendsOnClickExitBtnCancelSendsNothing() throws Exception {
        host.start().init();
        int from = UnityPlayer.getMessages().size();
        assertFalse(exitDialog(DialogInterface.BUTTON_NEGATIVE).isShowing());
        // Cancel closes the dialog and sends no Unity message.
        assertTrue(host.funcs(from).isEmpty());
        exitDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[OnClickExitBtn]", host.funcs(from).toString());
    }

    @Test
    public void userCenterOpensThePcenterPageOfTheInitData() throws Exception {
        host.start().init();
        host.call("doLogin", "{}", "OnLoginSuccess");
        host.sdk.jniCall("UserCenter", "{}");
        assertEquals(host.server.baseUrl() + "/pages/index.html#/pcenter/index", AccountPages.url(NoticeTest.page()));
    }

    @Test
    public void cdnPathIsTheStoredListAndOutlivesAnInitWithoutIt() throws Exception {
        host.server.setCdnPaths("http://cdn1.example/game", "http://cdn2.example/game");
        host.start().init();
        // cdnPath is itself a JSON string, so it is parsed a second time to reach cdnPathList;
        // index 1 is the second path set on the server.
        String first = new JSONObject(host.call("getUpdateCDNPath", "{}", "UpdateCDNPath")).getString("cdnPath");
        assertEquals("http://cdn2.example/game", new JSONObject(first).getJSONArray("cdnPathList").getString(1));
        // a later init answer without cdn: the list kept under sp_cdnPathlList_Key is handed on
        host.server.setCdnPaths();
        host.init();
        // The same string as before shows the stored list was handed on.
        assertEquals(first, new JSONObject(host.call("getUpdateCDNPath", "{}", "UpdateCDNPath")).getString("cdnPath"));
    }

    @Test
    public void sdkDataShowHideReachTheChannelAndSendNothing() throws Exception {
        host.start().init();
        host.call("doLogin", "{}", "OnLoginSuccess");
        int from = UnityPlayer.getMessages().size();
        // Clears the log so only lines from the two calls are searched.
        ShadowLog.clear();
        host.sdk.jniCall("ModifySuccessShowSDKData", "{}");
        host.sdk.jniCall("EnterGameSuccessHideSDKData", "{}");
        host.settle(200);
        // Neither call sends a Unity message; their only trace is the channel log lines.
        assertTrue(host.funcs(from).isEmpty());
        StringBuilder logs = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) logs.append(item.msg).append('\n');
        assertTrue(logs.indexOf("Channel_Extend data =ModifySuccessShowSDKData") >= 0);
        assertTrue(logs.indexOf("Channel_Extend data =EnterGameSuccessHideSDKData") >= 0);
    }
}
