/*
 * Relays outcome callbacks from the underlying SDK for init, login, account switch, logout,
 * payment, exit, agreement, account binding and extension events to the rest of the SDK and the
 * game. Each static handler works on state shared through the LTBaseDataCollector singleton: it
 * clears busy flags, stops the loading view, tells LTChannelsManage the call type and result, and
 * sends analytics events. It then invokes the game's registered listener with a fixed result code,
 * skipping it when no listener is set. Login success also rewrites the stored user info, resets
 * role info and starts heartbeats, while logout clears user and role info and uninitialises
 * multimedia channels.
 */
package com.zenmelin.sdk.base;

import android.os.Handler;
import android.os.Looper;

import com.bh.sdk.Interface.LTBaseSDK;
import com.bh.sdk.LTGameUserData;
import com.zenmelin.sdk.base.bean.LTRoleInfo;
import com.zenmelin.sdk.base.bean.LTUserInfo;
import com.zenmelin.sdk.base.channels.LTChannelsManage;
import com.zenmelin.sdk.base.floatview.LTBaseFloatManager;
import com.zenmelin.sdk.base.floatview.LTBaseFloatView;
import com.zenmelin.sdk.base.logo.LTBaseLogoScreenActivity;
import com.zenmelin.sdk.base.multiMedia.LTMultiMediaChannelsManage;
import com.zenmelin.sdk.base.nativeNotice.LTBaseNativeNoticeManage;
import com.zenmelin.sdk.base.statistics.LTStatisticsConstant;
import com.zenmelin.sdk.base.statistics.LTStatisticsEntry;
import com.zenmelin.sdk.base.statistics.LTStatisticsHeartBeat;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.base.view.LTLoading;
import com.zenmelin.sdk.utils.Log.Logs;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联运回调函数
 */
public class LTBaseUnionCallBack {

    /**
     * Sends the init-success analytics event before notifying channels with call type 0 and true,
     * then passes 1 and an empty message to the game listener.
     */
    public static void InitSuccess(){
        LTStatisticsEntry.getInstance().sendSdkEventLog(LTStatisticsConstant.LT_STATISTICS_ID_SDK_INIT_SUCCES, LTStatisticsConstant.LT_STATISTICS_KEY_SDK_INIT_SUCCES, null);
        Logs.fi("LTBaseSDKLog"," LTBaseUnionCallBack InitSuccess");
        LTChannelsManage.getInstance().callBackGameToChannels(0, true);

        if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null) {
            LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKInitCallBack(1, "");
        }
    }

    /**
     * The code is only logged; the listener receives 2 with the message alone, and no analytics
     * event is sent on this path.
     */
    public static void InitFail(int code, String message){
        Logs.fi("LTBaseSDKLog"," LTBaseUnionCallBack InitFail" + " code = " + code + " message = " + message);
        LTChannelsManage.getInstance().callBackGameToChannels(0, false);
        if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null) {
            LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKInitCallBack(2, message);
        }
    }

    /**
     * Passes the game listener 5 and the message with the code appended, e.g. message "timeout"
     * and code 7 become "timeout code = 7"; user data is null because no login happened.
     */
    public static void LoginFail(int code, String message){
        // Every login and switch-login outcome handler clears this flag and stops the loading view
        // first, so neither stays set whichever callback arrives.
        LTBaseDataCollector.isExecuteLogin = false;
        LTLoading.stop_Loading();
        LTChannelsManage.getInstance().callBackGameToChannels(1, false);
        // The message is passed twice, filling both text arguments of the logon-fail event.
        LTStatisticsEntry.getInstance().sendAccountLogonFail(String.valueOf(code),
                message, message);
        Logs.fi("LTBaseSDKLog"," LTBaseUnionCallBack LoginFail" + " code = " + code + " message = " + message);
        if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null){
            LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKLoginCallBack(5, message + " code = " + code, null);
        }
        // Every login and switch-login handler ends by clearing this flag, whatever the outcome.
        LTBaseNativeNoticeManage.ISPromptstart = false;
    }

    /**
     * Same steps as LoginFail, including the logon-fail analytics event, but the listener receives
     * 6 instead of 5.
     */
    public static void LoginCancel(int code, String message){
        LTBaseDataCollector.isExecuteLogin = false;
        LTLoading.stop_Loading();
        LTChannelsManage.getInstance().callBackGameToChannels(1, false);
        Logs.fi("LTBaseSDKLog"," LTBaseUnionCallBack LoginCancel" + " code = " + code + " message = " + message);
        LTStatisticsEntry.getInstance().sendAccountLogonFail(String.valueOf(code),
                message, message);
        if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null){
            LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKLoginCallBack(6, message + " code = " + code, null);
        }
        LTBaseNativeNoticeManage.ISPromptstart = false;
    }

    /**
     * Steps run in this order: clear the login flag and loading view, notify channels (type 1),
     * store the raw userInfo, reset role info, store it again with a phone or email user's userName,
     * build LTGameUserData, request the login notice, call the game listener with code 4, send
     * analytics, then start both heartbeats.
     */
    public static void LoginSuccess(String tokenId, String userInfo){
        LTBaseDataCollector.isExecuteLogin = false;
        LTLoading.stop_Loading();
        LTChannelsManage.getInstance().callBackGameToChannels(1, true);
        Logs.fi("LTBaseSDKLog", "LoginSuccess");
        Logs.i("LTBaseSDKLog"," LTBaseUnionCallBack LoginSuccess" + " userInfo = " + userInfo);
        // The raw string is stored first, so if it is not valid JSON the JSONException below
        // leaves this unmodified copy in place.
        LTBaseDataCollector.getInstance().setmRenturnLoginUserInfo(userInfo);

        // getUserInfo() must be non-null here, since this log line dereferences it before any
        // check.
        Logs.fi("LTBaseSDKLog", "LTAccountEntry, LTAccountLogin  checkActivateCodeSwitch == "
                + LTBaseDataCollector.getInstance().checkActivateCodeSwitch() + " isLimit = "
                + LTBaseDataCollector.getInstance().getUserInfo().getUserLoginIsLimit());

        // Role info is replaced with a fresh empty LTRoleInfo only when one already exists; a null
        // role info stays null.
        if(LTBaseDataCollector.getInstance().getRoleInfo()!= null){
            LTBaseDataCollector.getInstance().setRoleInfo(null);
            LTBaseDataCollector.getInstance().setRoleInfo(new LTRoleInfo());
        }
//        此处对userinfo的userName值做处理
        try {
            // For a "phone" user, {"userName":"abc"} is stored with userName set to the user's
            // phone number; for any type other than "phone" or "email" the JSON is re-serialised
            // with its fields unchanged.
            JSONObject jsonObject = new JSONObject(userInfo);
            // getCurrentUserType() must be non-null, because a NullPointerException here is not
            // caught by the JSONException handler and would abort the login callback.
            if(LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("phone")){
                jsonObject.put("userName",LTBaseDataCollector.getInstance().getUserInfo().getUserPhone());
            }else if(LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("email")){
                jsonObject.put("userName",LTBaseDataCollector.getInstance().getUserInfo().getUserEmail());
            }
            LTBaseDataCollector.getInstance().setmRenturnLoginUserInfo(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LTGameUserData userData = new LTGameUserData();
        userData.setChannelid(LTSDKUtils.getCfgValue("channelId"));
        userData.setLogintype(LTBaseDataCollector.getInstance().getUserInfo().getUserLoginType());
        userData.setNickname(LTBaseDataCollector.getInstance().getUserInfo().getUserNick());
        userData.setHeadimg(LTBaseDataCollector.getInstance().getUserInfo().getUserHeadUrl());
        // The token handed to the game is the session id from the network init data, not the
        // tokenId argument, which this method does not read.
        userData.setToken(LTBaseDataCollector.getInstance().getNetInitData().getSessionId());
        // Only user version 2 selects getUserID(); every other value, including 1 or 0, falls back
        // to getUserID_V1().
        if(LTBaseDataCollector.getInstance().getNetInitData().getUserVersionInteger() == 2){
            userData.setUid(LTBaseDataCollector.getInstance().getUserInfo().getUserID());
        }else{//v1
            userData.setUid(LTBaseDataCollector.getInstance().getUserInfo().getUserID_V1());
        }
        userData.setUsername(LTBaseDataCollector.getInstance().getUserInfo().getUserName());
        // When the user's return JSON is null, setReturnJson is not called and LTGameUserData
        // keeps whatever default it has.
        if(LTBaseDataCollector.getInstance().getUserInfo().getUserReturnJson()!=null){
            userData.setReturnJson(LTBaseDataCollector.getInstance().getUserInfo().getUserReturnJson().toString());
        }


        //请求登录公告
        try{
            // Wrapped so that a failure fetching the float view or requesting the login notice is
            // only logged and does not stop the listener callback or the heartbeats below.
            LTBaseFloatView.getInstance(LTBaseDataCollector.getInstance().getmActivity()).loginNoticeListener();
        }catch (Exception e){
            Logs.i("LTBaseSDKLog"," LTBaseUnionCallBack LoginSuccess e = " + e.toString());
        }

        // The game receives 4, an empty message and the userData built above.
        if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null){
            LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKLoginCallBack(4,  "" , userData);
        }

        // Both the login type and identity id go into the login-complete event; getIdentityId()
        // may return whatever the user info holds, including null.
        HashMap<String, Object> analyticsInfo = new HashMap<String, Object>();
        analyticsInfo.put("loginType", LTBaseDataCollector.getInstance().getUserInfo().getUserLoginType() );
        analyticsInfo.put("cardNo", LTBaseDataCollector.getInstance().getUserInfo().getIdentityId());

        LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity()).
                LTBaseSDKSendGameInfoLog(LTStatisticsConstant.LT_STATISTICS_ID_SDK_USERLOGIN_COMPLETE , LTStatisticsConstant.LT_STATISTICS_KEY_SDK_USERLOGIN_COMPLETE, analyticsInfo);

        // The account heartbeat is started on each successful login; the statistics heartbeat is
        // created lazily once and then reused on later logins.
        LTBaseDataCollector.getInstance().getLTAccountHeartBeat().startHeartbeat();
        if(LTBaseDataCollector.getInstance().getLTStatisticsHeartBeat() == null){
            LTBaseDataCollector.getInstance().setLTStatisticsHeartBeat(new LTStatisticsHeartBeat());
        }
        LTBaseDataCollector.getInstance().getLTStatisticsHeartBeat().CreateStatisticsHeartBeat();
        LTBaseNativeNoticeManage.ISPromptstart = false;

    }

    /**
     * Notifies channels with call type 4 rather than 1, and unlike LoginFail sends no logon-fail
     * analytics event.
     */
    public static void SwitchingLoginFail(int code, String message){
        LTBaseDataCollector.isExecuteLogin = false;
        LTLoading.stop_Loading();
        LTChannelsManage.getInstance().callBackGameToChannels(4, false);
        Logs.fi("LTBaseSDKLog", "SwitchingLoginFail code:" + code);
        Logs.i("LTBaseSDKLog"," LTBaseUnionCallBack SwitchingLoginFail" + " code = " + code + " message = " + message);
        if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null){
            // Passes 5 and the message with " code = " plus the code appended, and null user data.
            LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKSwitchLoginCallBack(5, message + " code = " + code, null);
        }
        LTBaseNativeNoticeManage.ISPromptstart = false;
    }

    /**
     * Mirrors LoginSuccess step for step, but requests no login notice and reports through
     * LTBaseSDKSwitchLoginCallBack; the tokenId argument is not read.
     */
    public static void SwitchingLoginSuccess(String tokenId, String userInfo){
        LTBaseDataCollector.isExecuteLogin = false;
        LTLoading.stop_Loading();
        LTChannelsManage.getInstance().callBackGameToChannels(4, true);
        Logs.fi("LTBaseSDKLog", "SwitchingLoginSuccess");
        Logs.i("LTBaseSDKLog"," LTBaseUnionCallBack SwitchingLoginSuccess" + " userInfo = " + userInfo);
        // Stored raw first so a JSON parse failure below keeps this copy instead of the rewritten
        // one.
        LTBaseDataCollector.getInstance().setmRenturnLoginUserInfo(userInfo);

//      角色信息置空
        if(LTBaseDataCollector.getInstance().getRoleInfo()!= null){
            LTBaseDataCollector.getInstance().setRoleInfo(null);
            LTBaseDataCollector.getInstance().setRoleInfo(new LTRoleInfo());
        }
//        此处对userinfo的userName值做处理
        try {
            // Phone and email users get userName overwritten with their phone or email;
            // getCurrentUserType() must be non-null, since only JSONException is caught.
            JSONObject jsonObject = new JSONObject(userInfo);
            if(LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("phone")){
                jsonObject.put("userName",LTBaseDataCollector.getInstance().getUserInfo().getUserPhone());
            }else if(LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("email")){
                jsonObject.put("userName",LTBaseDataCollector.getInstance().getUserInfo().getUserEmail());
            }
            LTBaseDataCollector.getInstance().setmRenturnLoginUserInfo(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LTGameUserData userData = new LTGameUserData();
        userData.setChannelid(LTSDKUtils.getCfgValue("channelId"));
        userData.setLogintype(LTBaseDataCollector.getInstance().getUserInfo().getUserLoginType());
        userData.setNickname(LTBaseDataCollector.getInstance().getUserInfo().getUserNick());
        userData.setHeadimg(LTBaseDataCollector.getInstance().getUserInfo().getUserHeadUrl());
        userData.setToken(LTBaseDataCollector.getInstance().getNetInitData().getSessionId());
        // Version 2 takes getUserID(); any other version takes getUserID_V1().
        if(LTBaseDataCollector.getInstance().getNetInitData().getUserVersionInteger() == 2){
            userData.setUid(LTBaseDataCollector.getInstance().getUserInfo().getUserID());
        }else{//v1
            userData.setUid(LTBaseDataCollector.getInstance().getUserInfo().getUserID_V1());
        }
        userData.setUsername(LTBaseDataCollector.getInstance().getUserInfo().getUserName());
        if(LTBaseDataCollector.getInstance().getUserInfo().getUserReturnJson()!=null){
            userData.setReturnJson(LTBaseDataCollector.getInstance().getUserInfo().getUserReturnJson().toString());
        }

        // The game receives 4, an empty message and the freshly built user data.
        if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null){
            LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKSwitchLoginCallBack(4, "", userData);
        }

        HashMap<String, Object> analyticsInfo = new HashMap<String, Object>();
        analyticsInfo.put("loginType", LTBaseDataCollector.getInstance().getUserInfo().getUserLoginType() );
        analyticsInfo.put("cardNo", LTBaseDataCollector.getInstance().getUserInfo().getIdentityId());
        LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity()).
                LTBaseSDKSendGameInfoLog(LTStatisticsConstant.LT_STATISTICS_ID_SDK_USERLOGIN_COMPLETE , LTStatisticsConstant.LT_STATISTICS_KEY_SDK_USERLOGIN_COMPLETE, analyticsInfo);

        // Restarts the account heartbeat and reuses the statistics heartbeat, creating it only if
        // none exists yet.
        LTBaseDataCollector.getInstance().getLTAccountHeartBeat().startHeartbeat();
        if(LTBaseDataCollector.getInstance().getLTStatisticsHeartBeat() == null){
            LTBaseDataCollector.getInstance().setLTStatisticsHeartBeat(new LTStatisticsHeartBeat());
        }
        LTBaseDataCollector.getInstance().getLTStatisticsHeartBeat().CreateStatisticsHeartBeat();
        LTBaseNativeNoticeManage.ISPromptstart = false;
    }


    /**
     * Resets the float manager first, then notifies channels with call type 3 and true and sends
     * the logout analytics event before clearing user and role state.
     */
    public static void LogoutSuccess(){
        LTBaseFloatManager.getInstance().reset();
        Logs.fi("LTBaseSDKLog"," LTBaseUnionCallBack LogoutSuccess ");
        LTChannelsManage.getInstance().callBackGameToChannels(3, true);
        LTStatisticsEntry.getInstance().sendAccountLogout();
//        用户信息 角色信息置空
        if(LTBaseDataCollector.getInstance().getUserInfo() != null){
            LTBaseDataCollector.getInstance().setUserInfo(null);
            LTBaseDataCollector.getInstance().setUserInfo(new LTUserInfo());
        }
        if(LTBaseDataCollector.getInstance().getRoleInfo()!= null){
            LTBaseDataCollector.getInstance().setRoleInfo(null);
            LTBaseDataCollector.getInstance().setRoleInfo(new LTRoleInfo());
        }
        // Not wrapped in a try, unlike the login notice request, so an exception here stops the
        // listener callback and the multimedia unInit below.
        LTBaseFloatView.getInstance(LTBaseDataCollector.getInstance().getmActivity()).logoutNoticeListener();

        if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null) {
            // The game listener receives 9 and an empty message.
            LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKLogoutCallBack(9, "");
        }
        // A failure while uninitialising multimedia channels is logged and ignored, which lets
        // logout still finish.
        try{
            LTMultiMediaChannelsManage.getInstance().unInit(LTBaseDataCollector.getInstance().getmActivity());
        }catch (Exception e){
            Logs.i("LTBaseSDKLog"," LTMultiMediaChannelsManage unInit e = " + e.toString());
        }

    }
    /**
     * Only logs and notifies channels with call type 3 and false; no game listener callback is
     * made on this path.
     */
    public static void LogoutFail(int code){
        Logs.fi("LTBaseSDKLog","LTBaseUnionCallBack >> LogoutFail " + " code = " + code );
        LTChannelsManage.getInstance().callBackGameToChannels(3, false);
    }
    /**
     * Always sends the "payment_fail" analytics event with an empty map, then passes 12 to the
     * listener with the stored charge's prop id and order id, or two empty strings when no charge
     * info is stored.
     */
    public static void PaymentFail(int code){
        Logs.fi("LTBaseSDKLog","LTBaseUnionCallBack >> PaymentFail " + " code = " + code );
        LTBaseDataCollector.isIsExecutePay = false;
        LTLoading.stop_Loading();
        LTChannelsManage.getInstance().callBackGameToChannels(2, false);
        HashMap<String, Object> analyticsInfo = new HashMap<String, Object>();
        LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity()).LTBaseSDKSendAnalyticsInfoLog("payment_fail",analyticsInfo);
        if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null){
            if(LTBaseDataCollector.getInstance().getChargeInfo()!=null){
                LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKPayCallBack(12, LTBaseDataCollector.getInstance().getChargeInfo().getPropId(), LTBaseDataCollector.getInstance().getChargeInfo().getOrderId());
            }else{
                LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKPayCallBack(12,"", "");
            }
        }
    }

    /**
     * Unlike the single-argument overload, sends analytics only when code is 103, and takes the
     * listener's two strings from the arguments instead of the stored charge info.
     */
    public static void PaymentFail(int code, String ssid, String pbid){
        Logs.fi("LTBaseSDKLog","LTBaseUnionCallBack >> PaymentFail  " + " code = " + code + "  ssid = " + ssid + " pbid = " + pbid);
        LTBaseDataCollector.isIsExecutePay = false;
        LTLoading.stop_Loading();
        LTChannelsManage.getInstance().callBackGameToChannels(2, false);
        if(code == 103){
            HashMap<String, Object> analyticsInfo = new HashMap<String, Object>();
            LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity()).LTBaseSDKSendAnalyticsInfoLog("custom_Cancel payment",analyticsInfo);
        }
        if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null){
            // pbid and ssid fill the positions that the other payment callbacks fill with prop id
            // and order id.
            LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKPayCallBack(12, pbid, ssid);
        }
    }

    /**
     * Reports 16 to the listener and sends no purchase analytics, unlike PaymentSuccess.
     */
    public static void PaymentOrderSuccess(){//下单成功
        Logs.fi("LTBaseSDKLog","LTBaseUnionCallBack >> PaymentOrderSuccess " + " ");
        LTBaseDataCollector.isIsExecutePay = false;
        LTLoading.stop_Loading();
        LTChannelsManage.getInstance().callBackGameToChannels(2, true);
        if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null){
            if(LTBaseDataCollector.getInstance().getChargeInfo()!=null){
                LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKPayCallBack(16, LTBaseDataCollector.getInstance().getChargeInfo().getPropId(), LTBaseDataCollector.getInstance().getChargeInfo().getOrderId());
            }else{
                LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKPayCallBack(16,"" , "");
            }
        }
    }

    /**
     * Reports 11 to the listener with stored charge ids when present, and sends the purchase
     * analytics log even when no game listener is registered.
     */
    public static void PaymentSuccess(){
        Logs.fi("LTBaseSDKLog","LTBaseUnionCallBack >> PaymentSuccess " + " ");
        LTBaseDataCollector.isIsExecutePay = false;
        LTLoading.stop_Loading();
        LTChannelsManage.getInstance().callBackGameToChannels(2, true);
        if(LTBaseDataCollector.getInstance().getChargeInfo()!=null){
            if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null){
                LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKPayCallBack(11, LTBaseDataCollector.getInstance().getChargeInfo().getPropId(), LTBaseDataCollector.getInstance().getChargeInfo().getOrderId());
            }
            // The order id comes from the stored charge info; the else branch passes an empty
            // string.
            sendPaymentSuccessLog(LTBaseDataCollector.getInstance().getChargeInfo().getOrderId());
        }else{
            if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null){
                LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKPayCallBack(11,"", "");
            }
            sendPaymentSuccessLog("");
        }
    }

    /**
     * args is forwarded as the same varargs array; with no extend listener registered the event is
     * only logged and dropped.
     */
    public static void ExtendListener(String code, String... args){
        Logs.i("LTBaseSDKLog","LTBaseUnionCallBack >> ExtendListener " + " ");
        if(LTBaseDataCollector.getInstance().getLTBaseExtendListener() != null){
            LTBaseDataCollector.getInstance().getLTBaseExtendListener().extendListener(code,args);
        }else{
            Logs.f("LTBaseSDKLog"," ExtendListener null ,游戏需要接入 LTBaseSDKSetExtendListener 接口。");
        }
    }

    /**
     * One shared Runnable reused by every exitGame call; it closes the logo screen before passing
     * 14 and an empty message to the game listener.
     */
    private static Runnable exit = new Runnable() {
        @Override
        public void run() {
            LTBaseLogoScreenActivity.closeLogoActivity();
            if(LTBaseDataCollector.getInstance().getUnionSDKListener() != null){
                LTBaseDataCollector.getInstance().getUnionSDKListener().LTBaseSDKExitgameCallBack(14, "");
            }

        }
    };


    public static void exitGame(){
        // Posting to the main looper runs the exit on the UI thread whichever thread calls
        // exitGame, about 10 ms later; several calls post the same Runnable several times, and it
        // runs each time.
        new Handler(Looper.getMainLooper()).postDelayed(exit, 10);
    }

    /**
     * isOpen selects open (event 5012, UserAgreementOpen) or close (event 5013, UserAgreementResult
     * with isAgree and jsonObject). Neither event is logged when no agreement listener is registered.
     */
    public static void AgreementListener(boolean isOpen,boolean isAgree,JSONObject jsonObject){
        // jsonObject is forwarded only on the close branch and is not read when isOpen is true.
        Logs.fi("LTBaseSDKLog"," AgreementListener"+" isOpen:"+isOpen+" isAgree:"+isAgree);
        if(LTBaseDataCollector.getInstance().getmAgreementListener()!=null){
            if(isOpen){

                HashMap<String, Object> analyticsInfo = new HashMap<String, Object>();
                LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity()).LTBaseSDKSendGameInfoLog(LTStatisticsConstant.LT_STATISTICS_ID_PRIVACY_AGREEMENT_START,LTStatisticsConstant.LT_STATISTICS_KEY_PRIVACY_AGREEMENT_START,analyticsInfo);
                LTBaseDataCollector.getInstance().getmAgreementListener().UserAgreementOpen();
            }else{
                HashMap<String, Object> analyticsInfo = new HashMap<String, Object>();
                LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity()).LTBaseSDKSendGameInfoLog(LTStatisticsConstant.LT_STATISTICS_ID_PRIVACY_AGREEMENT_CLOSE,LTStatisticsConstant.LT_STATISTICS_KEY_PRIVACY_AGREEMENT_CLOSE,analyticsInfo);
                LTBaseDataCollector.getInstance().getmAgreementListener().UserAgreementResult(isAgree,jsonObject);

            }
        }
    }

    /**
     * isSuccess only picks between the success and fail callbacks; code and message are forwarded
     * unchanged.
     */
    public static void AccountBindListener(boolean isSuccess,int code,String message){
        Logs.fi("LTBaseSDKLog"," AccountBindListener"+" code:"+code+" value:"+message+" isSuccess:"+isSuccess);
        // With no bind listener registered, the result is only logged.
        if(LTBaseDataCollector.getInstance().getmLTBaseAccountBindListener()!=null){
            if(isSuccess){
                LTBaseDataCollector.getInstance().getmLTBaseAccountBindListener().LTBaseBindSuccess(code,message);
            }else{
                LTBaseDataCollector.getInstance().getmLTBaseAccountBindListener().LTBaseBindFail(code,message);
            }
        }
    }

    /**
     * Sends purchase analytics only when the app meta-data flag is non-zero; a missing key yields
     * the default 0, which returns early.
     */
    private static void sendPaymentSuccessLog(String orderId){
        int sdk_analyticslog = (Integer) LTSDKUtils.getApplicationInfoMetaData(LTBaseDataCollector.getInstance().getmActivity(), "ltbasesdk_sendPayment_analyticslog", 0);
        Logs.fi("LTBaseSDKLog"," sendPaymentSuccessLog sendPayment_analyticslog: "+sdk_analyticslog);
        if(sdk_analyticslog==0)
            return;
        // Any exception inside, such as null charge info or user info, or a price that does not
        // parse, is caught and printed, so no purchase events are sent in that case.
        try {
            // The other price wins when non-empty; otherwise the currency price is used, e.g.
            // empty other price and currency price "6.99" give amout 6.99f.
            String price = LTBaseDataCollector.getInstance().getChargeInfo().getOtherPrice();
            if (LTSDKUtils.isEmpty(price)){
                price = LTBaseDataCollector.getInstance().getChargeInfo().getCurrencyPrice();
            }
            Logs.fi("LTBaseSDKLog"," sendPaymentSuccessLog price  = "+price);
            float amout = Float.parseFloat(price);
            // Currency follows the same rule as price: the other currency type when non-empty,
            // otherwise the base currency type.
            String currency = LTBaseDataCollector.getInstance().getChargeInfo().getOthercCurrencyType();
            if (LTSDKUtils.isEmpty(currency)){
                currency = LTBaseDataCollector.getInstance().getChargeInfo().getCurrencyType();
            }
            // A payment count of 0 adds a "firstPurchase" event and 1 adds "secondPurchase"; any
            // other count sends only the "purchase" event below.
            if(LTBaseDataCollector.getInstance().getChargeInfo().getPaymentNum() == 0){
                HashMap<String, Object> analyticsInfo = new HashMap<String, Object>();
                analyticsInfo.put("userId", LTBaseDataCollector.getInstance().getUserInfo().getUserID());
                analyticsInfo.put("orderId", orderId);
                LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity()).LTBaseSDKSendAnalyticsInfoLog("firstPurchase",analyticsInfo);
            }else if(LTBaseDataCollector.getInstance().getChargeInfo().getPaymentNum() == 1){
                HashMap<String, Object> analyticsInfo = new HashMap<String, Object>();
                analyticsInfo.put("userId", LTBaseDataCollector.getInstance().getUserInfo().getUserID());
                analyticsInfo.put("orderId", orderId);
                LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity()).LTBaseSDKSendAnalyticsInfoLog("secondPurchase",analyticsInfo);
            }
            // The "purchase" event is sent on every path that reaches here, after any first or
            // second purchase event, with price as a float plus user, order, currency and prop
            // ids.
            HashMap<String, Object> analyticsInfo = new HashMap<String, Object>();
            analyticsInfo.put("price", amout);
            analyticsInfo.put("userId", LTBaseDataCollector.getInstance().getUserInfo().getUserID());
            analyticsInfo.put("orderId", orderId);
            analyticsInfo.put("currency", currency);
            analyticsInfo.put("contentId", LTBaseDataCollector.getInstance().getChargeInfo().getPropId());
            LTBaseSDK.getInstance(LTBaseDataCollector.getInstance().getmActivity()).LTBaseSDKSendAnalyticsInfoLog("purchase", analyticsInfo);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
