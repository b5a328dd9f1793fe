/*
 * Shows a short-lived welcome banner naming the signed-in user at the top of an activity's window,
 * then removes it again. Every caller shares one lazily created instance, so the banner view and
 * window manager held in its fields describe the single banner currently on screen. The
 * no-argument Show derives the displayed name from LTBaseDataCollector's user info and, like
 * Show(act, nickname), hands off to the private Show with a two-second lifetime. That method
 * closes any existing banner, cancels its pending close, schedules a new one, then inflates the
 * layout and adds it as a non-focusable window; Close takes it down.
 */
package com.zenmelin.sdk.base.account.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.TextView;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.notch.LTHasNotchInScreen;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

public class LTAccountAutoLoginFloatFrame {
	
	private WindowManager mWindowManager = null;
	private WindowManager.LayoutParams mLayoutParams = null;
	private View WelcomeView = null;
	/**
	 * Vertical offset in pixels from the top edge, used when the screen is landscape or has no
	 * notch.
	 */
	private static final int FloatFrame_TOP = 25;
	private AnimationSet mFadeInSet;
	private static LTAccountAutoLoginFloatFrame mShowFloatFrame;
	/**
	 * Bound to the main looper so the delayed Close runs on the UI thread that added the view.
	 */
	private Handler mCloseHandler = new Handler(Looper.getMainLooper());

	public static LTAccountAutoLoginFloatFrame getInstance() {
		if (null == mShowFloatFrame) {
			mShowFloatFrame = new LTAccountAutoLoginFloatFrame();
		}
		return mShowFloatFrame;
	}

	public void Show(Activity act,String userNickname){
		this.Show(act,2,userNickname);
	}

	public void Show(){
		String name = "";
		if(LTBaseDataCollector.getInstance().getUserInfo().getUserType() == 0){
			if (LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("phone")){
				name = LTBaseDataCollector.getInstance().getUserInfo().getUserPhone();
				Logs.i("LTBaseSDKLog", "LTAccountAutoLoginFloatFrame Show getUserPhone showName = " + name);
			}else if (LTBaseDataCollector.getInstance().getUserInfo().getCurrentUserType().equals("email")){
				name = LTBaseDataCollector.getInstance().getUserInfo().getUserEmail();
				Logs.i("LTBaseSDKLog", "LTAccountAutoLoginFloatFrame Show  getUserEmail showName = " + name);
			}else {
				name = LTBaseDataCollector.getInstance().getUserInfo().getUserName();
			}
		}else if (LTBaseDataCollector.getInstance().getUserInfo().getUserType() == 2){
			// Third-party login: types 4, 3, 5 and 6 each pick their own format resource with the
			// nickname inserted; any other value shows the nickname unchanged.
			if(LTBaseDataCollector.getInstance().getUserInfo().getUserLoginOtherType() == 4){
				name = LTBaseDataCollector.getInstance().getmActivity().getString(
						LTRhelperUtil.getStringResIDByName(
								LTBaseDataCollector.getInstance().getmActivity(),
								"ltbase_dialog_loading_tip_otherUser_FB"), LTBaseDataCollector.getInstance().getUserInfo().getUserNick());
			}else if(LTBaseDataCollector.getInstance().getUserInfo().getUserLoginOtherType() == 3){
				name = LTBaseDataCollector.getInstance().getmActivity().getString(
						LTRhelperUtil.getStringResIDByName(
								LTBaseDataCollector.getInstance().getmActivity(),
								"ltbase_dialog_loading_tip_otherUser_GOOGLE"), LTBaseDataCollector.getInstance().getUserInfo().getUserNick());
			}else if(LTBaseDataCollector.getInstance().getUserInfo().getUserLoginOtherType() == 5){
				name = LTBaseDataCollector.getInstance().getmActivity().getString(
						LTRhelperUtil.getStringResIDByName(
								LTBaseDataCollector.getInstance().getmActivity(),
								"ltbase_dialog_loading_tip_otherUser_AppleSign"), LTBaseDataCollector.getInstance().getUserInfo().getUserNick());
			}else if(LTBaseDataCollector.getInstance().getUserInfo().getUserLoginOtherType() == 6){
				name = LTBaseDataCollector.getInstance().getmActivity().getString(
						LTRhelperUtil.getStringResIDByName(
								LTBaseDataCollector.getInstance().getmActivity(),
								"ltbase_dialog_loading_tip_otherUser_Twitter"), LTBaseDataCollector.getInstance().getUserInfo().getUserNick());
			}
			else {
				name = LTBaseDataCollector.getInstance().getUserInfo().getUserNick();
			}
		}else {
			// Any user type other than 0 or 2 shows a localized tourist label instead of a name.
			name = LTRhelperUtil.getString(
					LTBaseDataCollector.getInstance().getmActivity(),
					"ltbase_dialog_loading_tip_tourist");
		}
		this.Show(LTBaseDataCollector.getInstance().getmActivity(),2,name);
	}

	private void Show(final Activity act, final int time, String name) {
		// Removing pending callbacks matters: if Show runs at 0 s and again at 1.5 s, the first
		// close would otherwise fire at 2 s and drop the new banner after only 0.5 s.
		this.Close();
		mCloseHandler.removeCallbacksAndMessages(null);
		// A time of zero or less schedules no close, so the banner stays until Close is called.
		if (time > 0) {
			mCloseHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Close();
				}
			},time * 1000);
		}
		
		mWindowManager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
		
		mFadeInSet = new AnimationSet(true);
		AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(1500);
		fadeIn.setStartOffset(0);
		mFadeInSet.addAnimation(fadeIn);
		mFadeInSet.setFillBefore(false);
		mFadeInSet.setFillAfter(true);
		
		WelcomeView = LayoutInflater.from(act).inflate(
				LTRhelperUtil.getLayoutResIDByName(act, "ltbase_account_ui_loginwelcome_bg"), null);
		
		TextView username = WelcomeView.findViewById(LTRhelperUtil.getIdResIDByName(act, "ltbase_ui_loginwelcom_username"));

			// A 20-character name becomes its first 15 characters plus "...", 18 characters in
			// all.
			if (name.length() > 15) {
				username.setText(name.substring(0, 15) + "...");
			} else {
				username.setText(name);
			}
		
		mLayoutParams = new WindowManager.LayoutParams();
		mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mLayoutParams.format = PixelFormat.RGBA_8888; 
		mLayoutParams.alpha = 0.9f;
		mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

		mLayoutParams.y = FloatFrameMarginTop();
		// Not focusable, so key input keeps going to the activity's window beneath the banner.
		mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		// 添加WelcomeView
		mWindowManager.addView(WelcomeView, mLayoutParams);

		LTSDKUtils.hideSystemUI(act.getWindow());
	}

	/**
	 * In portrait with a notch, uses the reported notch height, falling back to 90 pixels when
	 * that is zero or negative; otherwise uses FloatFrame_TOP. It reads the collector's activity,
	 * not the activity passed to Show.
	 */
	private int FloatFrameMarginTop(){
		int FrameMarginTopSize;
		// 竖屏且有刘海时避开刘海高度
		if (!LTSDKUtils.IsLandscape(LTBaseDataCollector.getInstance().getmActivity())
				&& LTHasNotchInScreen.getInstance().hasNotchInScreen_CurrentState(LTBaseDataCollector.getInstance().getmActivity())) {
			FrameMarginTopSize = LTHasNotchInScreen.getInstance().getNotchPixelSize_height(LTBaseDataCollector.getInstance().getmActivity());
			if (FrameMarginTopSize <= 0) {
				FrameMarginTopSize = 90;
			}
		} else {
			FrameMarginTopSize = FloatFrame_TOP;
		}
		return  FrameMarginTopSize;
	}
	
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 25 dp at density 2.75 gives
		// 68.75 + 0.5 = 69.25, so 69.
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * Does nothing when no banner is shown; both fields are cleared after removal so a second
	 * call, such as the delayed one after a manual close, does not remove the view again.
	 */
	public void Close() {
		if (null != mWindowManager) {
			if (null != WelcomeView) {
				mWindowManager.removeView(WelcomeView);
				
				WelcomeView = null;
				mWindowManager = null;
			}
		}
	}

}
