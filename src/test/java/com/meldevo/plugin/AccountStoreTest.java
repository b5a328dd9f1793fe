/*
 * Tests two things. First, user tables written at schema versions 1 to 3 open at version 4 with
 * their rows kept, and the new columns can then be stored. Second, the silent login class logs in
 * a saved guest, a password account and a token user, reports each through its callback and never
 * shows the curtain.
 */
package com.meldevo.plugin;

import static com.meldevo.plugin.AccountPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;

import com.zenmelin.sdk.base.account.ui.LTAccountAutoLoginLoadDIalog;
import com.zenmelin.sdk.base.account.ui.LTAccountLoginSilence;
import com.zenmelin.sdk.base.bean.LTUserInfo;
import com.zenmelin.sdk.base.bean.LTUserInfoDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.UserCentreServer;

/** The user table's upgrade, and the silent (preload) login. */
@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {
    /** The version-4 columns after userid, and those versions 1, 2 and 3 lack. */
    private static final String COLUMNS = "userloginothertype,userlogintoken,userplatformid,thirdtype,userpwd,usertoken,"
        + "userid_other,usertoken_other,useremail,usertype,userheadurl,userlogintype,username,usernick,userphone,"
        + "updatetime,userrandomDeviceId,returnjson,originalusertype,currentusertype,userloginflag";
    /**
     * Entry version-1 lists the columns that version lacks; version 3, for example, lacks only
     * thirdtype.
     */
    private static final String[] MISSING = {"userloginothertype,userlogintoken,userplatformid,thirdtype",
        "userplatformid,thirdtype", "thirdtype"};

    /**
     * Each test gets its own host, and tearDown stops it.
     */
    private final SdkHost host = new SdkHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void oldUserTablesOpenAtVersion4WithTheirRows() {
        Application app = RuntimeEnvironment.getApplication();
        for (int version = 1; version <= 3; version++) {
            // The database is deleted at the start of each pass so each version starts from its
            // own old table.
            app.deleteDatabase("zenmelin_sdk.db");
            // The CREATE statement holds userid plus every column not missing at this version.
            StringBuilder sql = new StringBuilder("create table UserInfo(_id integer primary key autoincrement, userid text");
            for (String column : COLUMNS.split(",")) {
                if (!Arrays.asList(MISSING[version - 1].split(",")).contains(column)) {
                    sql.append(", ").append(column);
                }
            }
            SQLiteDatabase old = app.openOrCreateDatabase("zenmelin_sdk.db", 0, null);
            old.execSQL(sql.append(")").toString());
            // Only a minimal row is inserted; the upgrade must keep it readable by user id.
            old.execSQL("insert into UserInfo(userid, username, usertype, currentusertype, updatetime) values (?, ?, 0, 'common', '1')",
                new Object[]{"u" + version, "old" + version});
            // The stored version number is what makes the next open run the upgrade.
            old.setVersion(version);
            old.close();

            LTUserInfo user = LTUserInfoDatabase.getUserInfo_id(app, "u" + version);
            assertEquals("old" + version, user.getUserName());
            user.setThirdType("google");
            user.setUserLoginToken("T" + version);
            user.setUserPlatformID("0494");
            // Saving and reading back the columns that older versions lacked shows that the
            // upgrade added them.
            LTUserInfoDatabase.save(app, user);
            LTUserInfo again = LTUserInfoDatabase.getLastUserInfo(app);
            assertEquals("v" + version, "old" + version + " google T" + version + " 0494",
                again.getUserName() + " " + again.getThirdType() + " " + again.getUserLoginToken() + " " + again.getUserPlatformID());
            SQLiteDatabase now = app.openOrCreateDatabase("zenmelin_sdk.db", 0, null);
            // Opening the file directly after the SDK has used it shows the stored version is now
            // 4.
            assertEquals(4, now.getVersion());
            now.close();
        }
    }

    @Test
    public void silentLoginOfSavedGuestAccountAndTokenUsers() throws Exception {
        host.start().init();
        host.call("doLogin", "{}", "OnLoginSuccess");
        LTUserInfo guest = LTUserInfoDatabase.getLastUserInfo(host.activity);
        String session = host.server.requests(UserCentreServer.S_QUICK_LOGIN).get(0).get("sessionId");
        String aliceId = host.server.addAccount("alice", "secret1");

        // Each callback is recorded as one string, so the test can wait on the list size and check
        // the reply order.
        final List<String> heard = new ArrayList<String>();
        LTAccountLoginSilence silence = new LTAccountLoginSilence(host.activity, new LTAccountLoginSilence.Login_callback() {
            @Override
            public void LoginSuccess(String sessionId, String data) {
                heard.add(sessionId + " " + data);
            }

            @Override
            public void LoginFail(int code, String msg) {
                heard.add("fail " + code + " " + msg);
            }
        });

        // The saved guest is logged in by its random device id, without any dialog.
        silence.TouristAuth_SupportPreApi(guest.getUserRandomDeviceId());
        waitFor(host, () -> heard.size() == 1);
        // The reply starts with the session id from the first quick login and includes the guest's
        // user id.
        assertTrue(heard.get(0), heard.get(0).startsWith(session + " {") && heard.get(0).contains("\"userId\":\"" + guest.getUserID() + "\""));

        silence.LTBase_Login_SupportPreApi("alice", "secret1");
        waitFor(host, () -> heard.size() == 2);
        assertTrue(heard.get(1), heard.get(1).startsWith(session + " {") && heard.get(1).contains("\"userId\":\"" + aliceId + "\""));

        LTUserInfo alice = LTUserInfoDatabase.getUserInfo_id(host.activity, aliceId);
        // The stored login token is what the token endpoint receives, as the check below confirms.
        silence.Login_AutoLogin_accessToken_SupportPreApi(aliceId, alice.getUserPwd(), alice);
        waitFor(host, () -> heard.size() == 3);
        assertTrue(heard.get(2), heard.get(2).startsWith(session + " {") && heard.get(2).contains("\"userId\":\"" + aliceId + "\""));
        assertEquals(alice.getUserLoginToken(),
            host.server.requests(UserCentreServer.S_LOGIN_BY_TOKEN).get(0).get("accessToken"));

        // A silent login must not show the auto-login curtain.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("no curtain", d instanceof LTAccountAutoLoginLoadDIalog);
        }
    }
}
