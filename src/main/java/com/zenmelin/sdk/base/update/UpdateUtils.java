/*
 * Downloads an update APK through the system DownloadManager while UpdateDialog shows progress,
 * and installs it when the download finishes. If storage permission is missing, the download
 * provider cannot be used, enqueueing fails or any step throws, it opens the URL in a viewing
 * activity instead. Progress flows from a content observer on the downloads provider to
 * updateView, then getBytesAndStatus, then a message to the dialog's handler. Completion comes as
 * a broadcast to checkDownloadStatus, which installs or tears down. One shared instance holds the
 * context, task id and file name, so downloadAPK must run before any callback reads them.
 */
package com.zenmelin.sdk.base.update;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.webkit.MimeTypeMap;

import com.zenmelin.sdk.base.utils.LTSDKUtils;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.res.LTRhelperUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class UpdateUtils {
	private static final String DOWNLOAD_MANAGER_PACKAGE_NAME = "com.android.providers.downloads";
	private DownloadManager downloadManager;
	/**
	 * Id returned by enqueue. Status and progress queries filter on it, so later callbacks read
	 * only this download.
	 */
	private long mTaskId;
	private boolean mPermission;
	private Context mContext;
	private static final Uri CONTENT_URI = Uri.parse("content://downloads/");
	private DownloadChangeObserver downloadObserver;
	/**
	 * Built eagerly once; all callers share the same state.
	 */
	private static final UpdateUtils mUpdateUtils = new UpdateUtils();
	private UpdateUtils() {
		
	}
	
	public static UpdateUtils getInstance() {
		return mUpdateUtils;
	}
	
	private Handler mHandler;
	private UpdateDialog mUpdateDialog;
	/**
	 * The app label plus ".apk". It may get a timestamp prefix so that install looks for the name
	 * the file was really saved under.
	 */
	private String mFileName;
	public void downloadAPK(final Context context, final String url) {
		// Set first because checkPermission reads mContext rather than a parameter.
		this.mContext = context;
		
		mFileName = getApplicationName(context);

		boolean resolveEnable = resolveEnable(context);
		Logs.i("LTBaseSDKLog", "resolveEnable="+resolveEnable);
		
		checkPermission();
		// 检查权限
		if(!mPermission) {
			Uri uri = Uri.parse(url);
		    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    context.startActivity(intent);
		    return;
		}else if(!resolveEnable) {
			// When the download provider is unusable, the URL is handed to another app and no
			// dialog, observer or receiver is set up.
			Uri uri = Uri.parse(url);
		    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    context.startActivity(intent);
		}else {
		    try {
		    	// The dialog is reused across calls until a failed download sets it to null.
		    	if (mUpdateDialog == null) {
					mUpdateDialog = new UpdateDialog(context,
							LTRhelperUtil.getStyleResIDByName(context, "ltbase_LoginDialog"));
					mUpdateDialog.setCancelable(false);
				}
		    	mHandler = mUpdateDialog.handler;
		    	// The observer gets the dialog's handler, so onChange runs on that handler's
		    	// thread.
		    	downloadObserver=new DownloadChangeObserver(mHandler);
		    	context.getContentResolver().registerContentObserver(
		    			CONTENT_URI, true, downloadObserver);
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
				request.setAllowedOverRoaming(true);
				
				// The MIME type comes from the URL's file extension, for example ".apk" in the
				// last path segment.
				String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
				request.setMimeType(mimeString);
				//在系统下载界面中显示
				request.setVisibleInDownloadsUi(true);
					//设置文件存放目录
					File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
					File file=new File(externalStoragePublicDirectory,mFileName);
					if(file.exists()) {
						// An earlier file with the same name is removed so the download can take
						// that name.
						boolean flag=file.delete();
						Logs.i("LTBaseSDKLog", "flag="+flag);
						if(!flag) {
							// If deletion fails, a prefix such as yyyyMMddHHmmssSSS, taken from
							// the current time, makes a new name that does not clash.
							SimpleDateFormat format=new SimpleDateFormat("yyyyMMddHHmmssSSS");
							String name=format.format(new Date());
							file = new File(externalStoragePublicDirectory,name+mFileName);
							// 安装时使用实际的下载文件名
							mFileName = file.getName();
						}
					}
			        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file.getName());

				downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		        if(downloadManager== null) {
		        	Logs.i("LTBaseSDKLog", "downloadManager is null");
		        	Uri uri = Uri.parse(url);
				    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				    context.startActivity(intent);
				    return;
		        }
		        mTaskId = downloadManager.enqueue(request);
		        // An id of 0 is treated as a failed enqueue and falls back to opening the URL.
		        if(mTaskId==0) {
		        	Logs.i("LTBaseSDKLog", "mTaskId is 0");
		        	Uri uri = Uri.parse(url);
				    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				    context.startActivity(intent);
				    return;
		        }
		        // The receiver is registered only after a task id exists, because
		        // checkDownloadStatus queries that id.
		        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		        mUpdateDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
				Logs.i("LTBaseSDKLog", "DownloadManager err"+e.getMessage());
				Uri uri = Uri.parse(url);
			    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			    context.startActivity(intent);
			    return;
			}
		}
	}

	/**
	 * ACTION_DOWNLOAD_COMPLETE may come for other downloads as well; checkDownloadStatus still
	 * reads only mTaskId.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override  
		public void onReceive(Context context, Intent intent) {  
			checkDownloadStatus();
		}

	};
	class DownloadChangeObserver extends ContentObserver {

		public DownloadChangeObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			updateView();
		}
	}
	
	/**
	 * Reads the stored task's status and acts only on success or failure. A task that is paused,
	 * pending or running is left to finish and send another broadcast. If the query finds no row,
	 * nothing happens.
	 */
	private void checkDownloadStatus() {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(mTaskId);//筛选下载任务，传入任务ID，可变参数
		Cursor c = downloadManager.query(query);
		if (c.moveToFirst()) {
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			Logs.i("LTBaseSDKLog", "status="+status);
			switch (status) {
			case DownloadManager.STATUS_PAUSED:;
				break;
			case DownloadManager.STATUS_PENDING:
				 break;
			case DownloadManager.STATUS_RUNNING:
				 break;
			case DownloadManager.STATUS_SUCCESSFUL:
				try {
					// Built from mFileName, so the timestamped name from downloadAPK is used when
					// deletion failed.
					String path = Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
							+ File.separator + mFileName;
					installAPK(new File(path));
					mContext.unregisterReceiver(receiver);
					mContext.getContentResolver().unregisterContentObserver(downloadObserver);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case DownloadManager.STATUS_FAILED:
				// Each failure reason is only logged; all of them lead to the same teardown below.
				int errstatus = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
				Logs.i("LTBaseSDKLog", "errstatus="+errstatus);
				switch(errstatus) {
				case DownloadManager.ERROR_CANNOT_RESUME:
					break;
				case DownloadManager.ERROR_DEVICE_NOT_FOUND:
					break;
				case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
					break;
				case DownloadManager.ERROR_FILE_ERROR:
					break;
				case DownloadManager.ERROR_HTTP_DATA_ERROR:
					break;
				case DownloadManager.ERROR_INSUFFICIENT_SPACE:
					break;
				case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
					break;
				case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
					break;
				case DownloadManager.ERROR_UNKNOWN:
					break;
				default:
					break;
				}
				// Any failure ends the download: its dialog, receiver and observer go with it.
				if(mUpdateDialog!=null&&mUpdateDialog.isShowing()) {
					mUpdateDialog.dismiss();
				}
				// Removes the task from DownloadManager by its id.
				downloadManager.remove(mTaskId);
				mContext.unregisterReceiver(receiver);
				mContext.getContentResolver().unregisterContentObserver(downloadObserver);
				// Clearing the dialog makes the next downloadAPK build a new one.
				mContext=null;
				mUpdateDialog=null;
				break;
			}
		}
		c.close();
	}

	/**
	 * Stops quietly if the file is missing or its signatures differ from the running app's. Any
	 * exception is caught here, so callers never see it.
	 */
	protected void installAPK(File file) {
			try {
				if (!file.exists()) {
					return;
				}
				// The public downloads folder is open to other apps: install only a package signed as this app is.
				PackageManager pm = mContext.getPackageManager();
				// The archive's signatures are read from the file itself. Arrays.equals needs the
				// same signatures in the same order.
				PackageInfo apk = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
				PackageInfo own = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
				if (apk == null || apk.signatures == null || !Arrays.equals(apk.signatures, own.signatures)) {
					Logs.i("LTBaseSDKLog", "apk signature differs from the app's");
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
				// NEW_TASK lets the activity start from a context that is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * True only on SDK 19 (KITKAT) through 23 (M), and only when the system download provider is
	 * not disabled. On SDK 24, for example, it returns false and the URL is opened instead.
	 */
	private boolean resolveEnable(Context context) {
		// 先判断是否系统下载管理器可用
		PackageManager packageManager = context.getPackageManager();
		int state = packageManager.getApplicationEnabledSetting(DOWNLOAD_MANAGER_PACKAGE_NAME);
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		Logs.i("LTBaseSDKLog", "Build.version.SDK_INT is "+sdkVersion);
		Logs.i("LTBaseSDKLog", "Build.VERSION_CODES.GINGERBREAD is "+android.os.Build.VERSION_CODES.GINGERBREAD);
		if (sdkVersion < android.os.Build.VERSION_CODES.KITKAT) {
			return false;
		}
		if (sdkVersion > android.os.Build.VERSION_CODES.M) {
			return false;
		}
		// Apps that are disabled until used are also rejected on SDK levels above 18
		// (JELLY_BEAN_MR2).
		if (sdkVersion > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return PackageManager.COMPONENT_ENABLED_STATE_DISABLED != state
					&& PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER != state
					&& PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED != state;
		}
		return PackageManager.COMPONENT_ENABLED_STATE_DISABLED != state
				&& PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER != state;
	}
	
	/**
	 * Checks WRITE_EXTERNAL_STORAGE for this package using mContext, so downloadAPK must set the
	 * context first.
	 */
	private void checkPermission() {
		mPermission = PackageManager.PERMISSION_GRANTED == mContext.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,mContext.getPackageName());
	}
	
	private int[] getBytesAndStatus(long downloadId) {
		// Holds bytes so far, total bytes and status. The defaults -1, -1, 0 stay in place when no
		// row is found or the query throws, so the dialog skips the update.
		int[] bytesAndStatus = new int[] { -1, -1, 0 };
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor c = null;
		try {
			c = downloadManager.query(query);
			if (c != null && c.moveToFirst()) {
				bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return bytesAndStatus;
	}
	
	/**
	 * Posts code 291 with bytes so far in arg1 and the total in arg2. The status is passed as the
	 * message object, which the dialog's handler does not read.
	 */
	private void updateView() {
        int[] bytesAndStatus = getBytesAndStatus(mTaskId);
        if(mHandler==null)return;
        if(bytesAndStatus==null)return;
        try {
		mHandler.sendMessage(mHandler.obtainMessage(291,
		        bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	/**
	 * Returns the app's label with ".apk" added, so a label "Demo" gives "Demo.apk". It returns an
	 * empty string if the package lookup fails.
	 */
	private String getApplicationName(Context context) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		String applicationName="";
		try {
			packageManager = context.getApplicationContext()
					.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
			applicationName = packageManager
					.getApplicationLabel(applicationInfo).toString();
			// ".apk" is added only to a non-empty label.
			if(!LTSDKUtils.isEmpty(applicationName)) {
				applicationName+=".apk";
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return applicationName;
	}
}
