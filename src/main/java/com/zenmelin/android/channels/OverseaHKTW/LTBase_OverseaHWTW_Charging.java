/*
 * Connects the SDK's channel interface to Google sign-in, Facebook sign-in and Google Play
 * payments, and adds a user-agreement dialog and analytics for consecutive-day logins. Init builds
 * the three helper objects and registers listeners on them. Activity lifecycle calls and results
 * are passed on to those helpers. A third-party login starts from Channel_Extend, which also
 * stores the extend listener; the login listener builds a user-info map, loginVerify checks it
 * with the server, and the outcome goes back to that stored listener as JSON. For payment,
 * Analysis_ChargrInfo must run before Pay so that the SKU is set, and the payment listener turns
 * each result state into a union callback.
 */
package com.zenmelin.android.channels.OverseaHKTW;

import android.content.Intent;
import android.content.res.Configuration;

import com.bh.sdk.Interface.LTBaseSDK;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.zenmelin.android.channels.FBLoginLibrary.LTBase_FBLogin_Charging;
import com.zenmelin.android.channels.FBLoginLibrary.LTFBOnCompleteListener;
import com.zenmelin.android.channels.GoogleLibrary.LTBase_GoogleLogin_Charging;
import com.zenmelin.android.channels.GoogleLibrary.LTBase_GooleLogin_Listener;
import com.zenmelin.android.channels.GooglePayLibrary.LTBaseGooglePaymentListener;
import com.zenmelin.android.channels.GooglePayLibrary.LTBase_GooglePay_Charging;
import com.zenmelin.android.channels.OverseaHKTW.UserAgreemennt.LTBase_UserAgreement_WebviewDialog;
import com.zenmelin.android.channels.OverseaHKTW.net.LTBase_OverseaHKTW_LoginVerify;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.Listener.LTBaseExtendListener;
import com.zenmelin.sdk.base.account.LTAccount;
import com.zenmelin.sdk.base.account.net.LTBaseLoginVerify;
import com.zenmelin.sdk.base.bean.LTUserInfoDatabase;
import com.zenmelin.sdk.base.channels.LTChannelsBaseInterface;
import com.zenmelin.sdk.base.utils.LTSDKSPUtil;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.base.view.LTLoading;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LTBase Oversea Version Pay 海外版本中国/中国台湾渠道支付接口
 */
public class LTBase_OverseaHWTW_Charging extends LTChannelsBaseInterface {
    /**
     * Platform IDs sent to the verifier and later compared in LoginVerifySuccess to set the login
     * type: this one for Facebook, the next for Google.
     */
    private static final String userPlatformIdFacebook = "0231";
    private static final String userPlatformIdGoogle = "0494";
    private LTBase_GooglePay_Charging mLTBase_GooglePay_Charging;
    private LTBase_GoogleLogin_Charging mGoogleLogin_Charging;
    private LTBase_FBLogin_Charging mLTBase_FBLogin_Charging;
    private LTBaseExtendListener mLTBaseExtendListener;
    private LTBase_UserAgreement_WebviewDialog mLTBase_UserAgreement_WebviewDialog;
    /**
     * Last Google account that reached GoogleLoginVerify, kept so a later call with a null account
     * can reuse it.
     */
    private GoogleSignInAccount mGoogleSignInAccount;
    /**
     * Product ID read from the charge info in Analysis_ChargrInfo and passed to Google Pay by Pay.
     */
    private String SKU;
    /**
     * Each of these flags is set just before a helper launches its flow. onActivityResult uses
     * them to decide which helpers get a result, then clears them.
     */
    private boolean isGoogleLogining = false;
    private boolean isFBLogining = false;
    private boolean isGooglePaying = false;
    private LTBase_OverseaHKTW_LoginVerify mLTBase_OverseaHKTW_LoginVerify;
    /**
     * When true, a successful Google or Facebook sign-in is verified by this class. When false,
     * only a "0" notice goes to the extend listener, if one is set.
     */
    private boolean isNativeLoginVerify = true;
    public static final String LTBASE_CONTINUITY_STARTAPP_LOG_15_LOGKEY = "login_day_15";
    public static final String LTBASE_CONTINUITY_STARTAPP_LOG_7_LOGKEY = "login_day_7";
    public static final String LTBASE_CONTINUITY_STARTAPP_LOG_3_LOGKEY = "login_day_3";
    public static final int SEND_CONTINUITY_STARTAPP_LOG_3 = 1;
    public static final int SEND_CONTINUITY_STARTAPP_LOG_7 = 2;
    public static final int SEND_CONTINUITY_STARTAPP_LOG_15 = 4;
    /**
     * SharedPreferences keys for the day-streak logic: the time of the last login-role report, the
     * current count of consecutive days, and the highest streak event already sent.
     */
    private static final String LTBASE_HK_SP_STARTAPP_TIME_KEY = "ltbase_hk_startAppKey";
    private static final String LTBASE_HK_SP_CONTINUITYSTARTAPP_DAY_KEY = "ltbase_hk_continuity_startAppDay_Key";
    private static final String LTBASE_HK_SP_CONTINUITYSTARTAPP_LOG_DAY_KEY = "ltbase_hk_continuitystartApp_LogDay_Key";
    public static final String LTBASE_SP_USERPRIVACCY_LITS = "userAgreementPrivacy";

    private static final String LTBASE_funName_SetUBIDnaID = "LTBase_setUbiDnaId";
    public static final String LTBASE_UbiPrivacy_METADATA_PERSONALIZED = "ltbase_ubiprivacy_personalized";
    public static final String LTBASE_UbiPrivacy_METADATA_MARKETING = "ltbase_ubiprivacy_marketing";

    /**
     * Order matters here: each helper is created and given its listener before InitSuccess is
     * reported. The Facebook helper takes the collector's current activity, so that activity must
     * already be set.
     */
    @Override
    public void Init() {
        mGoogleLogin_Charging = new LTBase_GoogleLogin_Charging();
        mGoogleLogin_Charging.Init();
        mGoogleLogin_Charging.setGooleLoginListener(mLTBase_GooleLogin_Listener);

        mLTBase_FBLogin_Charging =
            new LTBase_FBLogin_Charging(LTBaseDataCollector.getInstance().getmActivity());
        mLTBase_FBLogin_Charging.Init();
        mLTBase_FBLogin_Charging.setFBOnCompleteListener(mLTFBOnCompleteListener);

        mLTBase_GooglePay_Charging = new LTBase_GooglePay_Charging();
        mLTBase_GooglePay_Charging.Init();
        mLTBase_GooglePay_Charging.setPaymentListener(mLTBaseGooglePaymentListener);

        LTBaseUnionCallBack.InitSuccess();
    }

    /**
     * Returns false and skips the pay helper when the JSON has no "google_product_id", because
     * org.json getString throws in that case. SKU then keeps whatever value it had before.
     */
    @Override
    public boolean Analysis_ChargrInfo(JSONObject jsonObject) {
        Logs.i("LTBaseSDKLog", "Analysis_ChargrInfo  jsonObject = " + jsonObject);
        try {
            SKU = jsonObject.getString("google_product_id");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        if (mLTBase_GooglePay_Charging != null) {
            mLTBase_GooglePay_Charging.Analysis_ChargrInfo(jsonObject);
        }
        return true;
    }

    @Override
    public void ShowFloatFrame() {
    }

    @Override
    public void CloseFloatFrame() {
    }

    /**
     * This lifecycle method and the ones after it pass events only to the pay and Facebook
     * helpers, never to the Google login helper. The null checks make each call do nothing before
     * Init.
     */
    @Override
    public void onStart() {
        if (mLTBase_GooglePay_Charging != null) {
            mLTBase_GooglePay_Charging.onStart();
        }
        if (mLTBase_FBLogin_Charging != null) {
            mLTBase_FBLogin_Charging.onStart();
        }
    }

    @Override
    public void onResume() {

        if (mLTBase_GooglePay_Charging != null) {
            mLTBase_GooglePay_Charging.onResume();
        }

        if (mLTBase_FBLogin_Charging != null) {
            mLTBase_FBLogin_Charging.onResume();
        }
    }

    @Override
    public void onPause() {

        if (mLTBase_GooglePay_Charging != null) {
            mLTBase_GooglePay_Charging.onPause();
        }

        if (mLTBase_FBLogin_Charging != null) {
            mLTBase_FBLogin_Charging.onPause();
        }
    }

    @Override
    public void onStop() {

        if (mLTBase_GooglePay_Charging != null) {
            mLTBase_GooglePay_Charging.onStop();
        }

        if (mLTBase_FBLogin_Charging != null) {
            mLTBase_FBLogin_Charging.onStop();
        }
    }

    @Override
    public void onRestart() {

        if (mLTBase_GooglePay_Charging != null) {
            mLTBase_GooglePay_Charging.onRestart();
        }

        if (mLTBase_FBLogin_Charging != null) {
            mLTBase_FBLogin_Charging.onRestart();
        }
    }

    @Override
    public void Destroyed() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (mLTBase_GooglePay_Charging != null) {
            mLTBase_GooglePay_Charging.onConfigurationChanged(newConfig);
        }

        if (mLTBase_FBLogin_Charging != null) {
            mLTBase_FBLogin_Charging.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Shows a loading indicator that cannot be cancelled, then starts Google Pay with the SKU from
     * the last Analysis_ChargrInfo. If that method never succeeded, SKU is null.
     */
    @Override
    public boolean Pay() {
        LTLoading.show_Loading(LTBaseDataCollector.getInstance().getmActivity(),
            LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(),
                "ltbase_pay_success_prompt_tencent"), false);
        GooglePay(SKU);
        return true;
    }

    /**
     * Marks the login as official before handing off to LTAccount, which shows the login UI on the
     * current activity.
     */
    @Override
    public boolean Login() {
        Logs.fi("LTBaseSDKLog", " Login ");
        LTBaseDataCollector.getInstance().setZenmeLinOfficialLogin(true);
        LTAccount.Login(LTBaseDataCollector.getInstance().getmActivity());
        return true;
    }

    @Override
    public boolean isLogoutEnable() {
        return true;
    }

    @Override
    public void logout() {
        LTAccount.logout();
    }

    @Override
    public boolean isSwitchAccountEnable() {
        return true;
    }

    /**
     * Sets the same official-login mark as Login. isExecuteLogin is cleared only after
     * LTAccount.SwitchAccount returns.
     */
    @Override
    public void SwitchAccount() {
        LTBaseDataCollector.getInstance().setZenmeLinOfficialLogin(true);
        LTAccount.SwitchAccount(LTBaseDataCollector.getInstance().getmActivity());
        LTBaseDataCollector.isExecuteLogin = false;
    }

    @Override
    public boolean isUserCenterEnable() {
        return true;
    }

    @Override
    public void Goto_UserCenter() {
        Logs.fi("LTBaseSDKLog", "  Goto_UserCenter start ");
        LTAccount.UserCenter(LTBaseDataCollector.getInstance().getmActivity());
    }

    /**
     * Builds a new dialog on each call and loads the privacy URL from the network init data. The
     * field holds only the latest dialog.
     */
    @Override
    public boolean openUserAgreement() {
        Logs.fi("LTBaseSDKLog", " openUserAgreement start ");
        mLTBase_UserAgreement_WebviewDialog =
            new LTBase_UserAgreement_WebviewDialog(LTBaseDataCollector.getInstance().getmActivity());
        mLTBase_UserAgreement_WebviewDialog
            .show_webview(LTBaseDataCollector.getInstance().getNetInitData().getUcenterPrivacy());
        return true;

    }

    /**
     * A result reaches a helper only if that helper's flag is set. Each flag is cleared before the
     * result is passed on, so a later result does not reach it again. If several flags are set,
     * each of those helpers gets the same result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.fi("LTBaseSDKLog",
            " onActivityResult requestCode =" + requestCode + ",resultCode = " + resultCode +
                ",data = " +
                data);
        if (mGoogleLogin_Charging != null && isGoogleLogining) {
            isGoogleLogining = false;
            mGoogleLogin_Charging.onActivityResult(requestCode, resultCode, data);
        }

        if (mLTBase_FBLogin_Charging != null && isFBLogining) {
            isFBLogining = false;
            mLTBase_FBLogin_Charging.onActivityResult(requestCode, resultCode, data);
        }

        if (mLTBase_GooglePay_Charging != null && isGooglePaying) {
            isGooglePaying = false;
            mLTBase_GooglePay_Charging.onActivityResultPay(requestCode, resultCode, data);
        }
    }

    /**
     * The parent runs first. Only a login-type role report updates the consecutive-day streak.
     */
    @Override
    public void sendRoleInfo(int roleTypeFlag, String serverID, String roleID, String roleName) {
        super.sendRoleInfo(roleTypeFlag, serverID, roleID, roleName);
        if (roleTypeFlag == ROLE_TYPE_LOGIN) {
            sendStartAppDayLog();
        }
    }

    /**
     * Stores the listener first, since every later login success or failure is reported through
     * it. "GoogleLogin" and "FBLogin" start the matching sign-in, and any other name only replaces
     * the listener. The return value is always null.
     */
    @Override
    public String Channel_Extend(String funname, HashMap<String, Object> hashMap,
        LTBaseExtendListener ltBaseExtendListener) {
        Logs.i("LTBaseSDKLog", " Channel_Extend funName =" + funname);
        mLTBaseExtendListener = ltBaseExtendListener;

        if (funname.equals("GoogleLogin")) {
            GoogleLogin();
        } else if (funname.equals("FBLogin")) {
            FBLogin();
        }
        return null;
    }

    /**
     * Routes on the first segment of params[0] split by "_". For example, "GLoginMethodName_x"
     * goes to the Google login helper, while anything else, including a string with no "_", goes
     * to the Google Pay helper.
     */
    @Override
    public String Channel_Extend(String... params) {
        Logs.fi("LTBaseSDKLog", " Channel_Extend data =" + params[0]);
        String[] names = params[0].split("_");

        String uniqueName = names[0];

        if (!LTSDKUtils.isEmpty(uniqueName) && uniqueName.equals("GLoginMethodName")) {
            mGoogleLogin_Charging.Channel_Spreads(params);
        } else {
            mLTBase_GooglePay_Charging.Channel_Spreads(params);
        }

        return null;
    }

    /**
     * The flag is set before Login so that the activity result from the sign-in screen is passed
     * on. When the helper is null, nothing happens and no callback follows.
     */
    private void GoogleLogin() {
        if (mGoogleLogin_Charging != null) {
            isGoogleLogining = true;
            mGoogleLogin_Charging.Login();
        }
    }

    private void FBLogin() {
        if (mLTBase_FBLogin_Charging != null) {
            isFBLogining = true;
            mLTBase_FBLogin_Charging.Login();
        }
    }

    private void GooglePay(String SKU) {
        if (mLTBase_GooglePay_Charging != null) {
            isGooglePaying = true;
            mLTBase_GooglePay_Charging.Pay(SKU);
        }
    }

    /**
     * Maps raw pay states to union callbacks: 12 and -4 are reported as failures with their own
     * code, 103 and 13 are both reported as failure 103, and 11 is a success that also sends
     * purchase analytics. Any other state counts as a successful order.
     */
    private LTBaseGooglePaymentListener mLTBaseGooglePaymentListener =
        new LTBaseGooglePaymentListener() {
            @Override
            public void LTBaseSDKPayCallBack(int state, String Message, String orderID) {
                switch (state) {
                    case 12:
                    case -4:
                        LTBaseUnionCallBack.PaymentFail(state);
                        break;
                    case 103:
                    case 13:
                        LTBaseUnionCallBack.PaymentFail(103);
                        break;
                    case 11:
                        LTBaseUnionCallBack.PaymentSuccess();
                        sendPaymentSuccessLog(state, Message, orderID);
                        break;
                    default:
                        LTBaseUnionCallBack.PaymentOrderSuccess();
                        break;
                }
            }
        };

    /**
     * Uses the alternate price and currency when they are present, and falls back to the base ones
     * otherwise. A payment count of 0 adds a "firstPurchase" event and 1 adds "secondPurchase".
     * "purchase" is always sent, so a first payment produces two events.
     */
    private void sendPaymentSuccessLog(int state, String Message, String orderID) {
        String orderPrice = LTBaseDataCollector.getInstance().getChargeInfo().getOtherPrice();
        if (LTSDKUtils.isEmpty(orderPrice)) {
            orderPrice = LTBaseDataCollector.getInstance().getChargeInfo().getCurrencyPrice();
        }
        Logs.fi("LTBaseSDKLog", " sendPaymentSuccessLog price  = " + orderPrice);
        // Float.parseFloat throws if the chosen price string is not a number, and then no event is
        // sent.
        float price = Float.parseFloat(orderPrice);

        String currency;
        currency = LTBaseDataCollector.getInstance().getChargeInfo().getOthercCurrencyType();
        if (LTSDKUtils.isEmpty(currency)) {
            currency = LTBaseDataCollector.getInstance().getChargeInfo().getCurrencyType();
        }

        if (LTBaseDataCollector.getInstance().getChargeInfo().getPaymentNum() == 0) {
            HashMap<String, Object> firstTime = new HashMap<>();
            firstTime.put("price", price);
            firstTime.put("userId",
                LTBaseDataCollector.getInstance().getUserInfo().getUserID());
            firstTime.put("orderId", orderID);
            firstTime.put("currency", currency);
            firstTime.put("contentId",
                LTBaseDataCollector.getInstance().getChargeInfo().getPropId());
            LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity())
                .LTBaseSDKSendAnalyticsInfoLog("firstPurchase", firstTime);
        } else if (LTBaseDataCollector.getInstance().getChargeInfo().getPaymentNum() == 1) {
            HashMap<String, Object> secondTime = new HashMap<>();
            secondTime.put("price", price);
            secondTime.put("userId",
                LTBaseDataCollector.getInstance().getUserInfo().getUserID());
            secondTime.put("orderId", orderID);
            secondTime.put("currency", currency);
            secondTime.put("contentId",
                LTBaseDataCollector.getInstance().getChargeInfo().getPropId());
            LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity())
                .LTBaseSDKSendAnalyticsInfoLog("secondPurchase", secondTime);
        }

        HashMap<String, Object> purchaseHashMap = new HashMap<>();
        purchaseHashMap.put("price", price);
        purchaseHashMap.put("userId",
            LTBaseDataCollector.getInstance().getUserInfo().getUserID());
        purchaseHashMap.put("orderId", orderID);
        purchaseHashMap.put("currency", currency);
        purchaseHashMap.put("contentId",
            LTBaseDataCollector.getInstance().getChargeInfo().getPropId());
        LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity())
            .LTBaseSDKSendAnalyticsInfoLog("purchase", purchaseHashMap);

    }

    /**
     * When verification is left to the caller, only ("GoogleLogin", "0") is reported and the
     * account is not forwarded. Without a listener, this falls back to verifying here.
     */
    private LTBase_GooleLogin_Listener mLTBase_GooleLogin_Listener =
        new LTBase_GooleLogin_Listener() {

            @Override
            public void onLoginSuccess(GoogleSignInAccount googleSignInAccount) {
                Logs.fi("LTBaseSDKLog", " mLTBase_GooleLogin_Listener onLoginSuccess googleSignInAccount ");
                Logs.i("LTBaseSDKLog", " mLTBase_GooleLogin_Listener onLoginSuccess googleSignInAccount id =" +
                    googleSignInAccount.getId());

                if (isNativeLoginVerify) {
                    GoogleLoginVerify(googleSignInAccount);
                } else {
                    if (mLTBaseExtendListener != null) {
                        mLTBaseExtendListener.extendListener("GoogleLogin", "0");
                    } else {
                        GoogleLoginVerify(googleSignInAccount);
                    }
                }

            }

            // Reports failure code 10. UnionCallBackLoginFail has no case for 10, so the listener
            // receives an empty JSON object.
            @Override
            public void onLoginFaile() {
                Logs.fi("LTBaseSDKLog", " mLTBase_GooleLogin_Listener  onLoginFaile ");
                UnionCallBackLoginFail(10,
                    LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(),
                        "ltbase_dialog_login_login_fail"));

            }

            @Override
            public void onLogoutSuccess() {
                Logs.fi("LTBaseSDKLog", " mLTBase_GooleLogin_Listener  onLogoutSuccess ");
                LTBaseUnionCallBack.LogoutSuccess();
            }

            @Override
            public void onRevokeAccessSuccess() {
                Logs.fi("LTBaseSDKLog", " mLTBase_GooleLogin_Listener  onRevokeAccessSuccess ");
            }
        };

    /**
     * Follows the same decision as the Google listener. A cancel is sent as code 11, which reports
     * status "1" with reset "1", and an error is sent as code 10.
     */
    private LTFBOnCompleteListener mLTFBOnCompleteListener = new LTFBOnCompleteListener() {
        @Override
        public void onCompleted(AccessToken accessToken) {
            Logs.fi("LTBaseSDKLog", " mLTFBOnCompleteListener onCompleted ");
            Logs.fi("LTBaseSDKLog", " mLTFBOnCompleteListener onCompleted accessToken = " + accessToken.toString());
            if (isNativeLoginVerify) {
                FacebookVerify(accessToken);
            } else {
                if (mLTBaseExtendListener != null) {
                    mLTBaseExtendListener.extendListener("FBLogin", "0");
                } else {
                    FacebookVerify(accessToken);
                }
            }
        }

        @Override
        public void onCancel() {
            Logs.fi("LTBaseSDKLog", " mLTFBOnCompleteListener onCancel ");
            UnionCallBackLoginFail(11,
                LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(),
                    "ltbase_LoginFail_Login_Cancel"));
        }

        @Override
        public void onError(FacebookException e) {
            Logs.fi("LTBaseSDKLog", " mLTFBOnCompleteListener onError e = " + e.toString());

            UnionCallBackLoginFail(10, LTRhelperUtil
                .getString(LTBaseDataCollector.getInstance().getmActivity(),
                    "ltbase_dialog_login_login_fail"));

        }
    };

    /**
     * The Facebook profile may not be loaded yet, so NickName is added only when one is available.
     * Uid and the token string are always sent.
     */
    private void FacebookVerify(AccessToken accessToken) {
        Profile profile = Profile.getCurrentProfile();
        String UserId = accessToken.getUserId();
        String accessToken_text = accessToken.getToken();
        HashMap<String, String> userinfo = new HashMap<>();
        userinfo.put("Uid", UserId);
        userinfo.put("accessToken", accessToken_text);

        if (profile != null) {
            userinfo.put("NickName", profile.getName());
        }

        loginVerify(userPlatformIdFacebook, userinfo);
    }

    /**
     * A null argument reuses the account from an earlier call. PhotoUrl is sent as an empty string
     * when the account has no photo, so the key is always present.
     */
    private void GoogleLoginVerify(GoogleSignInAccount googleSignInAccount) {

        if (googleSignInAccount != null) {
            mGoogleSignInAccount = googleSignInAccount;
        }

        HashMap<String, String> userinfo = new HashMap<>();
        userinfo.put("idToken", mGoogleSignInAccount.getIdToken());
        userinfo.put("Email", mGoogleSignInAccount.getEmail());
        userinfo.put("DisplayName", mGoogleSignInAccount.getDisplayName());
        userinfo.put("Id", mGoogleSignInAccount.getId());
        userinfo.put("FamilyName", mGoogleSignInAccount.getFamilyName());
        userinfo.put("GivenName", mGoogleSignInAccount.getGivenName());
        userinfo.put("ServerAuthCode", mGoogleSignInAccount.getServerAuthCode());
        if (mGoogleSignInAccount.getPhotoUrl() != null) {
            userinfo.put("PhotoUrl", mGoogleSignInAccount.getPhotoUrl().toString());
        } else {
            userinfo.put("PhotoUrl", "");
        }

        loginVerify(userPlatformIdGoogle, userinfo);
    }

    /**
     * Sets the logged-in flag, then sets the login type from the platform ID: Google 3, Facebook
     * 4, "0493" 5. Any other ID leaves the type as it was. The user info is then saved to the
     * local database.
     */
    @Override
    public void LoginVerifySuccess() {
        Logs.i("LTBaseSDKLog", " LoginVerifySuccess");
        LTBaseDataCollector.getInstance().getUserInfo().setUserLoginFlag(1);
        if (!LTSDKUtils.isEmpty(LTBaseDataCollector.getInstance().getUserInfo().getUserPlatformID()) &&
            LTBaseDataCollector.getInstance().getUserInfo().getUserPlatformID()
                .equals(userPlatformIdGoogle)) {
            LTBaseDataCollector.getInstance().getUserInfo().setUserLoginOtherType(3);
        } else if (!LTSDKUtils.isEmpty(LTBaseDataCollector.getInstance().getUserInfo().getUserPlatformID()) &&
            LTBaseDataCollector.getInstance().getUserInfo().getUserPlatformID()
                .equals(userPlatformIdFacebook)) {
            LTBaseDataCollector.getInstance().getUserInfo().setUserLoginOtherType(4);
        } else if (!LTSDKUtils.isEmpty(LTBaseDataCollector.getInstance().getUserInfo().getUserPlatformID()) &&
            LTBaseDataCollector.getInstance().getUserInfo().getUserPlatformID().equals("0493")) {
            LTBaseDataCollector.getInstance().getUserInfo().setUserLoginOtherType(5);
        }

        LTUserInfoDatabase
            .save(LTBaseDataCollector.getInstance().getmActivity(),
                LTBaseDataCollector.getInstance().getUserInfo());
        Logs.i("LTBaseSDKLog", " LTBaseLoginVerify.OnCompleteListener   userinfo = " +
            LTBaseDataCollector.getInstance().getUserInfo().toString());

    }

    /**
     * Shows a loading indicator, which one of the UnionCallBack methods stops. Each call creates a
     * new verifier with the platform ID and the shared completion listener. The field holds it
     * until the listener clears it.
     */
    private void loginVerify(String loginType, HashMap<String, String> userinfo) {
        LTLoading.show_Loading(LTBaseDataCollector.getInstance().getmActivity(),
            LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(),
                "ltbase_net_logincheck_loading"), false);
        mLTBase_OverseaHKTW_LoginVerify =
            new LTBase_OverseaHKTW_LoginVerify(LTBaseDataCollector.getInstance().getmActivity(),
                loginType, mOnCompleteListener);
        mLTBase_OverseaHKTW_LoginVerify.start(userinfo);
    }

    /**
     * The success path passes the session ID from the network init data, not the sessionID
     * argument, together with the user package returned by the server.
     */
    private LTBaseLoginVerify.OnCompleteListener mOnCompleteListener =
        new LTBaseLoginVerify.OnCompleteListener() {
            @Override
            public void onComplete_Success(String sessionID, String UserPackage) {
                mLTBase_OverseaHKTW_LoginVerify = null;

                UnionCallBackLoginSuccess(LTBaseDataCollector.getInstance().getNetInitData()
                    .getSessionId(), UserPackage);
            }

            @Override
            public void onComplete_Fail(int Fail_Id, String Fail_String) {
                mLTBase_OverseaHKTW_LoginVerify = null;
                UnionCallBackLoginFail(Fail_Id, Fail_String);
            }
        };

    /**
     * Builds {"status", "data", "reset"}. Code 11 gives reset "1"; codes -1, -2 and 14 give reset
     * "2"; code 13 gives status "0" and reset "3". Any other code, such as 10, leaves the object
     * empty, so "{}" is sent. The loading indicator is stopped first, and the event name is empty.
     */
    private void UnionCallBackLoginFail(int Fail_id, String Fail_String) {
        JSONObject jsonObject = new JSONObject();
        switch (Fail_id) {
            case 11:
                try {
                    jsonObject.put("status", "1");
                    jsonObject.put("data", Fail_String);
                    jsonObject.put("reset", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case -1:
            case -2:
            case 14:
                try {
                    jsonObject.put("status", "1");
                    jsonObject.put("data", Fail_String);
                    jsonObject.put("reset", "2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 13:
                try {
                    jsonObject.put("status", "0");
                    jsonObject.put("data", Fail_String);
                    jsonObject.put("reset", "3");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        LTLoading.stop_Loading();
        mLTBaseExtendListener.extendListener("", jsonObject.toString());
    }

    /**
     * A success is always status "0" and reset "0", with the server's user package as data.
     */
    private void UnionCallBackLoginSuccess(String SessionID, String UserPackage) {
        JSONObject loginDataJson = new JSONObject();
        try {
            loginDataJson.put("status", "0");
            loginDataJson.put("data", UserPackage);
            loginDataJson.put("reset", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LTLoading.stop_Loading();
        Logs.fi("LTBaseSDKLog", " loginDataJson :" + loginDataJson.toString());
        mLTBaseExtendListener.extendListener("", loginDataJson.toString());
    }

    /**
     * Reads the last report time, where 0 means none yet, and the streak count, which defaults to
     * 1. A report on the next calendar day adds one to the streak. A gap longer than one day
     * resets the streak to 1, and a second report on the same day changes neither value. The
     * report time is saved in every case, so the next call measures from now.
     */
    private void sendStartAppDayLog() {
        long saveTime =
            (long) LTSDKSPUtil.get(LTBaseDataCollector.getInstance().getmActivity(), LTBASE_HK_SP_STARTAPP_TIME_KEY, 0L);
        int startAppContinuityDay = (int) LTSDKSPUtil
            .get(LTBaseDataCollector.getInstance().getmActivity(), LTBASE_HK_SP_CONTINUITYSTARTAPP_DAY_KEY, 1);
        Logs.i("LTBaseSDKLog", " sendStartAppDayLog saveTime:" + saveTime);
        if (saveTime > 0) {
            Date saveDate = new Date(saveTime);
            Date currentDate = new Date(System.currentTimeMillis());
            int differentDay = differentDays(saveDate, currentDate);
            Logs.i("LTBaseSDKLog", " sendStartAppDayLog saveDate:" + saveDate.toString() + " currentDate:" +
                    currentDate.toString() + " differentDays:" + differentDay + " 已经连续天数:" +
                    startAppContinuityDay);

            // Example: a streak of 2 with the next report one day later becomes 3. login_day_3 is
            // sent only if the stored flag is below 1, then 1 is stored, so losing and rebuilding
            // the streak does not send the event again.
            if (differentDay == 1) {
                int continuityLog = (int) LTSDKSPUtil
                    .get(LTBaseDataCollector.getInstance().getmActivity(),
                        LTBASE_HK_SP_CONTINUITYSTARTAPP_LOG_DAY_KEY, 0);
                Logs.i("LTBaseSDKLog", " sendContinuityStartApp :" + continuityLog);

                // the stored log flags accumulate: 1 after day 3, 3 after day 7, 7 after day 15
                if (startAppContinuityDay + 1 == 3) {
                    if (continuityLog < 1) {
                        Logs.fi("LTBaseSDKLog", " 发送连续3天启动登录 ");
                        HashMap<String, Object> hashMap = new HashMap<>();
                        LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity())
                            .LTBaseSDKSendAnalyticsInfoLog(
                                LTBASE_CONTINUITY_STARTAPP_LOG_3_LOGKEY,
                                hashMap);

                        LTSDKSPUtil
                            .put(LTBaseDataCollector.getInstance().getmActivity(),
                                LTBASE_HK_SP_CONTINUITYSTARTAPP_LOG_DAY_KEY,
                                SEND_CONTINUITY_STARTAPP_LOG_3);

                    }
                } else if (startAppContinuityDay + 1 == 7) {
                    if (continuityLog < 3) {
                        Logs.fi("LTBaseSDKLog", " 发送连续7天启动登录 ");
                        HashMap<String, Object> hashMap = new HashMap<>();
                        LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity())
                            .LTBaseSDKSendAnalyticsInfoLog(
                                LTBASE_CONTINUITY_STARTAPP_LOG_7_LOGKEY,
                                hashMap);

                        LTSDKSPUtil.put(LTBaseDataCollector.getInstance().getmActivity(),
                            LTBASE_HK_SP_CONTINUITYSTARTAPP_LOG_DAY_KEY, 3);
                    }
                } else if (startAppContinuityDay + 1 == 15) {
                    if (continuityLog < 7) {
                        Logs.fi("LTBaseSDKLog", " 发送连续15天启动登录 ");
                        HashMap<String, Object> hashMap = new HashMap<>();
                        LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity())
                            .LTBaseSDKSendAnalyticsInfoLog(
                                LTBASE_CONTINUITY_STARTAPP_LOG_15_LOGKEY,
                                hashMap);

                        LTSDKSPUtil.put(LTBaseDataCollector.getInstance().getmActivity(),
                            LTBASE_HK_SP_CONTINUITYSTARTAPP_LOG_DAY_KEY, 7);
                    }
                }
                LTSDKSPUtil.put(LTBaseDataCollector.getInstance().getmActivity(), LTBASE_HK_SP_CONTINUITYSTARTAPP_DAY_KEY,
                    startAppContinuityDay + 1);
            } else if (differentDays(saveDate, currentDate) > 1) {
                Logs.fi("LTBaseSDKLog", " 相差多天，时间重置 ");
                LTSDKSPUtil.put(LTBaseDataCollector.getInstance().getmActivity(), LTBASE_HK_SP_CONTINUITYSTARTAPP_DAY_KEY, 1);

            }

        }

        LTSDKSPUtil.put(LTBaseDataCollector.getInstance().getmActivity(), LTBASE_HK_SP_STARTAPP_TIME_KEY,
            System.currentTimeMillis());
    }

    /**
     * Counts calendar-day boundaries, not 24-hour periods. Within one year it subtracts the
     * day-of-year values. Across years it adds 365 or 366 for each year from year1 up to year2,
     * using the Gregorian leap rule. For example, the last day of a non-leap year (day 365) to day
     * 1 of the next gives 365 + (1 - 365) = 1.
     */
    public static int differentDays(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2) {   //不同年
            int timeDistance = 0;
            for (int i = year1; i < year2; i++) {
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0)    //闰年
                {
                    timeDistance += 366;
                } else    //不是闰年
                {
                    timeDistance += 365;
                }
            }

            return timeDistance + (day2 - day1);
        } else    //同一年
        {
            return day2 - day1;
        }
    }

}
