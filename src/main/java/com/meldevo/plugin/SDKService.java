/*
 * Bridges a Unity game and a native login, payment, share and push SDK. Unity calls jniCall with a
 * method name and a JSON string. jniCall dispatches to instance methods that either forward to the
 * LoginDelegate singleton or call LTBaseSDK.getInstance(context) with fields parsed from that
 * JSON. Results travel back through static notifier methods and anonymous SDK listeners. Each of
 * these builds an envelope whose FuncName names the event and whose jsondata holds a second,
 * already serialized JSON object (or an empty string), then hands it to onCallResult. An instance
 * must be constructed with the Activity before any instance method runs, because context and
 * sInstance are set only there.
 */
package com.meldevo.plugin;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.bh.sdk.Interface.LTBaseSDK;
import com.bh.sdk.LTGameUserData;
import com.bh.sdk.LTProduct;
import com.zenmelin.sdk.base.Listener.LTBaseGiftExchangeListener;
import com.zenmelin.sdk.base.bean.LTPushLocalData;
import com.zenmelin.sdk.base.share.LTShareCallback;
import com.zenmelin.sdk.base.share.LTShareParams;
import com.zenmelin.sdk.utils.Log.Logs;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object handles inbound calls from Unity, while the static methods can be invoked from
 * anywhere to push events out. Only the instance methods and Toast depend on the stored Activity.
 */
public class SDKService {

    /**
     * Set by the constructor, so the most recently constructed instance wins. Toast reads its
     * context through this field.
     */
    public static SDKService sInstance;
    private static final String TAG = "SDKService_Debug__1__";
    private Activity context;
    protected static boolean isAccessTokenValid = true;
    /**
     * Starts as true and is passed as the first argument of doSdkPay by makePayWithGoodInfo.
     */
    protected static boolean isLandSpace = true;
    /**
     * Controls whether Toast shows an on-screen toast or only writes a debug-level log line.
     */
    private static boolean Debug;
    //登陆后Token
    protected String mAccessToken = null;

    /**
     * Stores the Activity used by every LTBaseSDK.getInstance call in this class, and publishes
     * this object as the shared instance.
     */
    public SDKService(Activity activity) {
        context = activity;
        sInstance = this;
    }
    /**
     * Returns null until the constructor has run once.
     */
    public static SDKService getInstance() {
        return sInstance;
    }
    /**
     * The payload is ignored; only the stored Activity is handed to LoginDelegate.
     */
    public void initSdk(String paramsData) {
        LoginDelegate.getInstance().initSDK(context);
    }

    public void showToolBar(String paramsData) {
    }

    /**
     * Ignores paramsData. The login outcome reaches Unity only if runLoginFinish or runLoginFail
     * is called later.
     */
    public void doLogin(String paramsData) {
        Log.e("LOGTAG","__1__---doLogin---------");
        //登陆接口
        LoginDelegate.getInstance().UserDoLogin();
    }

    /**
     * Expects {"giftCode": ..., "extendParam": ...}. If parsing fails, the exception is printed
     * and the exchange still runs, using "" for any field not read before the failure. For
     * example, when extendParam is missing, the gift code is sent with an empty extend parameter.
     */
    public void CheckGiftCode(String paramsData) {
        Log.e("LOGTAG","__1__---doGameNotice---------");


        String GiftCodeStr = "";
        String ExtendParamStr = "";
        try {
            JSONObject jsonData = new JSONObject(paramsData);
            GiftCodeStr = jsonData.getString("giftCode");
            ExtendParamStr = jsonData.getString("extendParam");


        } catch (JSONException e) {
            e.printStackTrace();
        }

                Log.e("__1__SDKLog CheckGiftCode runOnUiThread", "__1__---CheckGiftCode---------");

            // The second argument is always an empty string here. The outcome arrives
            // asynchronously through one of the two listener methods below.
            LTBaseSDK.getInstance(context).LTBaseSDKGiftExchange(GiftCodeStr, "", ExtendParamStr, new LTBaseGiftExchangeListener() {
                @Override
                public void Success(String url, String extendParam) {
                    Log.e("__1__SDKLog CheckGiftCode Success", "礼包码,http://xxxxxxxxx/xxxxxxxx,");
                    try {
                        Log.e("__1__SDKLog CheckGiftCodeSuccess", "CheckGiftCodeSuccess");
                        JSONObject message = new JSONObject();
                        message.put("FuncName", "CheckGiftCodeSuccess");
                        message.put("jsondata", "");
                        onCallResult(message.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void Fail(int code) {
                    Logs.i("info"," 礼包码 兑换失败 code =  "+code);

                    try {
                        Log.e("__1__SDKLog CheckGiftCodeFaild", "CheckGiftCodeFaild ");

                        JSONObject data = new JSONObject();

                        data.put("platform", "android");
                        //状态码
                        data.putOpt("code", code);

                        JSONObject message = new JSONObject();
                        message.put("FuncName", "CheckGiftCodeFaild");
                        message.put("jsondata", data.toString());
                        onCallResult(message.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });


    }

    /**
     * The raw JSON string is passed to LoginDelegate unparsed, so its format is defined there.
     */
    public void UploadPlayerInfo(String json) {
        Log.e("LOGTAG","__1__---UploadPlayerInfo--final String json-------");
        //角色信息
        LoginDelegate.getInstance().UploadPlayerInfo(json);
    }
    /**
     * Forwards the JSON string unchanged, with no parsing or validation here.
     */
    public void UpLoadGameInfo(String json) {
        Log.e("LOGTAG","__1__---UpLoadGameInfo--final String json-------");
        //上报游戏类型 进入新手指引/进入游戏
        LoginDelegate.getInstance().UpLoadGameInfo(json);
    }

    /**
     * The argument is not used; the delegate call takes no parameters.
     */
    public void UserCenter(String json) {
        Log.e("LOGTAG","__1__---UserCenter--final String json-------");
        //用户中心
        LoginDelegate.getInstance().UserCenter();
    }
    
    /**
     * Dispatched from jniCall under the name "ImageShare". The JSON is forwarded as is.
     */
    public void SharePhoto(String json) {
        //游戏截屏
        Log.e("LOGTAG","__1__---Sharephoto--final String json-------");
        LoginDelegate.getInstance().SharePhoto(json);
    }

    /**
     * The argument is not used. Notices come back to Unity through pushGameNotice when that
     * notifier is called.
     */
    public void doGameNotice(String json) {
        Log.e("LOGTAG","__1__---doGameNotice---------");

        LoginDelegate.getInstance().GetGameNotice();
    }

    /**
     * Reached from jniCall as "doChangeAccount". The result is reported through
     * runSDKSwitchLoginSuccess or runSDKSwitchLoginFail when those are called.
     */
    public void doSwitchAccount(String json) {
        LoginDelegate.getInstance().DoSwitchAccount();
    }
    /**
     * The argument is ignored. runSDKLogout is the notifier that reports a completed logout to
     * Unity.
     */
    public void doLogout(String json) {
        LoginDelegate.getInstance().SignOutAccount();
    }

    public void exit(String json) {
    }

    public void userCenter() {
        LoginDelegate.getInstance().DoSwitchAccount();
    }

    

    /**
     * The argument is ignored; the delegate call takes no parameters.
     */
    public void ModifySuccessShowSDKData (String json) {
        //游戏内更改名字成功调的
        Log.e("LOGTAG","__1__---ModifySuccessShowSDKData 01---------");
        LoginDelegate.getInstance().ModifySuccessShowSDKData();
    }

    /**
     * Ignores its argument and forwards the call to LoginDelegate.
     */
    public void EnterGameSuccessHideSDKData (String json) {
        //取消昵称，个性签名，话题信息
        Log.e("LOGTAG","__1__---EnterGameSuccessHideSDKData 01---------");
        LoginDelegate.getInstance().EnterGameSuccessHideSDKData();
    }

    /**
     * The argument is ignored. Any CDN path is produced by the delegate, not returned here.
     */
    public void getUpdateCDNPath (String json) {
        //请求CDN地址
        Log.e("LOGTAG","__1__---getUpdateCDNPath---------");
        LoginDelegate.getInstance().UserGetUpdateCDNPath();
    }
    
    /**
     * Passes the JSON through unchanged. Clicks and closes of activity nodes come back through the
     * openSDKActivityDetils* and noActivityDetils notifiers.
     */
    public void openActivityDetils (String json) {
        Log.e("LOGTAG","__1__---openActivityDetils---------");
        LoginDelegate.getInstance().OpenActivityDetils(json);
    }

    /**
     * Answers synchronously by sending a message to Unity rather than returning a value. With
     * support enabled the envelope is
     * {"FuncName":"IsUserCenterEnable","jsondata":"{\"platform\":\"android\",\"isUserCenterEnable\":\"1\"}"},
     * so Unity must parse jsondata a second time.
     */
    public void isUserCenterEnable (String json) {
        //获取是否支持sdk的个人中心/用户中心
        Log.e("LOGTAG","__1__---isUserCenterEnable---------");
        String BaseUserCenterEnable = "0";
        // The boolean is reported as the string "1" or "0", not as a JSON boolean.
        if (LTBaseSDK.getInstance(context).isUserCenterEnable() == true) {
            BaseUserCenterEnable = "1";
        } else {
            BaseUserCenterEnable = "0";
        }
        try {
            JSONObject data = new JSONObject();
            data.put("platform", "android");
            data.putOpt("isUserCenterEnable", BaseUserCenterEnable);
            JSONObject message = new JSONObject();
            message.put("FuncName", "IsUserCenterEnable");
            message.put("jsondata", data.toString());
            onCallResult(message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like isUserCenterEnable, but the FuncName is IsSwitchAccountEnable and the key is
     * isSwitchAccountEnable, again with a "1" or "0" string.
     */
    public void isSwitchAccountEnable (String json) {
        //获取是否支持sdk的切换账号功能
        Log.e("LOGTAG","__1__---isSwitchAccountEnable---------");
        String BaseSwitchAccountEnable = "0";
        if (LTBaseSDK.getInstance(context).isSwitchAccountEnable() == true) {
            BaseSwitchAccountEnable = "1";
        } else {
            BaseSwitchAccountEnable = "0";
        }
        try {
            JSONObject data = new JSONObject();
            data.put("platform", "android");
            data.putOpt("isSwitchAccountEnable", BaseSwitchAccountEnable);
            JSONObject message = new JSONObject();
            message.put("FuncName", "IsSwitchAccountEnable");
            message.put("jsondata", data.toString());
            onCallResult(message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern again: FuncName IsLogoutEnable and key isLogoutEnable, holding "1" when the SDK
     * reports support and "0" otherwise.
     */
    public void isLogoutEnable(String json) {
        //获取是否支持sdk的退出登录
        Log.e("LOGTAG", "__1__---isLogoutEnable---------");
        String BaseLogoutEnable = "0";
        if (LTBaseSDK.getInstance(context).isLogoutEnable() == true) {
            BaseLogoutEnable = "1";
        } else {
            BaseLogoutEnable = "0";
        }
        try {
            JSONObject data = new JSONObject();
            data.put("platform", "android");
            data.putOpt("isLogoutEnable", BaseLogoutEnable);
            JSONObject message = new JSONObject();
            message.put("FuncName", "IsLogoutEnable");
            message.put("jsondata", data.toString());
            onCallResult(message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a fixed command string to the SDK's channel extension hook. Nothing in this method
     * posts a message to Unity.
     */
    public void getPayCurrency() {
        Log.e("LOGTAG", "__1__---getPayCurrency---------");
        LTBaseSDK.getInstance(context).LTBaseSDKChannelExtend("getPayCurrency");
    }

    /**
     * Requires KEY, TITLE, MESSAGE and TIMEINTERVAL (in seconds). If any is missing, JSONException
     * skips scheduling entirely. org.json's getDouble also accepts a numeric string such as "60".
     */
    public void SetLocalNotification(String paramsData) {
        try {
            JSONObject jsonData = new JSONObject(paramsData);
            String KeyStr = jsonData.getString("KEY");
            String TitleStr = jsonData.getString("TITLE");
            String MessageStr = jsonData.getString("MESSAGE");
            Double TimeInterval = jsonData.getDouble("TIMEINTERVAL");

            LTPushLocalData pushData = new LTPushLocalData();
            pushData.setTitle(TitleStr);
            pushData.setContent(MessageStr);
            pushData.setSubtext("");
            pushData.setAutocancel(true);
            // Channel ID and channel name are fixed strings, so every notification scheduled here
            // shares one channel.
            pushData.setPushChannelID("ltbase_push_google");
            pushData.setPushChannelName("pushChannelName");
            // The delay in seconds is converted to an absolute epoch time in milliseconds. For
            // example, TIMEINTERVAL 90.5 gives now + 90500. The long cast truncates, so 0.0015
            // seconds adds only 1 ms.
            pushData.setBroadcastTime((long)(System.currentTimeMillis() + TimeInterval * 1000));
            // KEY becomes the push ID. DeleteLocalNotificationWithKey removes the notification by
            // this same value.
            pushData.setPushId(KeyStr);

            LTBaseSDK.getInstance(context).LTPushAddLocalNotification(pushData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs only KEY. When KEY is missing, the exception is printed and nothing is removed,
     * because the removal call sits inside the try.
     */
    public void DeleteLocalNotificationWithKey(String paramsData) {
        String KeyStr = "";
        try {
            JSONObject jsonData = new JSONObject(paramsData);
            KeyStr = jsonData.getString("KEY");
            LTBaseSDK.getInstance(context).LTPushRemoveLocalPush(KeyStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * All seven keys must be present even when the chosen flag ignores some of them. Any missing
     * key throws JSONException before a share starts. Empty strings are accepted.
     */
    public void SendShare(String paramsData) {
        try {
            JSONObject jsonData = new JSONObject(paramsData);
            String ShareTypeStr = jsonData.getString("ShareType");
            String ShareFlagStr = jsonData.getString("ShareFlag");
            String ShareTextStr = jsonData.getString("ShareText");
            String ShareImagePathStr = jsonData.getString("ShareImagePath");
            String ShareThumbImageStr = jsonData.getString("ShareThumbImage");
            String ShareURLStr = jsonData.getString("ShareURL");
            String ShareTitleStr = jsonData.getString("ShareTitle");

            LTShareParams shareParams = new LTShareParams();

            // Each flag has one mandatory field: ShareText for "text", ShareImagePath for
            // "textimage" and ShareURL for "link". If that field is empty, the method returns
            // early and Unity gets no message. Other non-empty fields are copied as optional
            // extras.
            if (ShareFlagStr.equals("text")) {
                shareParams.setShareFlag("text");
                if (ShareTextStr.isEmpty()) {
                    Log.e("LOGTAG", "__1__---SendShare-text--shareText is null------");
                    return;
                } else {
                    shareParams.setShareText(ShareTextStr);
                }
            } else if (ShareFlagStr.equals("textimage")) {
                shareParams.setShareFlag("textimage");
                if (ShareImagePathStr.isEmpty()) {
                    Log.e("LOGTAG", "__1__---SendShare--image-shareImagePath is null------");
                    return;
                } else {
                    shareParams.setShareImagepath(ShareImagePathStr);
                }
                if (!ShareTitleStr.isEmpty()) {
                    shareParams.setShareTitle(ShareTitleStr);
                }
                if (!ShareTextStr.isEmpty()) {
                    shareParams.setShareText(ShareTextStr);
                }
            } else if (ShareFlagStr.equals("link")) {
                shareParams.setShareFlag("link");
                if (ShareURLStr.isEmpty()) {
                    Log.e("LOGTAG", "__1__---SendShare--url-shareUrl is null------");
                    return;
                } else {
                    shareParams.setShareUrl(ShareURLStr);
                }
                if (!ShareTitleStr.isEmpty()) {
                    shareParams.setShareTitle(ShareTitleStr);
                }
                if (!ShareTextStr.isEmpty()) {
                    shareParams.setShareText(ShareTextStr);
                }
                if (!ShareImagePathStr.isEmpty()) {
                    shareParams.setShareImagepath(ShareImagePathStr);
                }
                if (!ShareThumbImageStr.isEmpty()) {
                    shareParams.setShareThumbImage(ShareThumbImageStr);
                }
            }

            // ShareType 0 selects the SDK overload without a share type. Any other value, for
            // example "2", is passed through as the type.
            int shareType = Integer.parseInt(ShareTypeStr);

            if (shareType == 0) {
                LTBaseSDK.getInstance(context).LTBaseSDKSendShare(shareParams, new LTShareCallback() {
                    @Override
                    public void LTBaseShareSuccess(int type) {
                        Log.e("LOGTAG", "__1__---SendShare--success------");
                        try {
                            JSONObject data = new JSONObject();
                            data.put("platform", "android");
                            data.putOpt("shareType", type);
                            JSONObject message = new JSONObject();
                            message.put("FuncName", "SendShareSuccess");
                            message.put("jsondata", data.toString());
                            onCallResult(message.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void LTBaseShareFail(int type, int code) {
                        Log.e("LOGTAG", "__1__---SendShare--fail------");
                    }
                });
            } else {
                LTBaseSDK.getInstance(context).LTBaseSDKSendShare(shareType, shareParams, new LTShareCallback() {
                    @Override
                    public void LTBaseShareSuccess(int type) {
                        Log.e("LOGTAG", "__1__---SendShare--success------");
                        try {
                            JSONObject data = new JSONObject();
                            data.put("platform", "android");
                            data.putOpt("shareType", type);
                            JSONObject message = new JSONObject();
                            message.put("FuncName", "SendShareSuccess");
                            message.put("jsondata", data.toString());
                            onCallResult(message.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void LTBaseShareFail(int type, int code) {
                        Log.e("LOGTAG", "__1__---SendShare--fail------");
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The caller chooses the FuncName. jsondata always carries only the platform key.
     */
    public static void openSDKNoticeCallback(String funcName) {
        Log.e("LOGTAG","__1__---openSDKNoticeCallback------" + funcName);
        try {
            JSONObject data = new JSONObject();
            data.put("platform", "android");
            JSONObject message = new JSONObject();
            message.put("FuncName", funcName);
            message.put("jsondata", data.toString());
            onCallResult(message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //有活动节点被点击
    public static void openSDKActivityDetilsStart(String activityId) {
        // Reports a click on an activity node. If activityId is null, putOpt drops the key, so
        // jsondata holds only platform.
        try {
            JSONObject data = new JSONObject();
            data.put("platform", "android");
            data.putOpt("activityId", activityId);
            JSONObject message = new JSONObject();
            message.put("FuncName", "OpenSDKActivityDetilsStart");
            message.put("jsondata", data.toString());
            onCallResult(message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //活动节点被关闭
    public static void openSDKActivityDetilsClose(String activityId) {
        // Same shape as the click notifier, with FuncName OpenSDKActivityDetilsClose.
        try {
            JSONObject data = new JSONObject();
            data.put("platform", "android");
            data.putOpt("activityId", activityId);
            JSONObject message = new JSONObject();
            message.put("FuncName", "OpenSDKActivityDetilsClose");
            message.put("jsondata", data.toString());
            onCallResult(message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    //无活动节点存在
    public static void noActivityDetils(String activityId) {
        // Same shape again, with FuncName NoActivityDetils, for the case where no activity node
        // exists.
        try {
            JSONObject data = new JSONObject();
            data.put("platform", "android");
            data.putOpt("activityId", activityId);
            JSONObject message = new JSONObject();
            message.put("FuncName", "NoActivityDetils");
            message.put("jsondata", data.toString());
            onCallResult(message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //SDK初始化成功通知方法
    public static void runSDKInitSuccess(int code) {
        // The code is stringified, so code 0 is sent as initCode "0" rather than the number 0.
        String statuscode = String.valueOf(code);
        JSONObject data = new JSONObject();
        try {
            data.put("platform", "android");
            data.putOpt("initCode", statuscode);
            JSONObject message = new JSONObject();
            message.put("FuncName", "OnSDKInitSuccess");
            message.put("jsondata", data.toString());

            onCallResult(message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //SDK初始化失败通知方法
    public static void runSDKInitFail(int code) {
        // Mirrors runSDKInitSuccess, using FuncName OnSDKInitFail.
        String statuscode = String.valueOf(code);
        JSONObject data = new JSONObject();
        try {
            data.put("platform", "android");
            data.putOpt("initCode", statuscode);
            JSONObject message = new JSONObject();
            message.put("FuncName", "OnSDKInitFail");
            message.put("jsondata", data.toString());

            onCallResult(message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //登录成功通知方法
    public static void runLoginFinish(String accessTokenMsg, String accessToken, String openId, String gameId) {
        
        // Device, network and service values are read from LoginDelegate at the moment of the
        // callback, so they reflect its state when login completes.
        String zenmeLin_SnID_FromSDK = LoginDelegate.getInstance().GetZenmeLinSnId();
        String zenmeLin_systemVersion_FromSDK = LoginDelegate.getInstance().GetsystemVersion();
        String zenmeLin_deviceID_FromSDK = LoginDelegate.getInstance().GetdeviceID();
        String zenmeLin_deviceUDID_FromSDK = LoginDelegate.getInstance().GetdeviceUDID();
        String zenmeLin_ip_FromSDK = LoginDelegate.getInstance().Getip();
        String zenmeLin_serviceCode_FromSDK = LoginDelegate.getInstance().getServiceCode();
        String zenmeLin_serviceId_FromSDK = LoginDelegate.getInstance().getServiceId();
        String zenmeLin_localeId_FromSDK = LoginDelegate.getInstance().getLocaleId();

        Log.e("LOGTAG","__1__--------runLoginFinish--- snID_FromSDK =-" + zenmeLin_SnID_FromSDK);
        JSONObject loginData = new JSONObject();
        try {
            loginData.put("platform", "android");
            // org.json putOpt skips a null key or value, so any null argument or delegate value is
            // simply absent from the payload rather than sent as null.
            loginData.putOpt("accesstokenmsg", accessTokenMsg);
            loginData.putOpt("accesstoken", accessToken);
            loginData.putOpt("uid", openId);
            loginData.putOpt("systemVersion", zenmeLin_systemVersion_FromSDK);
            loginData.putOpt("deviceID", zenmeLin_deviceID_FromSDK);
            loginData.putOpt("deviceUDID", zenmeLin_deviceUDID_FromSDK);
            loginData.putOpt("snID", zenmeLin_SnID_FromSDK);
            loginData.putOpt("ip", zenmeLin_ip_FromSDK);
            loginData.putOpt("serviceCode", zenmeLin_serviceCode_FromSDK);
            loginData.putOpt("serviceId", zenmeLin_serviceId_FromSDK);
            loginData.putOpt("localeId", zenmeLin_localeId_FromSDK);

            JSONObject compLoginJson = new JSONObject();
            compLoginJson.put("FuncName", "OnLoginSuccess");
            compLoginJson.put("jsondata", loginData.toString());
            onCallResult(compLoginJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //登录失败通知的方法
    public static void runLoginFail(int code) {
        // The error code is sent as a string under errorCode, for example -1 becomes "-1".
        String statuscode = String.valueOf(code);
        JSONObject loginData = new JSONObject();
        try {
            loginData.put("platform", "android");
            loginData.putOpt("errorCode", statuscode);
            JSONObject compLoginJson = new JSONObject();
            compLoginJson.put("FuncName", "OnLoginFail");
            compLoginJson.put("jsondata", loginData.toString());
            onCallResult(compLoginJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //切换账号成功的方法
    public static void runSDKSwitchLoginSuccess(LTGameUserData result) {
        // Builds the same device and service fields as runLoginFinish. The token and uid come from
        // the LTGameUserData, and there is no accesstokenmsg key.
        JSONObject loginData = new JSONObject();

        String StrToken = "";
        String StrUid = "";
        String zenmeLin_SnID_FromSDK = "";
        try {
            Log.e("__1__SDK ", "SDKLogoutCallBack切换账号登陆成功 --1 ");
            StrToken = result.getToken();
            StrUid = result.getUid();

            zenmeLin_SnID_FromSDK = LoginDelegate.getInstance().GetZenmeLinSnId();
            String zenmeLin_systemVersion_FromSDK = LoginDelegate.getInstance().GetsystemVersion();
            String zenmeLin_deviceID_FromSDK = LoginDelegate.getInstance().GetdeviceID();
            String zenmeLin_deviceUDID_FromSDK = LoginDelegate.getInstance().GetdeviceUDID();
            String zenmeLin_ip_FromSDK = LoginDelegate.getInstance().Getip();
            String zenmeLin_serviceCode_FromSDK = LoginDelegate.getInstance().getServiceCode();
            String zenmeLin_serviceId_FromSDK = LoginDelegate.getInstance().getServiceId();
            String zenmeLin_localeId_FromSDK = LoginDelegate.getInstance().getLocaleId();

            loginData.put("platform", "android");
            loginData.put("platform", "android");
            loginData.putOpt("accesstoken", StrToken);
            loginData.putOpt("uid", StrUid);

            loginData.putOpt("systemVersion", zenmeLin_systemVersion_FromSDK);
            loginData.putOpt("deviceID", zenmeLin_deviceID_FromSDK);
            loginData.putOpt("deviceUDID", zenmeLin_deviceUDID_FromSDK);
            loginData.putOpt("snID", zenmeLin_SnID_FromSDK);
            loginData.putOpt("ip", zenmeLin_ip_FromSDK);
            loginData.putOpt("serviceCode", zenmeLin_serviceCode_FromSDK);
            loginData.putOpt("serviceId", zenmeLin_serviceId_FromSDK);
            loginData.putOpt("localeId", zenmeLin_localeId_FromSDK);

            JSONObject compLoginJson = new JSONObject();
            compLoginJson.put("FuncName", "SwitchAccountSuccess");
            compLoginJson.put("jsondata", loginData.toString());
            onCallResult(compLoginJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    //切换账号失败的方法
    public static void runSDKSwitchLoginFail() {
        // jsondata is an empty string, so Unity gets no error detail for a failed switch.
        try {
            Log.e("__1__SDK ", "SDKLogoutCallBack切换账号失败 --1 ");
            JSONObject message = new JSONObject();
            message.put("FuncName", "SwitchAccountFail");
            message.put("jsondata", "");
            onCallResult(message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //登出退出的方法
    public static void runSDKLogout() {
        // Sends SDKLogoutSuccess with empty jsondata.
        try {
            Log.e("__1__SDK ", "SDKLogoutCallBack --1 ");
            JSONObject message = new JSONObject();
            message.put("FuncName", "SDKLogoutSuccess");
            message.put("jsondata", "");
            onCallResult(message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //支付回调
    public static void runSDKPayCallBack(int code, String pbid, String orderId) {
        // Unlike most notifiers, this payload has no platform key. The code is stringified, and
        // the order key is spelled "orderID".
        Log.e("__1__SDK ", "SDKPayCallBack --1 ");
        try {
            String statuscode = String.valueOf(code);
            JSONObject paycode_json = new JSONObject();
            paycode_json.putOpt("code", statuscode);
            paycode_json.putOpt("pbid", pbid);
            paycode_json.putOpt("orderID", orderId);
            JSONObject compPayJson = new JSONObject();
            compPayJson.put("FuncName", "SDKPayCallBack");
            compPayJson.put("jsondata", paycode_json.toString());

            onCallResult(compPayJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //传公告信息给Unity
    public static void pushGameNotice(String NoticeId,String NoticeType,String NoticeTitle,String NoticeContent,String ContentType) {
        // Every argument goes through putOpt, so null fields are omitted from jsondata rather than
        // sent as null.
        Log.e("__1__SDKLog pushGameNotice","pushGameNotice begin");

        try {
            JSONObject jsondata = new JSONObject();
            jsondata.putOpt("noticeId", NoticeId); //公告唯一ID
            jsondata.putOpt("noticeType", NoticeType); //公告分类
            jsondata.putOpt("noticeTitle", NoticeTitle);
            jsondata.putOpt("noticeContent", NoticeContent);
            jsondata.putOpt("contentType", ContentType);


            JSONObject pushGameNotice = new JSONObject();
            pushGameNotice.put("FuncName", "PushGameNotice");
            pushGameNotice.put("jsondata", jsondata.toString());

            onCallResult(pushGameNotice.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //退出游戏
    public static void onClickExitBtn(){
        // jsondata is an empty string; only the FuncName tells Unity what happened.
        try {
            JSONObject exit = new JSONObject();
            exit.put("FuncName", "OnClickExitBtn");
            exit.put("jsondata", "");

            onCallResult(exit.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the same FuncName as runSDKSwitchLoginSuccess but sends fewer fields plus a fixed
     * channel value. Unity cannot tell the two apart by FuncName alone.
     */
    public static void runSwitchAccountFinish(String accessToken, String openId) {
        JSONObject loginData = new JSONObject();
        try {
            loginData.put("platform", "android");
            loginData.put("channel", "kuaifa");
            loginData.putOpt("accesstoken", accessToken);
            loginData.putOpt("uid", openId);
            JSONObject compLoginJson = new JSONObject();
            compLoginJson.put("FuncName", "SwitchAccountSuccess");
            compLoginJson.put("jsondata", loginData.toString());
            onCallResult(compLoginJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 由Unity调用过来
    public void jniCall(String method, String paramsData) {
        // Names match exactly and case-sensitively. A name that matches no branch is ignored
        // without any message to Unity.
        Log.d(TAG, "funcName = " + method + ";json = " + paramsData);

        // 入口
        if (method.equals("initSdk")) {
            Log.d(TAG," initSdk :json = " + paramsData);

            initSdk(paramsData);
        } else if (method.equals("doLogin")) {
            this.doLogin(paramsData);
        } else if (method.equals("doLogout")) {
            this.doLogout(paramsData);
        } else if (method.equals("doChangeAccount")) {
            // The Unity-side name "doChangeAccount" differs from the Java method it reaches.
            this.doSwitchAccount(paramsData);
            //切换账号

        } else if (method.equals("showToolBar")) {
            this.showToolBar(paramsData);
            
        } else if (method.equals("exit")) {
            this.exit(paramsData);
                //退出游戏 已废弃
            
        } else if (method.equals("makePayWithGoodInfo")) {
            // Payment is started from the parsed order; the result comes back through
            // runSDKPayCallBack when that is called.
            this.makePayWithGoodInfo(paramsData);
                //发起支付
            
        } else if (method.equals("Collections")) {
            // "Collections" is routed to onCollections.
            this.onCollections(paramsData);
                //游戏数据上报
            
        } else if (method.equals("doGameNotice")) {
            this.doGameNotice(paramsData);
        //获取游戏公告


        } else if (method.equals("CheckGiftCode")) {
            this.CheckGiftCode(paramsData);
        //兑换礼包码

        } else if (method.equals("UploadPlayerInfo")) {
            this.UploadPlayerInfo(paramsData);
        //角色信息上报

        } else if (method.equals("UpLoadGameInfo")) {
            this.UpLoadGameInfo(paramsData);
        //游戏行为上报(新手指引/进入游戏）

        } else if (method.equals("UserCenter")) {
            this.UserCenter(paramsData);
        //用户中心

        } else if (method.equals("ImageShare")) {
            Log.e("__1__SDKLog","get ImageShare begin __000");
            // "ImageShare" is routed to SharePhoto.
            this.SharePhoto(paramsData);
        //截屏分享

        } else if (method.equals("ModifySuccessShowSDKData")) {
            this.ModifySuccessShowSDKData(paramsData);
        //点击确认更被返回后修改游戏内名字昵称的操作

        } else if (method.equals("EnterGameSuccessHideSDKData")) {
            this.EnterGameSuccessHideSDKData(paramsData);
        //取消昵称、个性签名、偏好等信息

        } else if (method.equals("getUpdateCDNPath")) {
            this.getUpdateCDNPath(paramsData);
        //请求CDN地址
        } else if (method.equals("openActivityDetils")) {
            this.openActivityDetils(paramsData);

        //获取是否支持sdk的个人中心/用户中心
        } else if (method.equals("isUserCenterEnable")) {
            this.isUserCenterEnable(paramsData);

        //获取是否支持sdk的切换账号功能
        } else if (method.equals("isSwitchAccountEnable")) {
            this.isSwitchAccountEnable(paramsData);

        //获取是否支持sdk的退出登录
        } else if (method.equals("isLogoutEnable")) {
            this.isLogoutEnable(paramsData);

        } else if (method.equals("getPushToken")) {

        //创建本地推送方法
        } else if (method.equals("SetLocalNotification")) {
            this.SetLocalNotification(paramsData);

        //根据Key值删除本地推送方法
        } else if (method.equals("DeleteLocalNotificationWithKey")) {
            this.DeleteLocalNotificationWithKey(paramsData);

        //删除所有本地推送方法
        } else if (method.equals("ClearAllLocalNotification")) {
            // Handled inline, so the paramsData argument is not used.
            LTBaseSDK.getInstance(context).LTPushRemoveAllLocalPush();

        } else if (method.equals("getPayCurrency")) {
            this.getPayCurrency();

        //设置分享
        } else if (method.equals("SendShare")) {
            this.SendShare(paramsData);

        //打开活动公告
        }else if (method.equals("OpenActivityNotice")) {
            // Handled inline with no parameters, and no reply is sent to Unity.
            LTBaseSDK.getInstance(context).LTBaseOpenActivityNotice();

        //退出游戏弹窗
        }else if (method.equals("OpenDialogExitGame")) {
            // Shows the SDK's exit prompt. A user's exit choice reaches Unity only if
            // onClickExitBtn is called.
            LTBaseSDK.getInstance(context).LTBaseSDKExitGame();

        //跳到商店评论
        } else if (method.equals("SkipStoreReview")) {
            // Both this branch and the next send only a fixed command string to the channel
            // extension hook, ignoring paramsData.
            LTBaseSDK.getInstance(context).LTBaseSDKChannelExtend("transferToGooglePlay");
        } else if (method.equals("GetPayProductDetail")) {

            LTBaseSDK.getInstance(context).LTBaseSDKChannelExtend("SkuDetails");

        }
    }
    
    /**
     * Synchronous counterpart of jniCall for calls that need a return value. Only "GetServiceId"
     * is recognised; any other name returns an empty string.
     */
    public static String jniCallStatic(String funcName, String paramsData) {
        Log.e(TAG,"---SDKService----funcName:" + funcName +"---json:" + paramsData);
        if (funcName.equals("GetServiceId")) {
            return LoginDelegate.getInstance().getServiceId();
        }
        return "";
    }

    /**
     * The required keys depend on type. "enterGame" needs roleId, roleName, serverId, serverName
     * and roleLevel, "createRole" needs the same without roleLevel, and "levelUp" needs roleLevel.
     * A missing key is caught and logged with the raw payload.
     */
    public void onCollections(String paramsData) {

        try {
            JSONObject jsonData = new JSONObject(paramsData);
            String type = jsonData.getString("type");
            String roleId;
            String roleName;
            String serverId;
            if (type.equals("enterGame")) {
                roleId = jsonData.getString("roleId");
                roleName = jsonData.getString("roleName");
                serverId = jsonData.getString("serverId");
                String serverName = jsonData.getString("serverName");
                int roleLevel = jsonData.getInt("roleLevel");
            } else if (type.equals("createRole"))  {
                roleId = jsonData.getString("roleId");
                roleName = jsonData.getString("roleName");
                serverId = jsonData.getString("serverId");
                String serverName = jsonData.getString("serverName");
            } else if (type.equals("levelUp")) {
                int roleLevel = jsonData.getInt("roleLevel");
            } else if (type.equals("paySuccess")) {
            }

        } catch (JSONException e) {
            Log.e(TAG,"onCollections error json:" + paramsData);
            e.printStackTrace();
        }

    }

    /**
     * All eleven keys are required, and one missing key aborts before any payment starts. orderID
     * is passed on as the product extension and payCallbackURL as the game delivery URL. Price and
     * buyNum stay strings.
     */
    public void makePayWithGoodInfo(String paramsData) {
        Log.e(TAG,"makePayWithGoodInfo---3---" + paramsData);
        try {
            JSONObject jsonData = new JSONObject(paramsData);
            String roleId = jsonData.getString("roleID");
            String roleName = jsonData.getString("roleName");
            String serverId = jsonData.getString("serverID");
            String productId = jsonData.getString("productID");
            String price = jsonData.getString("price");
            String currencyType = jsonData.getString("currencyType");
            String productName = jsonData.getString("productName");

            String buyNum = jsonData.getString("buyNum");
            String productDesc = jsonData.getString("productDesc");
            String extension = jsonData.getString("orderID");
            String gameDeliverUrl = jsonData.getString("payCallbackURL");
            Log.e(TAG,"makePayWithGoodInfo---4---" + paramsData);
            // The shared isLandSpace flag is passed as the first argument.
            doSdkPay(isLandSpace, roleId, roleName, serverId, productId, price, currencyType, productName, buyNum, productDesc, extension, gameDeliverUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the order into an LTProduct and starts the SDK purchase. This method does not wait
     * for or report a result.
     */
    protected void doSdkPay(boolean isLandSpace, String roleId, String roleName, String serverId, String productId, String price, String currencyType, String productName, String buyNum, String productDesc, String extension, String gameDeliverUrl) {

        LTProduct product = new LTProduct();
        
        product.setProductId(productId);
        product.setPrice(price);
        product.setCurrencyType(currencyType);
        product.setProductName(productName);
        product.setBuyNum(buyNum);
        product.setProductDesc(productDesc);
        product.setGamedDeliverUrl(gameDeliverUrl);
        product.setExtension(extension); 

        Log.e(TAG,"makePayWithGoodInfo---5---");
        LTBaseSDK.getInstance(context).LTBaseSDKPay(product);
    }

    /**
     * Every event sent to Unity goes through here. It calls the OnCallResult method on the Unity
     * object named "Platform", so renaming either on the Unity side breaks all callbacks.
     */
    public static void onCallResult(String json) {
        UnityPlayer.UnitySendMessage("Platform", "OnCallResult", json.toString());
    }

    /**
     * When Debug is true it needs sInstance to be set, because the toast uses the stored Activity
     * as its context. It then also logs at error level; otherwise it only logs at debug level.
     */
    private static void Toast(String data) {
        if (Debug) {
            Toast.makeText(sInstance.context,data,Toast.LENGTH_LONG).show();
            Log.e(TAG,data);
        } else {
            Log.d(TAG,data);
        }
    }
}
