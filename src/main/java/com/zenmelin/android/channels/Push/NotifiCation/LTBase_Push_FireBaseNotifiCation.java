/*
 * Builds and posts a local-push notification from an LTPushLocalData. showNotificationBean fixes
 * visibility, defaults and priority, then forwards every field to showNotification_ex. On Android
 * 8.0 (API 26) and above, that method creates a notification channel and uses
 * Notification.Builder; below that it uses the support NotificationCompat.Builder. Both branches
 * fill the builder the same way. The tap action is a broadcast PendingIntent to
 * LTBase_Push_NotificationClickReceiver, built by getStartAppIntent. The notification id and the
 * request code are both the given id cast to int.
 */
package com.zenmelin.android.channels.Push.NotifiCation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zenmelin.android.channels.Push.LocalService.LTBase_Push_NotificationClickReceiver;
import com.zenmelin.sdk.base.bean.LTPushLocalData;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

/**
 * @ 通知显示类
 */

public class LTBase_Push_FireBaseNotifiCation {

    private Context mContext;
    /**
     * These are static, so they are shared by every instance and hold whatever the latest call
     * built.
     */
    private static Intent mIntent;
    private static PendingIntent mPendingIntent;

    private final String TAG_MSG = "LTBase_Push_FireBaseNotifiCation >> ";
    private final String TAG = "LTPush";
    /**
     * The context serves the package, system-service and resource lookups in every instance
     * method.
     */
    public LTBase_Push_FireBaseNotifiCation(Context context){
        this.mContext = context;

    }

    /**
     * 显示本地推送通知
     * @param id
     * @param pushData
     */
    public void showNotificationBean(long id, LTPushLocalData pushData) {

        // Visibility, defaults and priority are fixed here: public on the lock screen, DEFAULT_ALL
        // turns on every default (sound, vibration, lights), and default priority.
        showNotification_ex(id, pushData.getPushId(), pushData.getTitle(),
                    pushData.getContent(),pushData.getSubtext(),pushData.getTicker(),
                    pushData.isAutocancel(), pushData.isOnlyalertonce(),Notification.VISIBILITY_PUBLIC,
                Notification.DEFAULT_ALL,Notification.PRIORITY_DEFAULT, pushData.getCommand(),pushData.getCommandContent(),
                    pushData.getPushChannelID(),pushData.getPushChannelName());
    }

    /**
     * notification展示
     * @param id
     * @param pushId
     * @param title
     * @param content
     * @param summary
     * @param ticker
     * @param autoCancel
     * @param onlyAlertOnce
     * @param visibility
     * @param defaults
     * @param priority
     * @param command
     * @param commandContent
     * @param pushChannelID
     * @param pushChannelName
     */
    public void showNotification_ex(long id, String pushId, String title, String content,
                                    String summary, String ticker, boolean autoCancel,
                                    boolean onlyAlertOnce, int visibility, int defaults, int priority,
                                    String command, String commandContent, String pushChannelID, String pushChannelName) {
        
        // The application info supplies the app icon that becomes the large icon further down.
        PackageManager packageManager = mContext.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Logs.i(TAG,"showNotification_ex sdk version="+Build.VERSION.SDK_INT+"  Priority =   "+priority);

        // Channels exist only from API 26, and the builder constructor that takes a channel id
        // needs one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            // 8.0 及以上需要设置通知渠道
            String channelId = "ltbase_LocalPush_google";
            // A channel id and name from the data override the defaults; LTSDKUtils.isEmpty
            // decides what counts as absent.
            if (!LTSDKUtils.isEmpty(pushChannelID)){
                channelId = pushChannelID;
            }
            String channelName = "Local_Message";
            if (!LTSDKUtils.isEmpty(pushChannelName)){
                channelName = pushChannelName;
            }
            // On 8.0 and above the channel's importance governs alerting, so it is HIGH here
            // whatever priority is passed; setPriority matters only on older releases.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            // Creating a channel whose id already exists does not duplicate it; the platform keeps
            // that channel's original importance.
            manager.createNotificationChannel(notificationChannel);

            Notification.Builder builder = new Notification.Builder(mContext,channelId);
                builder.setSmallIcon(LTRhelperUtil.getDrawableResIDByName(mContext,"ltbase_push_base_notification_smallicon"));
            // A null or empty title falls back to the app label from getAppName.
            if (title != null && !title.equals("")){
                builder.setContentTitle(title);
            }else {
                builder.setContentTitle(getAppName(mContext));
            }
                builder.setContentText(content);

            // Sub-text and ticker are set only when non-null, while content text is always set as
            // given.
            if (summary != null){
                builder.setSubText(summary);
            }

            if (ticker != null){
                builder.setTicker(ticker);
            }
                // The timestamp is the time of posting, not the time the push was scheduled.
                builder.setWhen(System.currentTimeMillis());
                builder.setPriority(priority);
                builder.setAutoCancel(autoCancel);
                builder.setOnlyAlertOnce(onlyAlertOnce);
                // The launcher icon is drawn into a bitmap at its intrinsic size to serve as the
                // large icon.
                builder.setLargeIcon(drawableToBitmap(applicationInfo.loadIcon(packageManager)));
                builder.setVisibility(visibility);
                builder.setDefaults(defaults);
            // The click intent carries commandContent under the ltbaseLaunchName extra.
            mIntent = getStartAppIntent(id, commandContent);
            // The notification id is the request code, so each notification keeps its own
            // PendingIntent and tapping an older one delivers its own id.
            mPendingIntent = PendingIntent.getBroadcast(mContext, (int) id, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(mPendingIntent);
                builder.setChannelId(channelId);
            Logs.i(TAG,"showNotification_ex PushNotificationid PushNotificationid="+id);
            // The long id is cast to int here and for the request code, so ids that agree in their
            // low 32 bits share one slot. For example, 4294967297 becomes 1 and replaces
            // notification 1.
            manager.notify((int) id, builder.build());

        }else {
            // 8.0 以下不设置通知渠道
            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
            // Below API 26 the same fields are set through the compat builder, where priority and
            // defaults take effect directly.
            builder.setSmallIcon(LTRhelperUtil.getDrawableResIDByName(mContext,"ltbase_push_base_notification_smallicon"));
            if (title != null && !title.equals("")){
                builder.setContentTitle(title);
            }else {
                builder.setContentTitle(getAppName(mContext));
            }
            builder.setContentText(content);
            if (summary != null){
                builder.setSubText(summary);
            }
            if (ticker != null){
                builder.setTicker(ticker);
            }
            builder.setWhen(System.currentTimeMillis());
            builder.setPriority(priority);
            builder.setAutoCancel(autoCancel);
            builder.setOnlyAlertOnce(onlyAlertOnce);
            builder.setLargeIcon(drawableToBitmap(applicationInfo.loadIcon(packageManager)));
            builder.setVisibility(visibility);
            builder.setDefaults(defaults);
            mIntent = getStartAppIntent(id, commandContent);
            // This uses the same request-code scheme as the channel branch, so each id keeps its
            // own PendingIntent.
            mPendingIntent = PendingIntent.getBroadcast(mContext, (int) id, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(mPendingIntent);
            Logs.i(TAG,"showNotification_ex PushNotificationid else PushNotificationid="+id);
            manager.notify((int) id, builder.build());
        }
    }

    /**
     * 配置Notifiaction 点击后跳转Intent
     * @param id
     * @param command 作为 ltbaseLaunchName 附加到Intent
     */
    private Intent getStartAppIntent(long id, String command){
        // The explicit component sends the tap only to this app's click receiver, but the action
        // must still match what that receiver checks.
        Intent intent = new Intent(mContext, LTBase_Push_NotificationClickReceiver.class );
        intent.setAction(LTBase_Push_NotificationClickReceiver.ClickReceiverAction + mContext.getPackageName() );
        // The receiver reads this back with getLong, so the id must stay a long extra.
        intent.putExtra("ltbaseNotifiCationID", id);
        intent.putExtra("ltbaseLaunchName", command);
        return intent;
    }

    //   Drawable转换成Bitmap
    private  Bitmap drawableToBitmap(Drawable drawable){
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // An opaque drawable gets the 16-bit RGB_565 config; any other keeps its alpha with
        // ARGB_8888.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity()!= PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // The bounds match the bitmap, so drawing onto the canvas fills it exactly.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Apk的名字呀
     * @param ctx
     * @return
     */

    public static String getAppName(Context ctx) {
        String packageName = ctx.getPackageName();
        PackageManager packageManager = null;
        ApplicationInfo info = null;
        String name = null;
        try {
            packageManager = ctx.getPackageManager();
            // The label comes from the application info of the context's own package.
            info = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            name = ctx.getPackageManager().getApplicationLabel(info)
                    .toString();
        } catch (Exception e) {
            // Any failure returns null, and showNotification_ex then passes null as the title.
            name = null;
            e.printStackTrace();
        }
        return name;
    }

}
