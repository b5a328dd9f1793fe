/*
 * Broadcast receiver that only logs that a broadcast arrived and the intent's target package,
 * which is logged as "null" when the intent names none; it takes no other action on the intent.
 */
package com.zenmelin.android.channels.Push.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenmelin.sdk.utils.Log.Logs;

public class LTPushBaseWakedResultReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logs.fi("LTPush", " LTPushBaseWakedResultReceiver onReceive");
		Logs.fi("LTPush", " LTPushBaseWakedResultReceiver onReceive intent:"+intent.getPackage());
	}
}
