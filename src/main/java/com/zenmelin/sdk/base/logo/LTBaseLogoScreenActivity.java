package com.zenmelin.sdk.base.logo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

/**
 * 闪屏 logo 页：显示游戏图标，到时自动关闭；退出游戏时由 closeLogoActivity 关闭
 */
public class LTBaseLogoScreenActivity extends Activity {

	/** 显示时长（毫秒） */
	public static final long LOGO_SHOW_TIME = 2000;

	private static LTBaseLogoScreenActivity mLogoActivity;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mCloseRunnable = new Runnable() {
		@Override
		public void run() {
			if (!isFinishing()) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLogoActivity = this;
		FrameLayout layout = new FrameLayout(this);
		layout.setBackgroundColor(Color.WHITE);
		ImageView logo = new ImageView(this);
		int logoId = LTRhelperUtil.getDrawableResIDByName(this, "ltbase_app_icon");
		if (logoId != 0) {
			logo.setImageResource(logoId);
		}
		layout.addView(logo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(layout);
		mHandler.postDelayed(mCloseRunnable, LOGO_SHOW_TIME);
		Logs.i("LTBaseSDKLog", "LTBaseLogoScreenActivity onCreate");
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(mCloseRunnable);
		if (mLogoActivity == this) {
			mLogoActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * 关闭 logo 页（未显示时不做任何事）
	 */
	public static void closeLogoActivity() {
		if (mLogoActivity != null) {
			Logs.i("LTBaseSDKLog", "LTBaseLogoScreenActivity closeLogoActivity");
			if (!mLogoActivity.isFinishing()) {
				mLogoActivity.finish();
			}
			mLogoActivity = null;
		}
	}
}
