/*
 * Shows a toast on the main thread from any thread; a null context or null text shows nothing.
 */
package com.zenmelin.sdk.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示 Toast（任意线程可调用，在主线程显示）
 */
public class LTToast {

	/**
	 * @param duration 0 短时 其他 长时
	 */
	public static void makeText(final Context context, final String text, final int duration) {
		if (context == null || text == null) {
			return;
		}
		Runnable show = new Runnable() {
			@Override
			public void run() {
				// Only 0, which is LENGTH_SHORT, gives a short toast; any other value, such as 5,
				// gives a long one.
				Toast.makeText(context, text, duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}
}
