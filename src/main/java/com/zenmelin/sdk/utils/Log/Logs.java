/*
 * Thin wrappers over android.util.Log: d logs at debug level, i and fi at info and f at warning.
 * String.valueOf turns a null message into "null".
 */
package com.zenmelin.sdk.utils.Log;

import android.util.Log;

/**
 * SDK 日志
 * d / i 为调试日志；f / fi 为必须输出的日志
 */
public class Logs {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	/** 强制输出（警告级别） */
	public static void f(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	/** 强制输出（信息级别） */
	public static void fi(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
