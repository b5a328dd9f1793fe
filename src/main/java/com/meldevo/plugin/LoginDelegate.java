/*
 * Bridges the Unity-side SDKService and LTBaseSDK in both directions. A lazily created singleton
 * registers itself as the SDK listener, plus an extend listener, and forwards each SDK result to a
 * static SDKService method chosen by the result code. Unity's requests go the other way: they
 * arrive mostly as JSON strings, which are parsed into LTBaseSDK calls. Callbacks reach this class
 * only after initSDK has stored the activity and registered both listeners. Extra results go to
 * Unity as a FuncName/jsondata JSON string built by sendToUnity.
 */
package com.meldevo.plugin;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.bh.sdk.Interface.LTBaseSDK;
import com.bh.sdk.LTGameUserData;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.Listener.LTBaseExtendListener;
import com.zenmelin.sdk.base.Listener.LTBaseSDKListener;
import com.zenmelin.sdk.base.account.LTAccountGetDeviceUniqueId;
import com.zenmelin.sdk.base.channels.LTChannelsBaseInterface;
import com.zenmelin.sdk.base.share.LTShareCallback;
import com.zenmelin.sdk.base.share.LTShareParams;
import com.zenmelin.sdk.base.utils.LTSDKSPUtil;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Glue between SDKService (Unity) and the SDK: it is the SDK's listener and turns each callback
 * into SDKService's static run... methods; Unity's other calls go to LTBaseSDK.
 */
public class LoginDelegate implements LTBaseSDKListener {

    private static final String TAG = "LoginDelegate";
    /** 分享类型：Facebook */
    private static final int SHARE_TYPE_FACEBOOK = 6;

    /**
     * Created on the first getInstance call and kept from then on; the synchronized getter makes
     * concurrent first calls share one object.
     */
    private static LoginDelegate instance;
    /**
     * Set only by initSDK; until then activity() falls back to the data collector's activity.
     */
    private Activity mActivity;

    public static synchronized LoginDelegate getInstance() {
        if (instance == null) {
            instance = new LoginDelegate();
        }
        return instance;
    }

    /**
     * Prefers the activity given to initSDK, so calls made before initSDK still find the one the
     * data collector holds.
     */
    private Activity activity() {
        return mActivity != null ? mActivity : LTBaseDataCollector.getInstance().getmActivity();
    }

    /**
     * Fetched anew on each call instead of stored in a field, so it follows whatever activity()
     * returns at that moment.
     */
    private LTBaseSDK sdk() {
        return LTBaseSDK.getInstance(activity());
    }

    /** Unity's initSdk: registers the extend listener, then starts the SDK init. */
    public void initSDK(Activity activity) {
        // Stored before any SDK call so the sdk() lookups below already use this activity.
        mActivity = activity;
        // The extend listener is registered before LTBaseSDKInit starts, so it is in place by the
        // time init can produce results.
        sdk().LTBaseSDKSetExtendListener(mExtendListener);
        sdk().LTBaseSDKInit(this);
    }

    // ---------------------------------------------------------------- SDK listener

    @Override
    public void LTBaseSDKInitCallBack(int code, String msg) {
        Log.e(TAG, "LTBaseSDKInitCallBack code = " + code + " msg = " + msg);
        // Only code 1 counts as success; every other code, unknown ones included, goes to
        // runSDKInitFail with the code.
        if (code == 1) {
            SDKService.runSDKInitSuccess(code);
        } else {
            SDKService.runSDKInitFail(code);
        }
    }

    @Override
    public void LTBaseSDKLoginCallBack(int code, String msg, LTGameUserData user) {
        Log.e(TAG, "LTBaseSDKLoginCallBack code = " + code + " msg = " + msg);
        // Success needs code 4 and a user, so code 4 with a null user is reported as a failure
        // with code 4. The success call passes msg through as its first argument, then the token,
        // the uid and the configured serviceId.
        if (code == 4 && user != null) {
            SDKService.runLoginFinish(msg, user.getToken(), user.getUid(), getServiceId());
        } else {
            SDKService.runLoginFail(code);
        }
    }

    @Override
    public void LTBaseSDKSwitchLoginCallBack(int code, String msg, LTGameUserData user) {
        Log.e(TAG, "LTBaseSDKSwitchLoginCallBack code = " + code + " msg = " + msg);
        // Same rule as login, code 4 plus a user. On success the whole user object goes to Unity;
        // a failure carries no code.
        if (code == 4 && user != null) {
            SDKService.runSDKSwitchLoginSuccess(user);
        } else {
            SDKService.runSDKSwitchLoginFail();
        }
    }

    @Override
    public void LTBaseSDKLogoutCallBack(int code, String msg) {
        Log.e(TAG, "LTBaseSDKLogoutCallBack code = " + code);
        // Codes other than 9 are logged and dropped, and Unity hears nothing.
        if (code == 9) {
            SDKService.runSDKLogout();
        }
    }

    @Override
    public void LTBaseSDKPayCallBack(int code, String pbid, String orderId) {
        Log.e(TAG, "LTBaseSDKPayCallBack code = " + code + " pbid = " + pbid + " orderId = " + orderId);
        // Every pay result goes to Unity unfiltered, so Unity has to tell the codes apart.
        SDKService.runSDKPayCallBack(code, pbid, orderId);
    }

    @Override
    public void LTBaseSDKExitgameCallBack(int code, String msg) {
        Log.e(TAG, "LTBaseSDKExitgameCallBack code = " + code);
        // Only code 14 starts the exit path; other codes are only logged.
        if (code == 14) {
            SDKService.onClickExitBtn();
        }
    }

    /**
     * Results the SDK hands to the game outside the union callbacks: activity notices, game
     * notices and the store calls.
     */
    private final LTBaseExtendListener mExtendListener = new LTBaseExtendListener() {
        @Override
        public void extendListener(String code, String... args) {
            // Missing args become empty strings, so each branch can pass first and second without
            // null checks; for example, a single arg leaves second as an empty string.
            String first = args != null && args.length > 0 ? args[0] : "";
            String second = args != null && args.length > 1 ? args[1] : "";
            Log.e(TAG, "extendListener code = " + code + " first = " + first);
            if ("OpenSDKActivityDetilsStart".equals(code)) {
                SDKService.openSDKActivityDetilsStart(first);
            } else if ("OpenSDKActivityDetilsClose".equals(code)) {
                SDKService.openSDKActivityDetilsClose(first);
            } else if ("NoActivityDetils".equals(code)) {
                SDKService.noActivityDetils(first);
            } else if ("PushGameNotice".equals(code)) {
                try {
                    // first must be JSON object text; a bad one is only printed and no notice
                    // reaches Unity. Absent fields arrive as empty strings through optString.
                    JSONObject notice = new JSONObject(first);
                    SDKService.pushGameNotice(notice.optString("noticeId"), notice.optString("noticeType"),
                        notice.optString("noticeTitle"), notice.optString("noticeContent"), notice.optString("contentType"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("SkuDetails".equals(code)) {
                // The three store answers are renamed for Unity (SkuDetails becomes
                // GetPayProductDetail) and carry their status and data strings unchanged. Codes
                // not matched by any branch are only logged.
                sendToUnity("GetPayProductDetail", "status", first, "data", second);
            } else if ("getPayCurrency".equals(code)) {
                sendToUnity("GetPayCurrency", "status", first, "data", second);
            } else if ("transferToGooglePlay".equals(code)) {
                sendToUnity("SkipStoreReview", "status", first, "data", second);
            }
        }
    };

    /** {"FuncName": name, "jsondata": "{\"platform\":\"android\", key: value, ...}"}; a null value is left out. */
    private static void sendToUnity(String funcName, Object... keysAndValues) {
        try {
            JSONObject jsondata = new JSONObject();
            jsondata.put("platform", "android");
            // Walks the arguments in key/value pairs, and the i + 1 bound drops an odd trailing
            // key: ("status","1","data") yields only status. putOpt skips null values, and a key
            // that is not a String makes the cast throw.
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                jsondata.putOpt((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            JSONObject json = new JSONObject();
            json.put("FuncName", funcName);
            // jsondata is nested as a string rather than an object, so Unity has to parse twice.
            json.put("jsondata", jsondata.toString());
            SDKService.onCallResult(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- Unity calls

    public void UserDoLogin() {
        sdk().LTBaseSDKLogin();
    }

    public void DoSwitchAccount() {
        sdk().LTBaseSDKSwitchAccount();
    }

    public void SignOutAccount() {
        sdk().LTBaseSDKLogout();
    }

    public void UserCenter() {
        // The user centre opens only when the SDK reports it enabled; otherwise the call does
        // nothing and Unity is not told.
        if (sdk().isUserCenterEnable()) {
            sdk().LTBaseSDKShowUserCenter();
        }
    }

    public void GetGameNotice() {
        sdk().LTBaseSDKGetGameNotice();
    }

    /** {"activityId": "..."}; without an id nothing is opened. */
    public void OpenActivityDetils(String json) {
        try {
            // getString throws when activityId is missing or the text is not a JSON object, and
            // the catch only logs, so nothing is opened.
            String activityId = new JSONObject(json).getString("activityId");
            sdk().LTBaseOpenActivityDetils(activityId);
        } catch (JSONException e) {
            Logs.i("LTBaseSDKLog", " OpenActivityDetils no activityId, json = " + json);
        }
    }

    public void ModifySuccessShowSDKData() {
        // This method and the next send a fixed command string through the channel extend call.
        sdk().LTBaseSDKChannelExtend("ModifySuccessShowSDKData");
    }

    public void EnterGameSuccessHideSDKData() {
        sdk().LTBaseSDKChannelExtend("EnterGameSuccessHideSDKData");
    }

    /** The CDN list the init answer stored goes to Unity as "UpdateCDNPath" {cdnPath}. */
    public void UserGetUpdateCDNPath() {
        // Takes the CDN list from the init answer first, then the copy kept in shared preferences
        // under the default of an empty string; getNotNull covers the case where both are missing.
        String cdn = null;
        if (LTBaseDataCollector.getInstance().getNetInitData() != null) {
            cdn = LTBaseDataCollector.getInstance().getNetInitData().getCdnPathList();
        }
        if (LTSDKUtils.isEmpty(cdn)) {
            // Reads with mActivity directly, not activity().
            cdn = (String) LTSDKSPUtil.get(mActivity, "sp_cdnPathlList_Key", "");
        }
        sendToUnity("UpdateCDNPath", "cdnPath", LTSDKUtils.getNotNull(cdn));
    }

    /**
     * {"roleId","roleName","serverId", optional "roleLevel","vipLevel","type"}; type "createRole"
     * is a new role, "levelUp" a level change, anything else (or none) the role entering the game.
     */
    public void UploadPlayerInfo(String json) {
        try {
            JSONObject data = new JSONObject(json);
            // The three required keys use getString, so a missing one aborts the whole upload into
            // the catch. The level fields use optString and become empty strings when absent.
            String roleId = data.getString("roleId");
            String roleName = data.getString("roleName");
            String serverId = data.getString("serverId");
            String type = data.optString("type");
            // The default is the login type, so a missing or unknown type is reported as entering
            // the game; for example, "levelup" with a lower-case u is not matched and counts as a
            // login.
            int roleType = LTChannelsBaseInterface.ROLE_TYPE_LOGIN;
            if ("createRole".equals(type)) {
                roleType = LTChannelsBaseInterface.ROLE_TYPE_CREATE;
            } else if ("levelUp".equals(type)) {
                roleType = LTChannelsBaseInterface.ROLE_TYPE_LEVELUP;
            }
            sdk().LTBaseSDKSendRoleInfo(roleType, serverId, roleId, roleName,
                data.optString("roleLevel"), data.optString("vipLevel"));
        } catch (JSONException e) {
            Logs.i("LTBaseSDKLog", " UploadPlayerInfo json error = " + e + " json = " + json);
        }
    }

    /**
     * {"logId": "...", "logName": "...", other keys...}: one game-behaviour statistics log whose
     * parameters are the other keys (tutorial, enter game, ...).
     */
    public void UpLoadGameInfo(String json) {
        try {
            JSONObject data = new JSONObject(json);
            String logId = data.getString("logId");
            String logName = data.getString("logName");
            // Every key except logId and logName becomes a parameter holding its raw JSON value:
            // {"logId":"a","logName":"tutorial","step":3} sends params {step=3}.
            HashMap<String, Object> params = new HashMap<String, Object>();
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!"logId".equals(key) && !"logName".equals(key)) {
                    params.put(key, data.get(key));
                }
            }
            sdk().LTBaseSDKSendGameInfoLog(logId, logName, params);
        } catch (JSONException e) {
            Logs.i("LTBaseSDKLog", " UpLoadGameInfo json error = " + e + " json = " + json);
        }
    }

    /** The image Unity names ({"ShareImagePath": path} or the bare path) is shared to Facebook. */
    public void SharePhoto(String json) {
        // path starts as the raw argument, so text that is not JSON is used as the file path
        // itself.
        String path = json;
        try {
            JSONObject data = new JSONObject(json);
            // ShareImagePath wins and imagePath is the fallback; with neither key the result is an
            // empty string, which stops the share below.
            path = data.optString("ShareImagePath", data.optString("imagePath"));
        } catch (JSONException e) {
            Logs.i("LTBaseSDKLog", " SharePhoto path given as text");
        }
        if (LTSDKUtils.isEmpty(path)) {
            Logs.i("LTBaseSDKLog", " SharePhoto no image path");
            return;
        }
        LTShareParams params = new LTShareParams();
        params.setShareFlag("textimage");
        params.setShareImagepath(path);
        // Only a success reaches Unity, as SendShareSuccess; a failure is logged and Unity gets no
        // answer.
        sdk().LTBaseSDKSendShare(SHARE_TYPE_FACEBOOK, params, new LTShareCallback() {
            @Override
            public void LTBaseShareSuccess(int shareType) {
                sendToUnity("SendShareSuccess", "shareType", shareType);
            }

            @Override
            public void LTBaseShareFail(int code, int shareType) {
                Log.e(TAG, "SharePhoto fail code = " + code + " shareType = " + shareType);
            }
        });
    }

    // ---------------------------------------------------------------- device / settings values

    public String GetsystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public String GetdeviceID() {
        // With no activity there is no content resolver to ask, so an empty string is returned.
        Activity activity = activity();
        if (activity == null) {
            return "";
        }
        return LTSDKUtils.getNotNull(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** The device id the user centre made for this install (kept under ltbase_sp_ImplicitLogon). */
    public String GetdeviceUDID() {
        return LTSDKUtils.getNotNull(LTAccountGetDeviceUniqueId.ReadDeviceUniqueId());
    }

    /** The SDK's product code: serviceId + channelId + deviceGroupId + localeId. */
    public String GetZenmeLinSnId() {
        return LTBaseDataCollector.getInstance().getPcode();
    }

    /** The device's first non-loopback IPv4 address; the address the init answer saw if none. */
    public String Getip() {
        try {
            // Returns the first match in the order the device lists its interfaces, skipping
            // loopback and IPv6 addresses. A SocketException, or a null enumeration that makes
            // Collections.list throw, lands in the catch and falls back.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logs.i("LTBaseSDKLog", " Getip e = " + e);
        }
        // Falls back to the IP from the init answer, and to an empty string when there is no init
        // data.
        if (LTBaseDataCollector.getInstance().getNetInitData() != null) {
            return LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getNetInitData().getInitIP());
        }
        return "";
    }

    /**
     * This method and the two below read named config settings through getCfgValue; getServiceId
     * also fills the last field of the login result.
     */
    public String getServiceCode() {
        return LTSDKUtils.getCfgValue("serviceCode");
    }

    public String getServiceId() {
        return LTSDKUtils.getCfgValue("serviceId");
    }

    public String getLocaleId() {
        return LTSDKUtils.getCfgValue("localeId");
    }
}
