/*
 * Sends a periodic heartbeat carrying session, role, user and real-name details to a configured
 * URL and acts on the server's reply. startHeartbeat reads the URL and interval from the
 * collector's init data and schedules run() on a thread pool; stopHeartbeat shuts that pool down.
 * Each run() builds the request JSON, encrypts it, sends it and decrypts the reply. From the reply
 * it sets the float manager's feedback flag and passes any "limit" object to HeartbeatLimit.
 * HeartbeatLimit posts its UI work to the main thread because run() executes on a pool thread.
 */
package com.zenmelin.sdk.base.account;

import android.os.Handler;
import android.os.Looper;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.LTBaseUnionCallBack;
import com.zenmelin.sdk.base.account.ui.LTAccountLoginWebview;
import com.zenmelin.sdk.base.floatview.LTBaseFloatManager;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.base.view.LTTip;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.http.LTHttpGoHttp;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心跳请求
 *
 */
public class LTAccountHeartBeat implements Runnable {
    private ScheduledExecutorService service;
    private String mUrl;
    /**
     * Interval in minutes, taken from init data or defaulting to 5; run() does nothing while it is
     * 0.
     */
    private int mTime;
    /**
     * Number of heartbeats sent; it is used only in log lines.
     */
    private int count = 0;
    /**
     * Handle of the current periodic task, kept so a repeated startHeartbeat can cancel it before
     * rescheduling.
     */
    private ScheduledFuture<?> mSchedule;

    @Override
    public void run() {
        Logs.fi("LTBaseSDKLog", " " + "  LTAccountHeartBeat run... " +"count =  "+count + " time = "+mTime);
        try {
            if(mTime == 0){
                Logs.i("LTBaseSDKLog", " " + "  LTAccountHeartBeat stopHeartbeat, time is 0");
                return;
            }
            // Without a session ID or heartbeat URL the tick is skipped silently and retried at
            // the next interval, so a heartbeat started before login waits harmlessly.
            if (LTBaseDataCollector.getInstance().getNetInitData() == null || LTSDKUtils.isEmpty(LTBaseDataCollector.getInstance().getNetInitData().getSessionId()))
                return;

            if (LTBaseDataCollector.getInstance().getNetInitData() == null || LTSDKUtils.isEmpty(LTBaseDataCollector.getInstance().getNetInitData().getHeartbeatUrl()))
                return;
            // The URL is re-read on every tick, so a change in init data takes effect without
            // restarting the schedule.
            mUrl = LTBaseDataCollector.getInstance().getNetInitData().getHeartbeatUrl();

            JSONObject jsonTem = new JSONObject();
            jsonTem.put("service", "palm.platform.ucenter.heartbeat_v2");
            jsonTem.put("sessionId", LTBaseDataCollector.getInstance().getNetInitData().getSessionId());
            // getNotNull is applied to each role and user field so a missing value still yields a
            // key in the payload.
            jsonTem.put("roleId", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getRoleInfo().getPlayerid()));
            jsonTem.put("roleName", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getRoleInfo().getRoleName()));
            jsonTem.put("roleLevel", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getRoleInfo().getRoleLv()));
            jsonTem.put("roleVipLevel", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getRoleInfo().getRoleVipLv()));
            jsonTem.put("serverId", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getRoleInfo().getGameServerId()));
            jsonTem.put("userId", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getUserInfo().getUserID()));
            jsonTem.put("pCode", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getPcode()));
            jsonTem.put("heartbeatType", "1");
            jsonTem.put("sdkClientVersion", "2.0");
            jsonTem.put("gameId", "");
            jsonTem.put("happenTime", LTSDKUtils.getTimeDate());
            // isTour is sent as the user's flag only when logged in, otherwise as an empty string.
            if (LTBaseDataCollector.getInstance().isLogin()) {
                jsonTem.put("isTour", LTBaseDataCollector.getInstance().getUserInfo().isTour());
            } else {
                jsonTem.put("isTour", "");
            }

            //检测通道实名制
            JSONObject jsontem1 = new JSONObject();
            // Real-name details travel as a nested "channelInfo" object rather than top-level
            // keys.
            jsontem1.put("age", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getUserInfo().getUserAge()));
            jsontem1.put("isAdult", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getUserInfo().getUserisAdult()));
            jsontem1.put("identityId", LTSDKUtils.getNotNull(LTBaseDataCollector.getInstance().getUserInfo().getIdentityId()));
            jsonTem.put("channelInfo", jsontem1);

            if (jsonTem.length() > 0) {
                String data = jsonTem.toString();

                if (LTSDKUtils.isEmpty(data)) {
                    Logs.i("LTBaseSDKLog", "LTAccountHeartBeat run fail, maybe JSONObject tostring is error");
                    return;
                }

                // 明文中含 sessionId 与身份信息，只记录长度
                Logs.i("LTBaseSDKLog", "LTAccountHeartBeat 心跳明文数据 data length =  " + data.length());
                // The plain payload is encrypted with LTSDKUtils.EncryptToDESFromKey before
                // sending, and the reply is decrypted with the matching routine.
                String DeEncrypData = LTSDKUtils.EncryptToDESFromKey(data);
                String strRet = new LTHttpGoHttp(LTBaseDataCollector.getInstance().getmActivity()).Get_HttpString(mUrl,
                        DeEncrypData, false, true, LTBaseDataCollector.getInstance().getNetHeader(), 0);
                // A null reply skips all reply handling, but count still increments below; a reply
                // that fails to parse as JSON jumps to the outer catch and count is not
                // incremented.
                if (strRet != null) {
                    String res_tem = LTSDKUtils.DecryptByDESFromKey(strRet); // 解密
                    Logs.i("LTBaseSDKLog", "LTAccountHeartBeat 心跳返回数据 res_tem =  " + res_tem);
                    JSONObject jsonObject1 = new JSONObject(res_tem);
                    try {
                        JSONObject jsondata = jsonObject1.getJSONObject("data");

                        JSONArray jsonArray = jsondata.getJSONArray("messages");
                        // The highest "show" value across messages decides the feedback flag:
                        // values 0, 2, 1 give 2, so the flag is set; an empty array leaves 0 and
                        // clears it.
                        int index = 0;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // A message without an integer "show" throws JSONException, which
                            // skips both the flag update and limit handling for this tick.
                            index = Math.max(index, jsonObject.getInt("show"));
                        }

                        // Both branches call refresh so the float view redraws whichever way the
                        // flag changed.
                        if (index > 0) {
                            LTBaseFloatManager.getInstance().mFeedBack = true;
                            LTBaseFloatManager.getInstance().refresh();
                        } else {
                            LTBaseFloatManager.getInstance().mFeedBack = false;
                            LTBaseFloatManager.getInstance().refresh();
                        }

                        // Limit handling runs only after the feedback flag is updated, and only
                        // when the server includes a "limit" object.
                        if (jsondata.has("limit")) {
                            JSONObject json = null;
                            json = jsondata.getJSONObject("limit");
                            HeartbeatLimit(json);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logs.i("LTBaseSDKLog", "LTAccountHeartBeat is error, e = " + e);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logs.i("LTBaseSDKLog", "LTAccountHeartBeat is error, e = " + e);
                    }
                    Logs.i("LTBaseSDKLog", "LTAccountHeartBeat returnJson=" + jsonObject1);
                }
                Logs.i("LTBaseSDKLog", "LTAccountHeartBeat count = " +count);
                count++;

            } else {
                Logs.i("LTBaseSDKLog", "LTAccountHeartBeat run fail, json length = 0, maybe tokenId is null");
            }


        } catch (Exception e) {
            // Any failure in building, sending or parsing is logged and swallowed, so the
            // scheduled task keeps running at later intervals.
            Logs.i("LTBaseSDKLog", "LTAccountHeartBeat is error, e = " + e);
        }
    }

    /**
     * 开始心跳
     */
    public void startHeartbeat() {
        Logs.i("LTBaseSDKLog", " LTAccountHeartBeat startHeartbeat ");

        // When init data lacks a URL, any earlier mUrl is kept; run() reads the URL again anyway.
        if(LTBaseDataCollector.getInstance().getNetInitData() != null && !LTSDKUtils.isEmpty(LTBaseDataCollector.getInstance().getNetInitData().getHeartbeatUrl())){
            mUrl = LTBaseDataCollector.getInstance().getNetInitData().getHeartbeatUrl();
        }
        if(LTBaseDataCollector.getInstance().getNetInitData() != null && !LTSDKUtils.isEmpty(LTBaseDataCollector.getInstance().getNetInitData().getHeartbeatTime())){
            // Integer.parseInt throws NumberFormatException for a non-numeric interval, and that
            // exception propagates out of startHeartbeat.
            mTime = Integer.parseInt(LTBaseDataCollector.getInstance().getNetInitData().getHeartbeatTime());
        }else{
            mTime = 5;
        }

        // On first start a pool is created and the task scheduled: the first run comes after 1
        // second, then each run begins mTime*60 seconds after the previous one ends, for example 2
        // minutes giving 120 seconds.
        if (service == null) {
            service = Executors.newScheduledThreadPool(10);
            if(mTime >0){
                mSchedule = service.scheduleWithFixedDelay(this, 1, mTime * 60, TimeUnit.SECONDS);
            }
        } else {
            if (service.isShutdown() || service.isTerminated()) {
                if(mTime >0){
                    mSchedule = service.scheduleWithFixedDelay(this, 1, mTime * 60, TimeUnit.SECONDS);
                }
            } else {
                // 间隔为 0 时未曾调度，mSchedule 可能为空
                if (mSchedule != null) {
                    // cancel(true) may interrupt a tick in progress; a new schedule then starts,
                    // so calling startHeartbeat again sends a heartbeat about 1 second later with
                    // the freshly read interval.
                    mSchedule.cancel(true);
                }
                Logs.i("LTBaseSDKLog", " LTAccountHeartBeat startHeartbeat 重新开始发送一次 ");
                if(mTime >0){
                    mSchedule = service.scheduleWithFixedDelay(this, 1, mTime * 60, TimeUnit.SECONDS);
                }
            }
        }
    }

    /**
     * 停止心跳
     */
    public void stopHeartbeat() {
        Logs.i("LTBaseSDKLog", "LTAccountHeartBeat stopHeartbeat...");
        if (service != null) {
            // Clearing the field makes the next startHeartbeat build a new pool instead of reusing
            // the shut-down one.
            service.shutdown();
            service = null;
        }
    }

    /**
     * Bound to the main looper so dialogs and the web view are created on the UI thread, not the
     * scheduler thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 成功后的数据解析
     */
    public void HeartbeatLimit(JSONObject json) {
        // A parse error here leaves status null, which matches no branch below, so nothing is
        // shown.
        String status = null;
        String desc = null;
        try {
            status = LTSDKUtils.getJsonString(json,"status");
            desc =  LTSDKUtils.getJsonString(json,"desc");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logs.fi("LTBaseSDKLog", " LTAccountHeartBeat HeartbeatLimit status = " +status + " desc = "+desc + " activty = "+LTBaseDataCollector.getInstance().getmActivity());

        // Copied into a final local so the anonymous runnables can capture it.
        final String finalDesc = desc;
        // Status "2" opens the experience-over page, "4" shows a notice whose confirm does
        // nothing, and "3" shows a notice whose confirm reports logout; any other value does
        // nothing.
        if (status != null && status.equals("2")) {
            if(LTBaseDataCollector.getInstance().getmActivity() != null){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Init data and the activity are read again inside the posted runnable,
                        // because they may change between posting and running on the main thread.
                        if (LTBaseDataCollector.getInstance().getNetInitData() != null && !LTSDKUtils.isEmpty(LTBaseDataCollector.getInstance().getNetInitData().getExperienceOverUrl())) {
                            LTAccountLoginWebview.getInstance(LTBaseDataCollector.getInstance().getmActivity()).show_webview(LTBaseDataCollector.getInstance().getNetInitData().getExperienceOverUrl());
                        }

                    }
                });
            }
        } else if (status != null && status.equals("4")) {
            if(LTBaseDataCollector.getInstance().getmActivity() != null)
            {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        new LTTip(LTBaseDataCollector.getInstance().getmActivity(), true,
                                LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(), "ltbase_dialog_confirm"),
                                "", finalDesc, new LTTip.OnTipClickListener() {
                            @Override
                            public void onClickConfirm() {

                            }

                            @Override
                            public void onClickCancel() {
                            }
                        }).show();
                    }
                });
            }

        } else if (status != null && status.equals("3")) {
            //注销
            if(LTBaseDataCollector.getInstance().getmActivity() != null)
            {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        new LTTip(LTBaseDataCollector.getInstance().getmActivity(), true,
                                LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(), "ltbase_dialog_confirm"),
                                "", finalDesc, new LTTip.OnTipClickListener() {
                            @Override
                            public void onClickConfirm() {
                                // Confirming this dialog is the only path here that reports
                                // logout; the heartbeat schedule itself is left running.
                                LTBaseUnionCallBack.LogoutSuccess();
                            }

                            @Override
                            public void onClickCancel() {
                            }
                        }).show(10000, 1000);

                    }
                });
            }
        }

    }

}
