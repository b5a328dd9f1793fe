/*
 * Shows one shared loading dialog at a time, built in code from an animated image or a progress
 * spinner above a line of text. Show and stop are posted to the main thread when called from other
 * threads, so they run there in call order. Show first dismisses any dialog held in the static
 * field and then stores the new one, which stop dismisses and clears.
 */
package com.zenmelin.sdk.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

/**
 * 全局加载框（同一时间只有一个）
 */
public class LTLoading {

	/**
	 * The current dialog. It keeps a reference to the context passed to show until stop or the
	 * next show.
	 */
	private static Dialog mLoadingDialog;

	/**
	 * 显示加载框
	 *
	 * @param context    activity
	 * @param text       提示文字
	 * @param cancelable 是否可按返回键取消
	 */
	public static void show_Loading(final Context context, final String text, final boolean cancelable) {
		if (context == null) {
			return;
		}
		runOnMain(new Runnable() {
			@Override
			public void run() {
				try {
					// A finishing activity can no longer add windows, so showing the dialog would
					// throw.
					if (context instanceof Activity && ((Activity) context).isFinishing()) {
						return;
					}
					// The old dialog is replaced instead of stacked, so at most one dialog is
					// tracked.
					dismiss();
					Dialog dialog = new Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(createView(context, text));
					if (dialog.getWindow() != null) {
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					}
					dialog.setCancelable(cancelable);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					// Stored only after show succeeds; if showing fails the field stays null,
					// because dismiss already cleared it.
					mLoadingDialog = dialog;
				} catch (Exception e) {
					Logs.i("LTBaseSDKLog", "LTLoading show_Loading e = " + e);
				}
			}
		});
	}

	/**
	 * 关闭加载框
	 */
	public static void stop_Loading() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
	}

	/** 加载框是否显示中 */
	public static boolean isShowing() {
		// Reads the field without posting, so on a background thread it may not yet reflect a show
		// or stop that is still queued.
		return mLoadingDialog != null && mLoadingDialog.isShowing();
	}

	private static void dismiss() {
		try {
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		} catch (Exception e) {
			Logs.i("LTBaseSDKLog", "LTLoading stop_Loading e = " + e);
		}
		// Cleared even when dismiss threw, so a dead dialog is not kept.
		mLoadingDialog = null;
	}

	private static LinearLayout createView(Context context, String text) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int padding = LTSDKUtils.dip2px(context, 16);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundColor(Color.parseColor("#CC000000"));

		int imgId = LTRhelperUtil.getDrawableResIDByName(context, "ltbase_loading_circle");
		int animId = LTRhelperUtil.getAnimResIDByName(context, "ltbase_loading_anim");
		// Falls back to a plain ProgressBar when either resource is not found, which the lookups
		// report as id 0.
		if (imgId != 0 && animId != 0) {
			ImageView img = new ImageView(context);
			img.setImageResource(imgId);
			layout.addView(img);
			Animation anim = AnimationUtils.loadAnimation(context, animId);
			img.startAnimation(anim);
		} else {
			layout.addView(new ProgressBar(context));
		}
		TextView tv = new TextView(context);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		tv.setText(text == null ? "" : text);
		tv.setPadding(0, LTSDKUtils.dip2px(context, 8), 0, 0);
		layout.addView(tv);
		return layout;
	}

	private static void runOnMain(Runnable runnable) {
		// On the main thread the runnable runs at once; from other threads it is posted and runs
		// later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}
}
