/*
 * Runs one request per startTask on a shared cached thread pool and hands the answer body to
 * Response on the main thread. call reads the url from the field that the latest startTask set,
 * not from a parameter. Subclasses override call to change how the request is sent and Response to
 * parse the answer.
 */
package com.zenmelin.sdk.base.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.utils.Log.Logs;
import com.zenmelin.sdk.utils.http.LTHttpGoHttp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求基类
 * startTask 在后台线程调用 call 发送请求，应答在主线程交给 Response
 */
public class LTNetBase {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	protected Context mContext;

	private String mTaskUrl;

	public LTNetBase(Context context) {
		this.mContext = context;
	}

	/**
	 * 后台 POST params（UTF-8 JSON 文本）到 url，应答体在主线程交给 Response（网络错误时为 ""）
	 */
	protected void startTask(String url, final String params) {
		this.mTaskUrl = url;
		// Bound to the main looper, so Response runs on the UI thread whichever thread called
		// startTask.
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String body;
				try {
					body = call(params);
				} catch (Exception e) {
					Logs.i("LTBaseSDKLog", "LTNetBase call e = " + e);
					body = "";
				}
				final String result = body;
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							// Exceptions thrown by Response are logged here instead of crashing
							// the main thread.
							Response(result);
						} catch (Exception e) {
							Logs.i("LTBaseSDKLog", "LTNetBase Response e = " + e);
						}
					}
				});
			}
		});
	}

	/**
	 * 同步发送请求（后台线程），子类可改写
	 */
	protected String call(String params) {
		return new LTHttpGoHttp(mContext).Get_HttpString(mTaskUrl, params, false, false,
				LTBaseDataCollector.getInstance().getNetHeader(), 0);
	}

	/**
	 * 应答处理（主线程）
	 */
	protected boolean Response(String body) {
		Logs.i("LTBaseSDKLog", "LTNetBase Response length = " + (body == null ? 0 : body.length()));
		// True only for a non-empty body; a failed call delivers an empty string and so gives
		// false.
		return body != null && body.length() > 0;
	}
}
