/*
 * Serves as the single entry point the game calls. It is a synchronized singleton that holds the
 * current activity and forwards account, pay, share, log, notice and lifecycle calls to the
 * channel manager, the share/login manager and analytics. Init runs as a chain of callbacks: the
 * init reply is parsed and stored in LTBaseDataCollector, then the update check runs, then the
 * modules start. Pay, gift-code and notice requests read that stored init data, start their
 * request from userRequest, and report -2 if init has not stored it yet. Local pushes are
 * AlarmManager alarms whose ids are kept in a private preferences file.
 */
package com.bh.sdk.Interface;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.bh.sdk.LTProduct;
import com.zenmelin.android.channels.Push.LocalService.LTBase_Push_Alarm_BroadcastReceiver;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.Listener.LTBaseExtendListener;
import com.zenmelin.sdk.base.Listener.LTBaseGiftExchangeListener;
import com.zenmelin.sdk.base.Listener.LTBaseSDKListener;
import com.zenmelin.sdk.base.account.net.LTBaseAccountNet;
import com.zenmelin.sdk.base.account.ui.LTAccountLoginWebview;
import com.zenmelin.sdk.base.analytics.LTBaseAnalytics;
import com.zenmelin.sdk.base.bean.LTChargeInfo;
import com.zenmelin.sdk.base.bean.LTGameUpdateInfo;
import com.zenmelin.sdk.base.bean.LTInitDataInfo;
import com.zenmelin.sdk.base.bean.LTLocalInitData;
import com.zenmelin.sdk.base.bean.LTPushLocalData;
import com.zenmelin.sdk.base.bean.LTRoleInfo;
import com.zenmelin.sdk.base.callback.UpdateCallback;
import com.zenmelin.sdk.base.channels.LTChannelsManage;
import com.zenmelin.sdk.base.channels.LTChannelsNet;
import com.zenmelin.sdk.base.floatview.LTBaseFloatView;
import com.zenmelin.sdk.base.nativeNotice.LTBaseNativeNoticeManage;
import com.zenmelin.sdk.base.share.LTShareCallback;
import com.zenmelin.sdk.base.share.LTShareLoginChannelsManage;
import com.zenmelin.sdk.base.share.LTShareParams;
import com.zenmelin.sdk.base.statistics.LTStatisticsConstant;
import com.zenmelin.sdk.base.statistics.LTStatisticsEntry;
import com.zenmelin.sdk.base.update.UpdateManager;
import com.zenmelin.sdk.base.update.UpdateUtils;
import com.zenmelin.sdk.base.view.LTTip;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 对游戏的统一接口。初始化顺序：本地配置 → 初始化请求(LTInitDataInfo) → 更新检查 →
 * 分享管理 → 统计分析 → 悬浮窗 → 渠道（渠道 Init 完成后回调 InitSuccess）。
 */
public class LTBaseSDK {

    /**
     * Each request names its server operation in the "service" field. Init goes to the configured
     * initUrl, orders go to the billing URL, and gift codes and notices go to the user-centre URL
     * from the init reply.
     */
    private static final String SERVICE_INIT = "palm.platform.ucenter.init";
    private static final String SERVICE_ORDER = "palm.platform.billing.order";
    private static final String SERVICE_GIFTCODE = "palm.platform.ucenter.giftcode";
    private static final String SERVICE_GAMENOTICE = "palm.platform.ucenter.gameNotice";

    /**
     * The local-push preferences file and the key of the string set that records every scheduled
     * push id. LTPushRemoveAllLocalPush reads this set to know which alarms to cancel.
     */
    private static final String PUSH_SP_NAME = "ltbase_push_local";
    private static final String PUSH_SP_IDS_KEY = "ltbase_push_local_ids";

    /**
     * Created on the first getInstance call and never replaced, so every later call returns the
     * same object.
     */
    private static LTBaseSDK instance;
    /**
     * Context for the init request, dialogs, the float view, the webview and push alarms.
     */
    private Activity mActivity;

    private LTBaseSDK(Activity activity) {
        mActivity = activity;
    }

    /**
     * The SDK keeps the latest activity handed in, both here and in LTBaseDataCollector.
     */
    public static synchronized LTBaseSDK getInstance(Activity activity) {
        if (instance == null) {
            instance = new LTBaseSDK(activity);
        }
        // A null activity keeps the one already held. If the very first call passes null,
        // mActivity stays null until a later call passes an activity.
        if (activity != null) {
            instance.mActivity = activity;
            LTBaseDataCollector.getInstance().setmActivity(activity);
        }
        return instance;
    }

    // ---------------------------------------------------------------- init

    public void LTBaseSDKInit(LTBaseSDKListener listener) {
        // The game's listener is stored in LTBaseDataCollector before the request goes out, so it
        // is in place when the reply comes back. mActivity must be set, because the device id and
        // package name are read from it.
        Logs.fi("LTBaseSDKLog", " LTBaseSDKInit start");
        LTBaseDataCollector.getInstance().setUnionSDKListener(listener);

        // The local config supplies serviceId, channelId, deviceGroupId and localeId for the init
        // request, and it is kept in the collector for later use.
        LTLocalInitData localInitData = LTLocalInitData.fromConfig();
        LTBaseDataCollector.getInstance().setLocalInitData(localInitData);

        LTStatisticsEntry.getInstance().sendSdkEventLog(LTStatisticsConstant.LT_STATISTICS_ID_SDK_INIT_START,
            LTStatisticsConstant.LT_STATISTICS_KEY_SDK_INIT_START, null);

        // A JSONException is only printed, and the request is still sent with the fields put
        // before it.
        JSONObject params = new JSONObject();
        try {
            params.put("service", SERVICE_INIT);
            params.put("serviceId", localInitData.getServiceId());
            params.put("channelId", localInitData.getChannelId());
            params.put("deviceGroupId", localInitData.getDeviceGroupId());
            params.put("localeId", localInitData.getLocaleId());
            params.put("pCode", LTBaseDataCollector.getInstance().getPcode());
            params.put("deviceId", LTSDKUtils.getNotNull(Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID)));
            params.put("systemVersion", Build.VERSION.RELEASE);
            params.put("deviceModel", LTSDKUtils.getNotNull(Build.MODEL));
            params.put("packageName", mActivity.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new LTChannelsNet(mActivity, new LTBaseAccountNet.Account_Net_callback() {
            @Override
            public void Success(String reStr, JSONObject reJson) {
                // A reply that praseToBaseInfo rejects ends init with code -6. A valid one is
                // stored, which is what pay, gift-code, notice and feedback check for, and the
                // chain moves on to the update check.
                LTInitDataInfo initDataInfo = new LTInitDataInfo();
                if (!initDataInfo.praseToBaseInfo(reStr)) {
                    LTBaseUnionCallBack.InitFail(-6, "init data error");
                    return;
                }
                LTBaseDataCollector.getInstance().setNetInitData(initDataInfo);
                checkUpdate();
            }

            @Override
            public void Fail(int reState, String reStr) {
                // The network or server code and message go to InitFail unchanged, and init stops
                // there.
                LTBaseUnionCallBack.InitFail(reState, reStr);
            }
        }).send(LTSDKUtils.getCfgValue("initUrl"), params);
    }

    /**
     * The update type found is handed to the game's extend listener. An update (1 forced, 2 optional)
     * offers the download (UpdateUtils); a forced one stops init there. None (3) goes on with init.
     */
    private void checkUpdate() {
        new UpdateManager(mActivity, new UpdateCallback() {
            @Override
            public void Success(final int type) {
                // The type reaches the game's extend listener before any dialog, whatever its
                // value.
                Logs.fi("LTBaseSDKLog", " checkUpdate type = " + type);
                LTBaseUnionCallBack.ExtendListener("LTBaseUpdateType", String.valueOf(type));
                // Any type other than 1 or 2, for example 3 or 0, skips the tip and goes straight
                // to module start-up.
                if (type != 1 && type != 2) {
                    initModules();
                    return;
                }
                // The tip text is the update tip string, the version and, on the next line, the
                // content, all read from the update info in LTBaseDataCollector. The second
                // argument is true only for type 1.
                final LTGameUpdateInfo info = LTBaseDataCollector.getInstance().getUpdateInfo();
                new LTTip(mActivity, type == 1, LTRhelperUtil.getString(mActivity, "ltbase_update_download"),
                    LTRhelperUtil.getString(mActivity, "ltbase_update_later"),
                    LTRhelperUtil.getString(mActivity, "ltbase_update_tip") + " " + info.getUpdateVersion()
                        + "\n" + info.getUpdateContent(), new LTTip.OnTipClickListener() {
                    @Override
                    public void onClickConfirm() {
                        // Confirm starts the APK download. Only type 2 then carries on with init,
                        // so after confirming a type 1 update init goes no further.
                        UpdateUtils.getInstance().downloadAPK(mActivity, info.getUpdateUrl());
                        if (type == 2) {
                            initModules();
                        }
                    }

                    @Override
                    public void onClickCancel() {
                        // Cancel carries on with init for whichever type the tip was shown with.
                        initModules();
                    }
                }).show();
            }
        }).checkUpdate();
    }

    /**
     * Starts the modules in a fixed order: share/login, analytics, float view, then the channel
     * last. The analytics instance is fetched but not kept, and later callers fetch it again and
     * handle a null result.
     */
    private void initModules() {
        LTShareLoginChannelsManage.getInstance().init(mActivity);
        LTBaseAnalytics.getInstance();
        try {
            // A failure to show the float view is only logged, so channel init still runs.
            LTBaseFloatView.getInstance(mActivity).show();
        } catch (Exception e) {
            Logs.i("LTBaseSDKLog", " LTBaseFloatView show e = " + e);
        }
        LTChannelsManage.getInstance().init();
    }

    public void LTBaseSDKSetExtendListener(LTBaseExtendListener listener) {
        LTBaseDataCollector.getInstance().setLTBaseExtendListener(listener);
    }

    // ---------------------------------------------------------------- account

    public void LTBaseSDKLogin() {
        Logs.fi("LTBaseSDKLog", " LTBaseSDKLogin");
        // The login-start event is sent before the channel login, whatever the login's outcome.
        LTStatisticsEntry.getInstance().sendSdkEventLog(LTStatisticsConstant.LT_STATISTICS_ID_SDK_LOGIN_START,
            LTStatisticsConstant.LT_STATISTICS_KEY_SDK_LOGIN_START, null);
        LTChannelsManage.getInstance().Login();
    }

    public void LTBaseSDKSwitchAccount() {
        Logs.fi("LTBaseSDKLog", " LTBaseSDKSwitchAccount");
        // When the channel reports switching as disabled, this call does nothing and no callback
        // fires; logout below behaves the same way.
        if (isSwitchAccountEnable()) {
            LTChannelsManage.getInstance().SwitchAccount();
        }
    }

    public void LTBaseSDKLogout() {
        Logs.fi("LTBaseSDKLog", " LTBaseSDKLogout");
        if (isLogoutEnable()) {
            LTChannelsManage.getInstance().logout();
        }
    }

    public boolean isLogoutEnable() {
        return LTChannelsManage.getInstance().isLogoutEnable();
    }

    public boolean isSwitchAccountEnable() {
        return LTChannelsManage.getInstance().isSwitchAccountEnable();
    }

    public boolean isUserCenterEnable() {
        return LTChannelsManage.getInstance().isUserCenterEnable();
    }

    public void LTBaseSDKShowUserCenter() {
        LTChannelsManage.getInstance().Goto_UserCenter();
    }

    /** 客服：用户中心的问题页面 */
    public void LTBaseSDKFeedback() {
        LTInitDataInfo initData = LTBaseDataCollector.getInstance().getNetInitData();
        // Without init data or a question url, only a log line is written and nothing opens.
        if (initData == null || LTSDKUtils.isEmpty(initData.getAccountQuestionUrl())) {
            Logs.i("LTBaseSDKLog", " LTBaseSDKFeedback no question url");
            return;
        }
        LTAccountLoginWebview.getInstance(mActivity).show_webview(initData.getAccountQuestionUrl());
    }

    public void LTBaseOpenAgreement() {
        LTChannelsManage.getInstance().openUserAgreement();
    }

    /**
     * Role report: the level and vip level are kept with the role, then the channel records the
     * role, binds it with the user centre and logs it.
     */
    public void LTBaseSDKSendRoleInfo(int roleTypeFlag, String serverID, String roleID, String roleName,
        String roleLevel, String roleVipLevel) {
        // Level, vip level and server id are written onto the shared role info object, while the
        // role id and name go only to the channel.
        LTRoleInfo roleInfo = LTBaseDataCollector.getInstance().getRoleInfo();
        roleInfo.setRoleLv(LTSDKUtils.getNotNull(roleLevel));
        roleInfo.setRoleVipLv(LTSDKUtils.getNotNull(roleVipLevel));
        roleInfo.setGameServerId(LTSDKUtils.getNotNull(serverID));
        LTChannelsManage.getInstance().sendRoleInfo(roleTypeFlag, serverID, roleID, roleName);
    }

    // ---------------------------------------------------------------- pay

    /**
     * Places the order with the billing service; its answer becomes the charge info and goes to
     * the channel, which pays. A failed order ends in PaymentFail with the server's code.
     */
    public void LTBaseSDKPay(final LTProduct product) {
        Logs.fi("LTBaseSDKLog", " LTBaseSDKPay product = " + product);
        // Only one pay runs at a time. While the static flag is set, a new call returns at once
        // with no callback.
        if (LTBaseDataCollector.isIsExecutePay) {
            Logs.fi("LTBaseSDKLog", " LTBaseSDKPay a pay is running");
            return;
        }
        LTInitDataInfo initData = LTBaseDataCollector.getInstance().getNetInitData();
        // Without init data the pay fails with -2 before the flag is set, so this case does not
        // block later attempts.
        if (initData == null) {
            LTBaseUnionCallBack.PaymentFail(-2);
            return;
        }
        LTBaseDataCollector.isIsExecutePay = true;
        LTStatisticsEntry.getInstance().sendSdkEventLog(LTStatisticsConstant.LT_STATISTICS_ID_SDK_PAY_START,
            LTStatisticsConstant.LT_STATISTICS_KEY_SDK_PAY_START, null);

        // Role id, name and server id come from the shared role info, and the product fields are
        // copied as given.
        LTRoleInfo roleInfo = LTBaseDataCollector.getInstance().getRoleInfo();
        JSONObject params = userRequest(SERVICE_ORDER, initData);
        try {
            params.put("roleId", LTSDKUtils.getNotNull(roleInfo.getPlayerid()));
            params.put("roleName", LTSDKUtils.getNotNull(roleInfo.getRoleName()));
            params.put("serverId", LTSDKUtils.getNotNull(roleInfo.getServerid()));
            params.put("productId", LTSDKUtils.getNotNull(product.getProductId()));
            params.put("productName", LTSDKUtils.getNotNull(product.getProductName()));
            params.put("productDesc", LTSDKUtils.getNotNull(product.getProductDesc()));
            params.put("price", LTSDKUtils.getNotNull(product.getPrice()));
            params.put("currencyType", LTSDKUtils.getNotNull(product.getCurrencyType()));
            params.put("buyNum", LTSDKUtils.getNotNull(product.getBuyNum()));
            params.put("extension", LTSDKUtils.getNotNull(product.getExtension()));
            params.put("gameDeliverUrl", LTSDKUtils.getNotNull(product.getGamedDeliverUrl()));
            // channelId is read from the config directly here, not from the local init data used
            // by LTBaseSDKInit.
            params.put("channelId", LTSDKUtils.getCfgValue("channelId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new LTChannelsNet(mActivity, new LTBaseAccountNet.Account_Net_callback() {
            @Override
            public void Success(String reStr, JSONObject data) {
                // Fields missing from the order reply fall back to the product. For example, a
                // reply of {"orderId":"A1"} for a product priced "6" in "USD" gives propId =
                // productId, currencyPrice "6", currencyType "USD" and paymentNum 0.
                LTChargeInfo chargeInfo = new LTChargeInfo();
                chargeInfo.setPropId(data.optString("propId", product.getProductId()));
                chargeInfo.setOrderId(data.optString("orderId"));
                chargeInfo.setCurrencyPrice(data.optString("currencyPrice", product.getPrice()));
                chargeInfo.setCurrencyType(data.optString("currencyType", product.getCurrencyType()));
                chargeInfo.setOtherPrice(data.optString("otherPrice"));
                chargeInfo.setOthercCurrencyType(data.optString("otherCurrencyType"));
                chargeInfo.setPaymentNum(data.optInt("paymentNum", 0));
                // The charge info is stored before the channel is asked to pay. A false return
                // from the channel's Pay ends in PaymentFail(-4).
                LTBaseDataCollector.getInstance().setChargeInfo(chargeInfo);
                if (!LTChannelsManage.getInstance().Pay(data)) {
                    LTBaseUnionCallBack.PaymentFail(-4);
                }
            }

            @Override
            public void Fail(int reState, String reStr) {
                Logs.fi("LTBaseSDKLog", " LTBaseSDKPay order fail code = " + reState + " msg = " + reStr);
                // A failed order clears the stored charge info and reports the server's code.
                LTBaseDataCollector.getInstance().setChargeInfo(null);
                LTBaseUnionCallBack.PaymentFail(reState);
            }
        }).send(LTChannelsNet.billingUrl(initData), params);
    }

    /** Pass-through to the channel, e.g. "transferToGooglePlay", "SkuDetails", "getPayCurrency". */
    public String LTBaseSDKChannelExtend(String... params) {
        return LTChannelsManage.getInstance().Channel_Extend(params);
    }

    // ---------------------------------------------------------------- share / logs

    public void LTBaseSDKSendShare(int shareType, LTShareParams shareParams, LTShareCallback shareCallback) {
        LTShareLoginChannelsManage.getInstance().LTBaseSendShare(shareType, shareParams, shareCallback);
    }

    public void LTBaseSDKSendShare(LTShareParams shareParams, LTShareCallback shareCallback) {
        LTShareLoginChannelsManage.getInstance().LTBaseSendShare(shareParams, shareCallback);
    }

    public void LTBaseSDKSendGameInfoLog(String logId, String logName, Map<String, ?> params) {
        LTStatisticsEntry.getInstance().saveGameInfoLog(logId, logName, params);
    }

    public void LTBaseSDKSendAnalyticsInfoLog(String logKey, HashMap<String, Object> params) {
        LTBaseAnalytics analytics = LTBaseAnalytics.getInstance();
        // When analytics is not available, the log is dropped after a log line.
        if (analytics == null) {
            Logs.i("LTBaseSDKLog", " LTBaseSDKSendAnalyticsInfoLog no analytics, key = " + logKey);
            return;
        }
        analytics.SendAnalyticsInfoLog("LTBaseSDK", logKey, params);
    }

    // ---------------------------------------------------------------- gift code / notices

    /**
     * roleId may be empty; the role reported last is used then. The server's url goes to Success,
     * its errorCode to Fail. An empty code is refused here with -1.
     */
    public void LTBaseSDKGiftExchange(String giftCode, String roleId, final String extendParam,
        final LTBaseGiftExchangeListener listener) {
        // The listener is called on every path, so it must not be null. Without init data it
        // receives -2.
        if (LTSDKUtils.isEmpty(giftCode)) {
            listener.Fail(-1);
            return;
        }
        LTInitDataInfo initData = LTBaseDataCollector.getInstance().getNetInitData();
        if (initData == null) {
            listener.Fail(-2);
            return;
        }
        // The server id always comes from the role info, even when a roleId is passed in.
        LTRoleInfo roleInfo = LTBaseDataCollector.getInstance().getRoleInfo();
        if (LTSDKUtils.isEmpty(roleId)) {
            roleId = roleInfo.getPlayerid();
        }
        JSONObject params = userRequest(SERVICE_GIFTCODE, initData);
        try {
            params.put("giftCode", giftCode);
            params.put("roleId", LTSDKUtils.getNotNull(roleId));
            params.put("serverId", LTSDKUtils.getNotNull(roleInfo.getServerid()));
            params.put("extendParam", LTSDKUtils.getNotNull(extendParam));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new LTChannelsNet(mActivity, new LTBaseAccountNet.Account_Net_callback() {
            @Override
            public void Success(String reStr, JSONObject data) {
                // extendParam is handed back unchanged with the url. A reply without "url" gives
                // an empty string.
                listener.Success(data.optString("url"), extendParam);
            }

            @Override
            public void Fail(int reState, String reStr) {
                listener.Fail(reState);
            }
        }).send(initData.getUserCentreUrl(), params);
    }

    /**
     * Asks the user centre for the game's notices; each one goes to the game's extend listener
     * as ("PushGameNotice", noticeJson), a failure as ("PushGameNoticeFail", code).
     */
    public void LTBaseSDKGetGameNotice() {
        LTInitDataInfo initData = LTBaseDataCollector.getInstance().getNetInitData();
        if (initData == null) {
            // Before init, the failure code "-2" is reported the same way as a server failure.
            LTBaseUnionCallBack.ExtendListener("PushGameNoticeFail", "-2");
            return;
        }
        JSONObject params = userRequest(SERVICE_GAMENOTICE, initData);
        try {
            // localeId comes from the config.
            params.put("localeId", LTSDKUtils.getCfgValue("localeId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new LTChannelsNet(mActivity, new LTBaseAccountNet.Account_Net_callback() {
            @Override
            public void Success(String reStr, JSONObject data) {
                // A reply without a notices array gives a count of 0, so nothing is delivered and
                // no failure is reported. Entries that are not objects are skipped, so
                // [{"id":1},"x"] yields one PushGameNotice call.
                JSONArray notices = data.optJSONArray("notices");
                int count = notices == null ? 0 : notices.length();
                for (int i = 0; i < count; i++) {
                    JSONObject notice = notices.optJSONObject(i);
                    if (notice != null) {
                        LTBaseUnionCallBack.ExtendListener("PushGameNotice", notice.toString());
                    }
                }
            }

            @Override
            public void Fail(int reState, String reStr) {
                LTBaseUnionCallBack.ExtendListener("PushGameNoticeFail", String.valueOf(reState));
            }
        }).send(initData.getUserCentreUrl(), params);
    }

    /** The start of each request made for the logged-in user: {service, sessionId, userId}. */
    public static JSONObject userRequest(String service, LTInitDataInfo initData) {
        // initData must be non-null and the collector must hold user info, since both are read
        // without checks; every caller here checks initData first. Each caller then adds its own
        // fields to the returned object.
        JSONObject params = new JSONObject();
        try {
            params.put("service", service);
            params.put("sessionId", LTSDKUtils.getNotNull(initData.getSessionId()));
            params.put("userId", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getUserInfo().getUserID()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    public void LTBaseOpenActivityNotice() {
        LTBaseNativeNoticeManage.getInstance().showNotice();
    }

    /** Opens the notice dialog at one activity; open / close / none reach the extend listener. */
    public void LTBaseOpenActivityDetils(String activityId) {
        LTBaseNativeNoticeManage.getInstance().showNotice(activityId);
    }

    // ---------------------------------------------------------------- exit

    public void LTBaseSDKExitGame() {
        // The dialog cannot be cancelled by back or by touching outside, so it closes only through
        // its two buttons. Only confirm calls exitGame; cancel just dismisses.
        new AlertDialog.Builder(mActivity)
            .setTitle(LTRhelperUtil.getString(mActivity, "ltbase_exitgame_title"))
            .setMessage(LTRhelperUtil.getString(mActivity, "ltbase_exitgame_message"))
            .setCancelable(false)
            .setPositiveButton(LTRhelperUtil.getString(mActivity, "ltbase_exitgame_confirm"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LTBaseUnionCallBack.exitGame();
                    }
                })
            .setNegativeButton(LTRhelperUtil.getString(mActivity, "ltbase_exitgame_cancel"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
            .show();
    }

    // ---------------------------------------------------------------- local push

    /**
     * One alarm per push id; when it fires, LTBase_Push_Alarm_BroadcastReceiver posts the
     * notification. The ids are kept in preferences so that clear-all works after a restart.
     */
    public void LTPushAddLocalNotification(LTPushLocalData pushData) {
        // Without data or a push id, nothing is scheduled and nothing is stored.
        if (pushData == null || LTSDKUtils.isEmpty(pushData.getPushId())) {
            Logs.fi("LTPush", " LTPushAddLocalNotification no push id");
            return;
        }
        Context context = mActivity.getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP treats the broadcast time as wall-clock milliseconds and wakes the device.
        // Scheduling the same id again yields a matching PendingIntent, which replaces the earlier
        // alarm and, with FLAG_UPDATE_CURRENT, its extras.
        alarmManager.set(AlarmManager.RTC_WAKEUP, pushData.getBroadcastTime(), pushPendingIntent(context, pushData.getPushId(), pushData));

        // The set from getStringSet is copied before it is changed, because the set that
        // preferences return must not be modified. Adding an id already present leaves the set as
        // it is.
        Set<String> ids = new HashSet<String>(pushSp(context).getStringSet(PUSH_SP_IDS_KEY, new HashSet<String>()));
        ids.add(pushData.getPushId());
        pushSp(context).edit().putStringSet(PUSH_SP_IDS_KEY, ids).apply();
        Logs.fi("LTPush", " LTPushAddLocalNotification " + pushData.toString());
    }

    public void LTPushRemoveLocalPush(String pushId) {
        if (LTSDKUtils.isEmpty(pushId)) {
            return;
        }
        Context context = mActivity.getApplicationContext();
        // An id that was never scheduled still goes through cancel and removal, and the stored set
        // is simply written back without it.
        cancelPush(context, pushId);
        Set<String> ids = new HashSet<String>(pushSp(context).getStringSet(PUSH_SP_IDS_KEY, new HashSet<String>()));
        ids.remove(pushId);
        pushSp(context).edit().putStringSet(PUSH_SP_IDS_KEY, ids).apply();
    }

    public void LTPushRemoveAllLocalPush() {
        Context context = mActivity.getApplicationContext();
        // The stored set is only read here, and then the whole key is removed. A missing or empty
        // set cancels nothing.
        Set<String> ids = pushSp(context).getStringSet(PUSH_SP_IDS_KEY, new HashSet<String>());
        for (String id : ids) {
            cancelPush(context, id);
        }
        pushSp(context).edit().remove(PUSH_SP_IDS_KEY).apply();
    }

    private void cancelPush(Context context, String pushId) {
        // A PendingIntent built without push data still matches the scheduled one, because
        // matching compares action, component and request code but not extras. Cancelling the
        // PendingIntent itself also drops it from the system's cache.
        PendingIntent pendingIntent = pushPendingIntent(context, pushId, null);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
        Logs.fi("LTPush", " cancelPush pushId = " + pushId);
    }

    /** The request code is the push id's hash, so each id has its own alarm. */
    private PendingIntent pushPendingIntent(Context context, String pushId, LTPushLocalData pushData) {
        // The action ends with the package name, so each app's alarms carry their own action
        // string.
        Intent intent = new Intent(context, LTBase_Push_Alarm_BroadcastReceiver.class);
        intent.setAction("ltbase.pushserver.notice." + context.getPackageName());
        if (pushData != null) {
            Bundle bundle = new Bundle();
            // The extras carry the class name of the activity holding the SDK and the push data as
            // a Parcelable, bundled under one key.
            bundle.putString("ltbaseLaunchName", mActivity.getClass().getName());
            bundle.putParcelable("ltbaseLocalPushData", pushData);
            intent.putExtra("ltbasePushExtraBundle", bundle);
        }
        // For example, push id "a" has hashCode 97, so its alarm uses request code 97 every time.
        // Newer Android versions require a mutability flag, and FLAG_IMMUTABLE is the one given.
        return PendingIntent.getBroadcast(context, pushId.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private SharedPreferences pushSp(Context context) {
        // Private mode keeps the file to this app.
        return context.getSharedPreferences(PUSH_SP_NAME, Context.MODE_PRIVATE);
    }

    // ---------------------------------------------------------------- lifecycle

    public void onCreate(Bundle savedInstanceState) {
        // onCreate goes to the share manager and analytics only; the channel manager is not
        // called.
        LTShareLoginChannelsManage.getInstance().onCreate(savedInstanceState);
        LTBaseAnalytics analytics = LTBaseAnalytics.getInstance();
        if (analytics != null) analytics.onCreate(savedInstanceState);
    }

    public void onStart() {
        // Each later lifecycle call follows the same order: channel manager, then share/login
        // manager, then analytics when it exists.
        LTChannelsManage.getInstance().onStart();
        LTShareLoginChannelsManage.getInstance().onStart();
        LTBaseAnalytics analytics = LTBaseAnalytics.getInstance();
        if (analytics != null) analytics.onStart();
    }

    public void onResume() {
        LTChannelsManage.getInstance().onResume();
        LTShareLoginChannelsManage.getInstance().onResume();
        LTBaseAnalytics analytics = LTBaseAnalytics.getInstance();
        if (analytics != null) analytics.onResume();
    }

    public void onPause() {
        LTChannelsManage.getInstance().onPause();
        LTShareLoginChannelsManage.getInstance().onPause();
        LTBaseAnalytics analytics = LTBaseAnalytics.getInstance();
        if (analytics != null) analytics.onPause();
    }

    public void onStop() {
        LTChannelsManage.getInstance().onStop();
        LTShareLoginChannelsManage.getInstance().onStop();
        LTBaseAnalytics analytics = LTBaseAnalytics.getInstance();
        if (analytics != null) analytics.onStop();
    }

    public void onRestart() {
        LTChannelsManage.getInstance().onRestart();
        LTShareLoginChannelsManage.getInstance().onRestart();
        LTBaseAnalytics analytics = LTBaseAnalytics.getInstance();
        if (analytics != null) analytics.onRestart();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LTChannelsManage.getInstance().onActivityResult(requestCode, resultCode, data);
        LTShareLoginChannelsManage.getInstance().onActivityResult(requestCode, resultCode, data);
        LTBaseAnalytics analytics = LTBaseAnalytics.getInstance();
        if (analytics != null) analytics.onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        // onNewIntent, like onCreate, skips the channel manager.
        LTShareLoginChannelsManage.getInstance().onNewIntent(intent);
        LTBaseAnalytics analytics = LTBaseAnalytics.getInstance();
        if (analytics != null) analytics.onNewIntent(intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        LTChannelsManage.getInstance().onConfigurationChanged(newConfig);
        // The share manager's method here is ConfigurationChanged, and onDestroy below calls
        // Destroyed on each module.
        LTShareLoginChannelsManage.getInstance().ConfigurationChanged(newConfig);
        LTBaseAnalytics analytics = LTBaseAnalytics.getInstance();
        if (analytics != null) analytics.onConfigurationChanged(newConfig);
    }

    public void onDestroy() {
        LTChannelsManage.getInstance().Destroyed();
        LTShareLoginChannelsManage.getInstance().Destroyed();
        LTBaseAnalytics analytics = LTBaseAnalytics.getInstance();
        if (analytics != null) analytics.Destroyed();
    }
}
