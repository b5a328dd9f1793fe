package com.meldevo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.account.prompt.LTPromptWebview;
import com.zenmelin.sdk.base.nativeNotice.LTBaseNativeNoticeManage;
import com.zenmelin.sdk.base.view.LTTip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The update check at init with its APK download, and the login prompt page with its download call. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {
    private final SdkHost host = new SdkHost();

    @Before
    public void setUp() {
        LTPromptWebview.ISPromptOver = false;       // the prompt shows once per run (static)
        // ISPromptstart is static as well and is asserted by the prompt test, so it is reset
        // before each test.
        LTBaseNativeNoticeManage.ISPromptstart = false;
    }

    /** Robolectric's device lacks the system downloads provider every phone has; UpdateUtils asks its state. */
    private void startHost() throws Exception {
        host.start();
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        // An empty PackageInfo with only the package name is enough to make the package manager
        // report the provider as installed.
        shadowOf(host.activity.getPackageManager()).installPackage(downloads);
    }

    @After
    public void tearDown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();   // singletons keep them
        host.stop();
    }

    private LTTip initUntilOffer() {
        // initSdk is sent directly so the test can inspect the update dialog while init is still
        // held.
        host.sdk.jniCall("initSdk", "{}");
        // Polls up to 100 times with 50 ms of settling each, about 5 s, until the latest dialog is
        // an LTTip; after that bound the latest dialog is cast as it is.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof LTTip); i++) host.settle(50);
        return (LTTip) ShadowDialog.getLatestDialog();
    }

    @Test
    public void optionalUpdateOffersTheDownloadThenInitGoesOn() throws Exception {
        // Version code 7, name 1.7, not forced (false), with notes; the forced test passes true.
        host.server.setLatestVersion(7, "1.7", false, "New maps");
        startHost();
        LTTip tip = initUntilOffer();
        // 2 is the update type the SDK records for this optional offer; the later no-update init
        // records 3.
        assertEquals(2, LTBaseDataCollector.getInstance().getUpdateInfo().getUpdateType());
        // The game sent version code 0, so the offered 7 is newer.
        assertEquals("0", host.server.requests("palm.platform.ucenter.sdkUpgrade").get(0).get("gameVersionCode"));
        // texts joins visible texts with '|', so this checks one TextView holds the version name
        // and the notes on two lines.
        assertTrue(texts(tip).contains("1.7\nNew maps"));
        // Init does not report success while the offer is open.
        assertFalse(host.funcs(0).contains("OnSDKInitSuccess"));
        click(tip, "Download");
        // UpdateUtils.downloadAPK on this SDK level: no storage permission -> a viewer intent for the address
        Intent view = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(host.server.baseUrl() + "/download/game-7.apk", view.getDataString());
        // From 0, any OnSDKInitSuccess since the start counts; it comes only after Download is
        // clicked.
        host.await("OnSDKInitSuccess", 0);
    }

    @Test
    public void forcedUpdateHoldsInitAndNoUpdateGoesStraightOn() throws Exception {
        host.server.setLatestVersion(7, "1.7", true, "");
        startHost();
        LTTip tip = initUntilOffer();
        assertFalse(texts(tip).contains("Later"));      // forced: no way past it
        click(tip, "Download");
        // Even after Download and 500 ms of settling, a forced update keeps init from succeeding.
        host.settle(500);
        assertFalse(host.funcs(0).contains("OnSDKInitSuccess"));

        // Version code 0 is not above the game's 0, so the second initSdk has nothing to offer.
        host.server.setLatestVersion(0, "1.0", true, "");   // the game is at the newest version
        int from = UnityPlayer.getMessages().size();
        host.sdk.jniCall("initSdk", "{}");
        host.await("OnSDKInitSuccess", from);
        // 3 is the update type recorded when there is nothing to update.
        assertEquals(3, LTBaseDataCollector.getInstance().getUpdateInfo().getUpdateType());
    }

    @Test
    public void promptBeforeLoginDownloadsAndItsCloseGoesOnWithTheLogin() throws Exception {
        // With this notice value a prompt page opens before the login goes on.
        host.server.setNotice("1");
        startHost();
        host.init();
        host.sdk.jniCall("doLogin", "{}");
        host.settle(200);
        LTPromptWebview prompt = (LTPromptWebview) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(AccountPages.url(prompt).endsWith("/login/login_prompt"));
        assertTrue(LTBaseNativeNoticeManage.ISPromptstart);
        // Earlier started activities are cleared so the next getNextStartedActivity is the one the
        // download call opens.
        shadowOf(host.activity).clearNextStartedActivities();

        // A request with both url and fileSize returns "true" and opens a viewer for that url.
        assertEquals("true", AccountPages.pageCall(prompt, "invokeSdkDownloadGame", "{\"url\":\"http://127.0.0.1:18080/g.apk\",\"fileSize\":\"12M\"}"));
        assertEquals("http://127.0.0.1:18080/g.apk", shadowOf(host.activity).getNextStartedActivity().getDataString());
        // Cut-off JSON returns "false"; together with the next call and the null check, neither
        // bad request starts an activity.
        assertEquals("false", AccountPages.pageCall(prompt, "invokeSdkDownloadGame", "{\"url\":\"http://x/g.apk\""));
        assertEquals("false", AccountPages.pageCall(prompt, "invokeSdkDownloadGame", "{\"url\":\"http://x/g.apk\"}")); // fileSize is required
        assertNull(shadowOf(host.activity).getNextStartedActivity());
        // The login stays held while the prompt is open.
        assertFalse(host.funcs(0).contains("OnLoginSuccess"));

        int from = UnityPlayer.getMessages().size();
        // Closing the page lets the held login go on to OnLoginSuccess.
        AccountPages.pageCall(prompt, "closeWebView", "");
        host.await("OnLoginSuccess", from);
        assertFalse(prompt.isShowing());
        assertFalse(LTBaseNativeNoticeManage.ISPromptstart);   // the login callbacks' reset reaches the prompt's flag
    }

    @Test
    public void anOpenActivityNoticeDoesNotHoldBackThePrompt() throws Exception {
        host.server.setNotice("1");
        host.server.addActivity("a1", "Spring", "Log in 7 days");
        startHost();
        host.init();
        // An activity detail notice is opened first; call waits for its OpenSDKActivityDetilsStart
        // message.
        host.call("openActivityDetils", "{\"activityId\":\"a1\"}", "OpenSDKActivityDetilsStart");
        Dialog notice = ShadowDialog.getLatestDialog();
        host.sdk.jniCall("doLogin", "{}");
        host.settle(200);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LTPromptWebview);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The prompt opens on top while the notice stays open, so the notice did not delay it.
        assertTrue(notice.isShowing());
    }

    private static String texts(Dialog d) {
        StringBuilder sb = new StringBuilder();
        // Starting at the decor view reaches every view in the dialog's window.
        collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void click(Dialog d, String text) {
        assertTrue("no " + text, AccountPages.clickText(d.getWindow().getDecorView(), text));
        // The host is idled after the click so its effects have run before the test goes on.
        SdkHost.idle();
    }

    private static void collect(View v, StringBuilder sb) {
        // Hidden TextViews are left out, which is how the forced test can tell there is no Later
        // button.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            // Depth-first in child order, so texts appear in layout order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
