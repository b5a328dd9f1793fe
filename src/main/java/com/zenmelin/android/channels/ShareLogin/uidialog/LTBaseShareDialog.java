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

/**
 * Wraps an AlertDialog holding a grid of share items. reShape supplies the activity that dismiss
 * needs.
 */
public class LTBaseShareDialog{

	private AlertDialog alertDialog;
	private GridView gridview;
	private Activity mActivity;
	private AdapterView.OnItemClickListener mListener;

	public LTBaseShareDialog(Context mcontext, DialogInterface.OnCancelListener onCancelListener){
		alertDialog = new AlertDialog.Builder(mcontext).create();
		alertDialog.setOnCancelListener(onCancelListener);
		if(alertDialog.isShowing()){
			alertDialog.cancel();
		}
	}

	public void show(){  
		alertDialog.show();  
	}  

	public void dismiss() {
		// Before reShape, no activity is known, so dismiss does nothing.
		if (mActivity == null) {
			return ;
		}
		// Posts to the UI thread, so dismiss may be called from any thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
			}
		});
	}

	public void reShape(Activity mActivity,
                        ArrayList<LTBaseShareItemNode> itemArray,
                        AdapterView.OnItemClickListener listener) {
		this.mListener = listener;
		// At most 5 columns. For example, 3 items give 3 columns, and 8 items give 5 columns over
		// 2 rows.
		int clum_Num = itemArray.size() >= 5 ? 5 : itemArray.size();

		Window window;

		this.mActivity = mActivity;
		View mView = LayoutInflater.from(mActivity).inflate(LTRhelperUtil.getLayoutResIDByName(mActivity, "ltsharebase_dialog"), null, false);
		if (mView == null)
			Logs.i("ltshareLogin", " reShape mView is null");
		else
			Logs.i("ltshareLogin", " reShape mView =  " + mView);
		GridView gridview = mView.findViewById(LTRhelperUtil.getIdResIDByName(mActivity, "lt_gridview"));
		if (gridview == null)
			Logs.i("ltshareLogin", " gridview is null");
		else
			Logs.i("ltshareLogin", " gridview  = " + gridview);
		gridview.setNumColumns(clum_Num);
		gridview.setOnItemClickListener(mListener);
		// Shown before setContentView. AlertDialog builds its own content on first show, which
		// would replace a view set earlier.
		if(!alertDialog.isShowing()) {
			show();
		}

		alertDialog.setContentView(mView);
		alertDialog.setCanceledOnTouchOutside(false);
		window = alertDialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width =WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		lp.windowAnimations = LTRhelperUtil.getStyleResIDByName(mActivity,"LTBase_pop_enter_exit_Theme");
		// The window sits at the bottom, wraps its content and is locked to landscape.
		lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

		window.setAttributes(lp);
		// The adapter gets the same column count so icon sizes match the grid.
		LTBaseShareDialogAdapter mAdapter = new LTBaseShareDialogAdapter( mActivity , itemArray,  clum_Num);
		gridview.setAdapter(mAdapter);
	}


}
