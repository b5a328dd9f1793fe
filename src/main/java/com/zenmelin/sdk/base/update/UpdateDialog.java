/*
 * Shows a progress dialog for an update download and refreshes it from messages posted to its
 * public handler. Each message carries bytes received in arg1 and total bytes in arg2. The handler
 * turns these into a percentage for a clip drawable and a percent label, and into a readable size
 * text. The views exist only after onCreate has run init, so messages that arrive before the
 * dialog is shown change nothing. Back, menu and search keys are swallowed, so keys cannot close
 * the dialog.
 */
package com.zenmelin.sdk.base.update;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import java.text.DecimalFormat;

public class UpdateDialog extends Dialog{

	public static final int MB_2_BYTE = 1024 * 1024;
	public static final int KB_2_BYTE = 1024;
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the dialog. Only messages with code 291 are handled; UpdateUtils.updateView posts that code.
	 */
	public Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==291)
			{
				Logs.i("LTBaseSDKLog", "msg.arg1="+msg.arg1+"msg.arg2="+msg.arg2);
				// A total of zero or less means the size is not known yet; UpdateUtils sends -1 in
				// that case, and such messages are skipped.
				if(msg.arg2>0)
				{
					Logs.i("LTBaseSDKLog", "msg.arg1="+getNotiPercent(msg.arg1, msg.arg2));
					// getNotiPercent returns digits only, so the string parses straight back to an
					// int from 0 to 100.
					int percent=Integer.valueOf(getNotiPercent(msg.arg1, msg.arg2));
					if(mClipDrawable!=null)
					{
						// Clip drawable levels run from 0 to 10000, so 25% becomes level 2500 and
						// shows a quarter of the bar.
						mClipDrawable.setLevel(percent*100);
						mPercentText.setText(percent+"%");
						mSizeText.setText(getAppSize(msg.arg1)+"/"+getAppSize(msg.arg2));
					}
				}
			}
		}
		
	};
	
	private Context mContext;
	private TextView mSizeText;
	private TextView mPercentText;
	private ClipDrawable mClipDrawable;
	public UpdateDialog(Context context, int theme) {
		super(context, theme);
		this.mContext=context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(mContext);
	}
	
	final static DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##"); 
	/**
	 * Returns the whole-number percent as text, rounded down. For 512 of 2048 bytes it gives 0.25,
	 * then "25". If more bytes arrived than the total, it gives "100". If either value is zero or
	 * less, it gives "0".
	 */
	static public String getNotiPercent(long bytesSoFar, long max)
	{
		int percent=0;
		if(bytesSoFar>0&&max>0&&bytesSoFar>max)
		{
			percent=100;
		}else if(bytesSoFar>0&&max>0)
		{
			double d=(double)bytesSoFar/(double)max;
			percent=(int)(d*100);
		}
		
		StringBuilder sb=new StringBuilder(16);
		sb.append(percent);
		return sb.toString();
	}
	
	/**
	 * 将字节大小转换为文件大小
	 */
	static public CharSequence getAppSize(long size) {
		// Uses 1024-based units and up to two decimals with no trailing zeros: 1572864 gives
		// "1.5M", 2097152 gives "2M", 1536 gives "1.5K" and 512 gives "512B".
		if (size <= 0) {
			return "0M";
		} else if (size >= MB_2_BYTE) {
			StringBuilder sb=new StringBuilder(16);
			sb.append(DOUBLE_DECIMAL_FORMAT.format((double) size / MB_2_BYTE));
			sb.append("M");
			return sb.toString();
			
		} else if (size >= KB_2_BYTE) {
			StringBuilder sb=new StringBuilder(16);
			sb.append(DOUBLE_DECIMAL_FORMAT.format((double) size / KB_2_BYTE));
			sb.append("K");
			return sb.toString();
			
		} else {
			return size + "B";
		}
	}
	

	
	/**
	 * Looks up the layout and view ids by resource name rather than by R constants, then makes the
	 * inflated view the dialog content.
	 */
	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View root = inflater.inflate(LTRhelperUtil.getLayoutResIDByName(mContext, "ltbase_update_loading"), null);
		ImageView imageView=root.findViewById(LTRhelperUtil.getIdResIDByName(mContext, "ltbase_update_progress"));
		// The image in that layout must hold a ClipDrawable, or this cast throws when the dialog
		// is created.
		mClipDrawable = (ClipDrawable) imageView.getDrawable();
		mSizeText=root.findViewById(LTRhelperUtil.getIdResIDByName(mContext,"ltbase_upadate_tv1"));
		mPercentText=root.findViewById(LTRhelperUtil.getIdResIDByName(mContext,"ltbase_upadate_tv2"));
		this.setContentView(root);

	}
	
	
	/**
	 * The checks below consume a key by returning true before the event reaches the dialog.
	 * Returning false from super would let Back cancel the dialog.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logs.i("LTBaseSDKLog", "dispatchKeyEvent  event.getKeyCode() = "+event.getKeyCode());
		if (event.getAction() == KeyEvent.ACTION_UP) {
			  // 判断返回键 KEYCODE_BACK
			  if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					  return true;
				 } 
			  // 判断菜单键 KEYCODE_MENU
			  else if(event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
					  return true;
				 } 
			  else if(event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
					  return true;
				 } 
			  else if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				  Logs.i("LTBaseSDKLog", "dispatchKeyEvent  按下了");
					  return true;
				 } 
		}
		// Enter is consumed only on key up, so an Enter key-down still goes on to the default
		// handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN||event.getAction() == KeyEvent.ACTION_MULTIPLE) {
			  // 判断返回键 KEYCODE_BACK
			  if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					  return true;
				 } 
			  // 判断菜单键 KEYCODE_MENU
			  else if(event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
					  return true;
				 } 
			  else if(event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
					  return true;
				 } 
		}
		return super.dispatchKeyEvent(event);
	}

	
}
