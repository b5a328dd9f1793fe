/*
 * Receives the scheduled local-push broadcast, checks that its action is this package's notice
 * action, reads the LTPushLocalData parcel from the nested extras bundle, and hands it to
 * LTBase_Push_FireBaseNotifiCation, which posts a notification under the data's own notification
 * id.
 */
package com.zenmelin.android.channels.Push.LocalService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenmelin.android.channels.Push.NotifiCation.LTBase_Push_FireBaseNotifiCation;
import com.zenmelin.sdk.base.bean.LTPushLocalData;
import com.zenmelin.sdk.utils.Log.Logs;

/**
 * @ 通知广播接收器
 */

public class LTBase_Push_Alarm_BroadcastReceiver extends BroadcastReceiver {

        private static Context mContext;
        private static int index = 0;
        private LTBase_Push_FireBaseNotifiCation mLTBase_Push_FireBaseNotifiCation;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
            mContext = context;
        Logs.fi("LTPush","LTBase_Push_Alarm_BroadcastReceiver onReceive Action = "+action);
        Logs.fi("LTPush","LTBase_Push_Alarm_BroadcastReceiver getPackageName  = "+"ltbase.pushserver.notice."+mContext.getPackageName());
        // The package name is the action suffix, so a broadcast whose action names a different
        // package is ignored.
        if (action.equals("ltbase.pushserver.notice." + mContext.getPackageName())) {
            Logs.fi("LTPush"," LTBase_Push_Alarm_BroadcastReceiver  getExtrass() = "+intent.getExtras().toString());

            // The data sits two levels down: a Bundle under ltbasePushExtraBundle holds the
            // parcelable under ltbaseLocalPushData, so the scheduling side must use these same
            // keys.
            Bundle intentExtra = intent.getBundleExtra("ltbasePushExtraBundle");
            LTPushLocalData pushData = intentExtra.getParcelable("ltbaseLocalPushData");


            if (pushData == null){
                return;
            }
            Logs.fi("LTPush"," LTBase_Push_Alarm_BroadcastReceiver  pushMap = "+pushData.toString());
            Logs.fi("LTPush"," LTBase_Push_Alarm_BroadcastReceiver  PushNotificationid = "+pushData.getNotificationId());
            // A new notifier is built for each broadcast, and a later push with the same
            // notification id replaces the earlier notification.
            mLTBase_Push_FireBaseNotifiCation = new LTBase_Push_FireBaseNotifiCation(mContext);
            mLTBase_Push_FireBaseNotifiCation.showNotificationBean(pushData.getNotificationId(),pushData);

        }

    }
}
