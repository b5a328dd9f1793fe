/*
 * A modal dialog built in code with an optional title, a message and confirm and cancel buttons.
 * It cannot be closed with the back key or an outside touch, so it is closed through its buttons
 * or the countdown. A click stops any countdown, dismisses the dialog and then calls the matching
 * listener method. show with a countdown labels the confirm button with the seconds left and
 * confirms on its own when time runs out.
 */
package com.zenmelin.sdk.base.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;

/**
 * 提示框：标题（可选）、内容、确定/取消按钮
 */
public class LTTip extends Dialog implements View.OnClickListener {

	/**
	 * 按钮点击回调
	 */
	public interface OnTipClickListener {
		void onClickConfirm();

		void onClickCancel();
	}

	/**
	 * May be null; clicks then only close the dialog.
	 */
	private final OnTipClickListener mListener;
	/**
	 * Base label for the confirm button. The countdown appends "(n)" to it and restores the plain
	 * label when it ends.
	 */
	private final String mConfirmText;
	private TextView mTitleView;
	private TextView mMessageView;
	private Button mConfirmBtn;
	private Button mCancelBtn;
	/**
	 * Only one countdown runs at a time; a new show or any click cancels it.
	 */
	private CountDownTimer mTimer;

	/**
	 * @param context     activity
	 * @param onlyConfirm true 只显示确定按钮
	 * @param confirmText 确定按钮文字
	 * @param cancelText  取消按钮文字（为空时不显示取消按钮）
	 * @param message     提示内容
	 * @param listener    点击回调
	 */
	public LTTip(Context context, boolean onlyConfirm, String confirmText, String cancelText, String message,
			OnTipClickListener listener) {
		super(context);
		this.mListener = listener;
		// A null or empty confirm text falls back to "OK".
		this.mConfirmText = TextUtils.isEmpty(confirmText) ? "OK" : confirmText;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The back key and outside touches do not close the dialog, so its buttons or the
		// countdown must end it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		int padding = LTSDKUtils.dip2px(context, 16);
		root.setPadding(padding, padding, padding, padding);

		mTitleView = new TextView(context);
		mTitleView.setTextColor(Color.BLACK);
		mTitleView.setTextSize(18);
		mTitleView.setGravity(Gravity.CENTER);
		mTitleView.setVisibility(View.GONE);
		root.addView(mTitleView);

		mMessageView = new TextView(context);
		mMessageView.setTextColor(Color.DKGRAY);
		mMessageView.setTextSize(15);
		mMessageView.setGravity(Gravity.CENTER);
		mMessageView.setPadding(0, padding / 2, 0, padding);
		mMessageView.setText(message == null ? "" : message);
		root.addView(mMessageView);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setGravity(Gravity.CENTER);

		mCancelBtn = new Button(context);
		mCancelBtn.setText(cancelText == null ? "" : cancelText);
		mCancelBtn.setOnClickListener(this);
		// The cancel button is hidden when onlyConfirm is set or there is no cancel text. A GONE
		// view takes no space, so the confirm button then fills the row.
		if (onlyConfirm || TextUtils.isEmpty(cancelText)) {
			mCancelBtn.setVisibility(View.GONE);
		}
		// Width 0 with weight 1 on both buttons splits the row into equal halves.
		buttons.addView(mCancelBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		mConfirmBtn = new Button(context);
		mConfirmBtn.setText(mConfirmText);
		mConfirmBtn.setOnClickListener(this);
		buttons.addView(mConfirmBtn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		root.addView(buttons);
		setContentView(root);
	}

	/** 设置标题（为空时隐藏） */
	public void setTitleText(String title) {
		if (TextUtils.isEmpty(title)) {
			mTitleView.setVisibility(View.GONE);
		} else {
			mTitleView.setText(title);
			mTitleView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示并倒计时，确定按钮上显示剩余秒数，倒计时结束自动执行确定
	 *
	 * @param millisInFuture    总时长（毫秒）
	 * @param countDownInterval 间隔（毫秒）
	 */
	public void show(long millisInFuture, long countDownInterval) {
		// Any countdown from an earlier call is cancelled first, so two timers never update the
		// button together.
		show();
		stopTimer();
		mTimer = new CountDownTimer(millisInFuture, countDownInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Seconds are floored by integer division, so 2999 ms left shows "(2)".
				mConfirmBtn.setText(mConfirmText + "(" + (millisUntilFinished / 1000) + ")");
			}

			@Override
			public void onFinish() {
				mConfirmBtn.setText(mConfirmText);
				// Confirms only if the dialog is still on screen, so a dialog closed some other
				// way does not fire onClickConfirm late.
				if (isShowing()) {
					onClick(mConfirmBtn);
				}
			}
		};
		mTimer.start();
	}

	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public void onClick(View v) {
		// The countdown is stopped first, so it cannot confirm a second time after this click.
		stopTimer();
		if (v == mConfirmBtn) {
			Logs.i("LTBaseSDKLog", "LTTip onClickConfirm");
			try {
				// dismiss can throw once the dialog's activity is gone; the listener is still
				// called after that.
				dismiss();
			} catch (Exception e) {
				// already gone
			}
			if (mListener != null) {
				mListener.onClickConfirm();
			}
		} else if (v == mCancelBtn) {
			Logs.i("LTBaseSDKLog", "LTTip onClickCancel");
			try {
				dismiss();
			} catch (Exception e) {
				// already gone
			}
			if (mListener != null) {
				mListener.onClickCancel();
			}
		}
	}
}
