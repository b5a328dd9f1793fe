/*
 * Handles the broadcast fired when a local-push notification is tapped: it brings the app forward,
 * then announces the tap with a second broadcast. If isAppAlive reports the package in a running
 * task and LTBaseDataCollector still holds an activity, that activity's class is started with
 * SINGLE_TOP so the existing instance is reused. Otherwise the package's launcher intent is
 * started. The click action must match the one LTBase_Push_FireBaseNotifiCation puts in its
 * PendingIntent.
 */
package com.zenmelin.android.channels.Push.LocalService;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

import java.util.List;

/**
 * @ 通知点击跳转广播
 */

public class LTBase_Push_NotificationClickReceiver extends BroadcastReceiver {

    /**
     * This is only the prefix; the package name is appended both here and in
     * LTBase_Push_FireBaseNotifiCation.getStartAppIntent, so the two must stay identical.
     */
    public static final String ClickReceiverAction = "ltbase.pushserver.noticeClick.";

    /**
     * Action of the follow-up broadcast that app code can listen for to react to a tap.
     */
    public static final String WakedResultReceiverAction = "com.longtupush.android.intent.WakedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (context == null || intent == null)return;

        String action = intent.getAction();
        Logs.fi("LTPush","LTBase_Push_NotificationClickReceiver onReceive Action = "+action);
        // Only the package-specific click action is handled; any other intent does nothing.
        if (!LTSDKUtils.isEmpty(action)&&action.equals(ClickReceiverAction + context.getPackageName())) {

            int appAlive = isAppAlive(context, context.getPackageName());
            Logs.fi("LTPush","LTBase_Push_NotificationClickReceiver isAppRuning = "+appAlive);
            String launchName = null;
            // The class name is null when no activity is held, which sends control to the
            // launcher-intent branch below.
            if (LTBaseDataCollector.getInstance().getmActivity() != null){
                 launchName = LTBaseDataCollector.getInstance().getmActivity().getClass().getName();
            }
            Logs.fi("LTPush","LTBase_Push_NotificationClickReceiver LaunchClassName = "+launchName+" notificaiton = "+intent.getExtras().getLong("ltbaseNotifiCationID"));

            // Both 1 (foreground) and 2 (background) count as alive, but the held activity's class
            // is used only when it is also known.
            if (appAlive != 0 && !LTSDKUtils.isEmpty(launchName)) {

                Logs.fi("LTPush","LTBase_Push_NotificationClickReceiver 存活着 ");

                Intent launchIntent =null;
                try {
                    launchIntent = new Intent(context, Class.forName(launchName));
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // NEW_TASK is needed to start an activity from a receiver's context;
                    // SINGLE_TOP reuses that activity when it is already on top instead of
                    // stacking a copy.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
                Logs.fi("LTPush","LTBase_Push_NotificationClickReceiver launchIntent  = "+launchIntent);
                if (launchIntent == null){
                    /** 无法按类名构建Intent时，改用应用的启动Intent */
                    launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                }
                Logs.fi("LTPush","LTBase_Push_NotificationClickReceiver launchIntent = "+launchIntent);
                context.startActivity(launchIntent);
            } else {

                Logs.fi("LTPush","LTBase_Push_NotificationClickReceiver 不存在 ");

                // A missing task or unknown activity falls back to the same launcher intent the
                // home screen uses.
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                Logs.fi("LTPush","LTBase_Push_NotificationClickReceiver launchIntent = "+launchIntent);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(launchIntent);
            }

            // 发送通知栏点击广播出来,项目根据需求自行处理
            sendStartBroadcast(context, intent);
        }
    }

    /**
     *  发送广播
     * @param context
     * @param intent
     */
    private void sendStartBroadcast(Context context, Intent intent){
        // The broadcast carries no extras; the package name as category lets a listener filter for
        // this app's taps alone.
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(WakedResultReceiverAction);
        broadcastIntent.addCategory(context.getPackageName());
        context.sendBroadcast(broadcastIntent);
    }


    /**
     * 监测App的存活情况并且返回值
     *
     * @param context
     * @param packageName
     * @return 0：不存在，杀死进程
     * 1：存活在前台
     * 2：存活在后台
     */
    public int isAppAlive(Context context, String packageName) {

        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks at most 20 tasks; on newer platforms this call returns only the caller's own
        // tasks, which still covers checking its own package.
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(20);
        // 判断程序是否在栈顶
        if (!runningTasks.isEmpty() && runningTasks.get(0).topActivity.getPackageName().equals(packageName)) {
            return 1;
        } else {
            // 判断程序是否在栈里
            for (ActivityManager.RunningTaskInfo taskInfo : runningTasks) {
                if (taskInfo.topActivity.getPackageName().equals(packageName)) {
                    return 2;
                }
            }
            return 0; // 栈里找不到，返回0
        }
    }

}
