/*
 * Bottom-anchored share picker dialog that shows a grid of share items. The constructor creates
 * the underlying AlertDialog; reShape then shows it, inflates the grid layout, sets the column
 * count and window attributes, and attaches an adapter over the items. dismiss works only after
 * reShape, because it needs the activity recorded there.
 */
package com.zenmelin.android.channels.ShareLogin.uidialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import java.util.ArrayList;

public class LTBaseShareDialog{

	private AlertDialog alertDialog;
	private GridView gridview;
	private Activity mActivity;
	private AdapterView.OnItemClickListener mListener;

	/**
	 * The dialog is created at once but not shown; the cancel listener fires when the user cancels
	 * it, for example with the back key.
	 */
	public LTBaseShareDialog(Context context, DialogInterface.OnCancelListener onCancelListener){
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setOnCancelListener(onCancelListener);
		if(alertDialog.isShowing()){
			alertDialog.cancel();
		}
	}

	public void show(){  
		alertDialog.show();  
	}  

	/**
	 * Does nothing before reShape has stored an activity; the dismiss is posted to the UI thread
	 * so callers on any thread can use it.
	 */
	public void dismiss() {
		if (mActivity == null) {
			return ;
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Must be called on the UI thread since it shows and lays out the dialog; the grid uses at
	 * most five columns, so 7 items give 5 columns and 3 items give 3.
	 */
	public void reShape(Activity activity,
                        ArrayList<LTBaseShareItemNode> itemArray,
                        AdapterView.OnItemClickListener listener) {
		this.mListener = listener;
		int columnCount = itemArray.size() >= 5 ? 5 : itemArray.size();

		Window window;

		this.mActivity = activity;
		View contentView = LayoutInflater.from(activity).inflate(LTRhelperUtil.getLayoutResIDByName(activity, "ltsharebase_dialog"), null, false);
		if (contentView == null)
			Logs.i("ltshareLogin", " reShape mView is null");
		else
			Logs.i("ltshareLogin", " reShape mView =  " + contentView);
		GridView gridview = contentView.findViewById(LTRhelperUtil.getIdResIDByName(activity, "lt_gridview"));
		if (gridview == null)
			Logs.i("ltshareLogin", " gridview is null");
		else
			Logs.i("ltshareLogin", " gridview  = " + gridview);
		gridview.setNumColumns(columnCount);
		gridview.setOnItemClickListener(mListener);
		// The dialog is shown before setContentView because AlertDialog installs its own layout
		// when it is first shown, which would replace a content view set earlier.
		if(!alertDialog.isShowing()) {
			show();
		}

		alertDialog.setContentView(contentView);
		alertDialog.setCanceledOnTouchOutside(false);
		window = alertDialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width =WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		lp.windowAnimations = LTRhelperUtil.getStyleResIDByName(activity,"LTBase_pop_enter_exit_Theme");
		// The orientation is forced to landscape while the dialog window is in front.
		lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

		window.setAttributes(lp);
		LTBaseShareDialogAdapter adapter = new LTBaseShareDialogAdapter( activity , itemArray,  columnCount);
		gridview.setAdapter(adapter);
	}


}
