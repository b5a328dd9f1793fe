/*
 * Keeps the most recently created logo activity in a static field, so closeLogoActivity can finish
 * it from any class without holding a reference.
 */
package com.zenmelin.sdk.base.logo;

import android.app.Activity;
import android.os.Bundle;

import com.zenmelin.sdk.utils.Log.Logs;

/**
 * 闪屏 logo 页；退出游戏时由 closeLogoActivity 关闭
 */
public class LTBaseLogoScreenActivity extends Activity {

	private static LTBaseLogoScreenActivity mLogoActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLogoActivity = this;
	}

	/**
	 * 关闭 logo 页（未显示时不做任何事）
	 */
	public static void closeLogoActivity() {
		if (mLogoActivity != null) {
			Logs.i("LTBaseSDKLog", "LTBaseLogoScreenActivity closeLogoActivity");
			mLogoActivity.finish();
			// Cleared after finish, so later calls find null and do nothing.
			mLogoActivity = null;
		}
	}
}
