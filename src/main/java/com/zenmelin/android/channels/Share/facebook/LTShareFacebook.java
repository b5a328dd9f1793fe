/*
 * Sends content through the Facebook share dialog and reports the outcome to an LTShareCallback.
 * Init must run first: it creates the callback manager and dialog and registers the result
 * listener that the other methods rely on. A share request flows from LTBaseSendShare, which picks
 * a builder by the share flag, into doshare, which either opens the dialog or reports failure at
 * once. Results come back through onActivityResult, which must be forwarded from the host
 * activity, and end in the registered listener. The remaining lifecycle and overloaded send
 * methods do nothing.
 */
package com.zenmelin.android.channels.Share.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.zenmelin.android.channels.Share.facebook.Info.LTShare_Channels_Info;
import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.base.share.LTBaseShareLogin;
import com.zenmelin.sdk.base.share.LTShareCallback;
import com.zenmelin.sdk.base.share.LTShareParams;
import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

public class LTShareFacebook extends LTBaseShareLogin{
	/**
	 * Created in Init and used in onActivityResult to route the dialog's activity result to the
	 * listener registered on shareDialog.
	 */
	CallbackManager callbackManager;
	ShareDialog shareDialog;
	/**
	 * Set on each LTBaseSendShare call, so the result of a share goes to the callback of the most
	 * recent request; every report is skipped while it is null.
	 */
	public LTShareCallback mLTShareCallback;
	private final int THUMB_SIZE = 150;

	@Override
	public void Init(final Activity activity) {
		Logs.fi("ltshareLogin", " LTShareFacebook FBVersion: "+FacebookSdk.getSdkVersion() +" ltsgareversion: "+ LTShare_Channels_Info.PUSHBASE_VER);
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(activity);
		// 6 is the Facebook share channel id reported to the callback
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				Logs.fi("ltshareLogin", " onSuccess facebook share registerCallback onSuccess");
				if (mLTShareCallback != null) {
					mLTShareCallback.LTBaseShareSuccess(LTShareParams.Share_Type_Facebook);
				}
			}

			@Override
			public void onCancel() {
				Logs.fi("ltshareLogin", " onCancel ");
				if (mLTShareCallback != null) {
					// A cancelled share is reported as a failure with code 0, the same report as
					// an error, so the callback cannot tell the two apart.
					mLTShareCallback.LTBaseShareFail(LTShareParams.Share_Type_Facebook, 0);
				}
			}

			@Override
			public void onError(FacebookException error) {
				Logs.fi("ltshareLogin", " FacebookException error = "+error.toString());
				if (mLTShareCallback != null) {
					mLTShareCallback.LTBaseShareFail(LTShareParams.Share_Type_Facebook, 0);
				}
			}
		}, 132443);
	}

	/**
	 * Without this forwarding the registered success, cancel and error handlers never run;
	 * callbackManager is null until Init has run.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void Destroyed() {

	}

	/**
	 * The type argument is ignored and the Facebook type is always reported; a null, empty or
	 * unknown share flag matches no branch, so nothing is shared and the callback is never told.
	 */
	@Override
	public void LTBaseSendShare(int type, LTShareParams params, LTShareCallback callback) {
		// Stored before dispatch so that both the immediate failure paths and the later dialog
		// result reach this request's callback.
		this.mLTShareCallback = callback;
		String shareFlag = params.getShareFlag();
		if (!LTSDKUtils.isEmpty(shareFlag) && shareFlag.equals(LTShareParams.Share_Flag_Text)){
			doShareText(params);
		}else if (!LTSDKUtils.isEmpty(shareFlag) && shareFlag.equals(LTShareParams.Share_Flag_TextImage)){
			doShareImage(params); 
		}else if (!LTSDKUtils.isEmpty(shareFlag) && shareFlag.equals(LTShareParams.Share_Flag_Link)){
			doShareLink(params);
		}
	}

	@Override
	public void LTBaseSendShare(LTShareParams params,
                                LTShareCallback callback) {

	}

	@Override
	public void LTBaseSendShareTask(String category, LTShareParams params,
                                    LTShareCallback callback) {

	}

	@Override
	public void LTBaseSendShareTask(int type, String category, LTShareParams params,
                                    LTShareCallback callback) {

	}

	/**
	 * Text-only sharing is not supported here: it logs and reports failure at once without opening
	 * any dialog.
	 */
	private void doShareText(LTShareParams params) {
		Logs.fi("ltshareLogin", "doShareText fail 分享失败");
		if (mLTShareCallback != null) {
			mLTShareCallback.LTBaseShareFail(LTShareParams.Share_Type_Facebook, 0);
		}
	}

	/**
	 * A path starting with "http" is passed to Facebook as a remote image URL, and any other path
	 * is decoded as a local file into a bitmap; the photo stays null if the path is empty or the
	 * file cannot be decoded.
	 */
	private void doShareImage(LTShareParams params) {
		SharePhoto photo = null;
		Bitmap bitmap = null;
		String imagePath = params.getShareImagepath();
		if (!LTSDKUtils.isEmpty(imagePath)) {
			if (imagePath.startsWith("http")) {
				photo = new SharePhoto.Builder()
						.setImageUrl(Uri.parse(imagePath))
						.build();
			} else {
				bitmap = BitmapFactory.decodeFile(imagePath);
				if (bitmap != null) {
					Logs.i("ltshareLogin", "share thumbBmp  原始 = " + (bitmap.getByteCount()) + " getWidth = " + (bitmap.getWidth()) + " getHeight = " + (bitmap.getHeight()));
					photo = new SharePhoto.Builder()
							.setBitmap(bitmap)
							.build();
				} else {
					Logs.i("ltshareLogin", "share thumbBmp  原始 = null");
				}
			}
		}
		SharePhotoContent content = new SharePhotoContent.Builder()
				.addPhoto(photo)
				.build();
		doshare(content);
	}


	/**
	 * Shares the URL as the link and the title as the quote text shown with it.
	 */
	private void doShareLink(LTShareParams params) {
		String share_url = params.getShareUrl();
		String share_message = params.getShareTitle();
		ShareLinkContent content = new ShareLinkContent.Builder()
				.setContentUrl(Uri.parse(share_url))
				.setQuote(share_message)
				.build();
		doshare(content);
	}

	/**
	 * Opens the dialog only when link content can be shown at all and this particular content can
	 * be shown in automatic mode; otherwise it shows a toast from the
	 * "ltbase_share_fb_sharefail_noinstall" string resource and reports failure.
	 */
	private void doshare(ShareContent content){
		boolean canshowshare = shareDialog.canShow(content, ShareDialog.Mode.AUTOMATIC);
		Logs.fi("ltshareLogin", " doshare canshowshare + "+canshowshare);
		if (ShareDialog.canShow(ShareLinkContent.class) && canshowshare) {
			shareDialog.show(content);
		}else{
			String message = LTRhelperUtil.getString(LTBaseDataCollector.getInstance().getmActivity(), "ltbase_share_fb_sharefail_noinstall");
			// The application context is preferred for the toast and the activity is the fallback;
			// with neither available only a log line is written, but failure is still reported
			// below.
			if (LTBaseDataCollector.getInstance().getApplication() != null) {
				Toast.makeText(LTBaseDataCollector.getInstance().getApplication(),message , Toast.LENGTH_SHORT).show();
			}else if (LTBaseDataCollector.getInstance().getmActivity() != null){
				Toast.makeText(LTBaseDataCollector.getInstance().getmActivity(),message , Toast.LENGTH_SHORT).show();
			}else{
				Logs.fi("ltshareLogin", " getApplication and  getmActivity null ");
			}
			if (mLTShareCallback != null) {
				mLTShareCallback.LTBaseShareFail(LTShareParams.Share_Type_Facebook, 0);
			}
		}
	}
}
