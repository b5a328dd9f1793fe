package com.zenmelin.sdk.utils.Log;

import android.util.Log;

/**
 * SDK 日志
 * d / i 受调试开关控制；f / fi 为必须输出的日志，始终输出
 */
public class Logs {

	private static boolean isDebug = true;

	public static void setDebug(boolean debug) {
		isDebug = debug;
	}

	public static boolean isDebug() {
		return isDebug;
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, String.valueOf(msg));
		}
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
