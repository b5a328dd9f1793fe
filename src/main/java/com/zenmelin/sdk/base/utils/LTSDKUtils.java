/*
 * Shared helpers for the SDK. The JSON config in assets is parsed once and its keys are served
 * from the cache, and the same module reads asset files and manifest meta-data. It also
 * DES-encrypts and decrypts with a key from that config, encodes and decodes data for web pages,
 * and handles small screen, time and string tasks. Asset reads use the context held by
 * LTBaseDataCollector, so calls made before that context is set return empty results. The config
 * is cached only after a successful parse, so a missing or invalid file is read again on every
 * call.
 */
package com.zenmelin.sdk.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;

import com.zenmelin.sdk.base.LTBaseDataCollector;
import com.zenmelin.sdk.utils.Log.Logs;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * SDK 通用工具
 */
public class LTSDKUtils {

	/** SDK 配置文件（assets） */
	public static final String SDK_CONFIG_FILE = "zenmelin_sdk_config.json";

	/**
	 * Transformation shared by encrypt and decrypt; both sides must use the same value or
	 * decryption fails.
	 */
	private static final String DES_ALGORITHM = "DES/ECB/PKCS5Padding";

	/**
	 * Parsed config, set only by getCfgJson; it stays null while the file is missing or does not
	 * parse.
	 */
	private static JSONObject mCfgJson;

	// ---------------------------------------------------------------- 配置

	/**
	 * 读取 assets/zenmelin_sdk_config.json 中的配置项，不存在时返回 ""
	 */
	public static String getCfgValue(String key) {
		if (key == null) {
			return "";
		}
		JSONObject cfg = getCfgJson();
		if (cfg == null) {
			Logs.i("LTBaseSDKLog", "getCfgValue config not readable, key = " + key);
			return "";
		}
		// optString returns any JSON type as text, so a numeric entry 30 comes back as "30", and a
		// missing key gives "".
		return cfg.optString(key, "");
	}

	/**
	 * Synchronized, so two threads making the first call at the same time cannot both read and
	 * assign the cache.
	 */
	private static synchronized JSONObject getCfgJson() {
		if (mCfgJson == null) {
			String str = getFile_Assets(SDK_CONFIG_FILE);
			if (!isEmpty(str)) {
				try {
					mCfgJson = new JSONObject(str);
				} catch (Exception e) {
					Logs.fi("LTBaseSDKLog", "getCfgValue config parse error e = " + e);
				}
			}
		}
		return mCfgJson;
	}

	/**
	 * 读取 assets 文件内容，失败返回 ""
	 */
	public static String getFile_Assets(String fileName) {
		// The context comes from the singleton; while it is null this returns "".
		Context context = LTBaseDataCollector.getInstance().getContext();
		if (context == null || isEmpty(fileName)) {
			return "";
		}
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Copies 4096 bytes at a time until the end of the stream. UTF-8 decoding happens only
			// at the end, so a multi-byte character split between two chunks stays intact.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			Logs.i("LTBaseSDKLog", "getFile_Assets " + fileName + " e = " + e);
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}

	/**
	 * assets 中文件是否存在
	 */
	public static boolean fileIsExist_Assets(String fileName) {
		Context context = LTBaseDataCollector.getInstance().getContext();
		if (context == null || isEmpty(fileName)) {
			return false;
		}
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			// Opening the file is enough to prove it exists; the stream is closed in finally.
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}

	/**
	 * 读取 AndroidManifest application 下的 meta-data；不存在时返回 defaultValue。
	 * 默认值为 Integer 而配置为字符串数字时按整数返回。
	 */
	public static Object getApplicationInfoMetaData(Context context, String key, Object defaultValue) {
		if (context == null || key == null) {
			return defaultValue;
		}
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = appInfo.metaData;
			if (meta == null || !meta.containsKey(key)) {
				return defaultValue;
			}
			Object value = meta.get(key);
			if (value == null) {
				return defaultValue;
			}
			// A non-Integer value is parsed when the default is an Integer, so a value "123" with
			// default 0 returns 123. A value such as "abc" makes parseInt throw, and the catch
			// returns the default.
			if (defaultValue instanceof Integer && !(value instanceof Integer)) {
				return Integer.parseInt(String.valueOf(value).trim());
			}
			if (defaultValue instanceof String && !(value instanceof String)) {
				// For example, an Integer 100 becomes "100" when the default is a String.
				return String.valueOf(value);
			}
			// With any other default the value keeps its stored type, even when that differs from
			// the default's type.
			return value;
		} catch (Exception e) {
			Logs.i("LTBaseSDKLog", "getApplicationInfoMetaData " + key + " e = " + e);
			return defaultValue;
		}
	}

	// ---------------------------------------------------------------- 加解密

	private static SecretKey getDesKey() throws Exception {
		String key = getCfgValue("desKey");
		if (isEmpty(key)) {
			// A missing key throws, so encrypt and decrypt log and return "".
			throw new IllegalStateException("desKey is not set in " + SDK_CONFIG_FILE);
		}
		// DES takes exactly 8 key bytes. Longer keys are cut to their first 8 UTF-8 bytes, and a
		// 3-byte key is padded with 5 zero bytes by Arrays.copyOf.
		byte[] keyBytes = Arrays.copyOf(key.getBytes("UTF-8"), 8);
		DESKeySpec spec = new DESKeySpec(keyBytes);
		return SecretKeyFactory.getInstance("DES").generateSecret(spec);
	}

	/**
	 * DES 加密（配置 desKey 前 8 字节，DES/ECB/PKCS5Padding），结果 Base64；失败返回 ""
	 */
	public static String EncryptToDESFromKey(String data) {
		if (data == null) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance(DES_ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, getDesKey());
			byte[] out = cipher.doFinal(data.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 on one line with no line breaks.
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			Logs.i("LTBaseSDKLog", "EncryptToDESFromKey e = " + e);
			return "";
		}
	}

	/**
	 * DES 解密（Base64 输入）；失败返回 ""
	 */
	public static String DecryptByDESFromKey(String data) {
		if (isEmpty(data)) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance(DES_ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, getDesKey());
			// Surrounding whitespace is trimmed before decoding. A wrong key or corrupted input
			// fails in Base64 decoding or doFinal and ends in the catch.
			byte[] out = cipher.doFinal(Base64.decode(data.trim(), Base64.DEFAULT));
			return new String(out, "UTF-8");
		} catch (Exception e) {
			Logs.i("LTBaseSDKLog", "DecryptByDESFromKey e = " + e);
			return "";
		}
	}

	/**
	 * 交给网页的数据编码：URL 编码(UTF-8) 后 Base64
	 */
	public static String WebViewDataEnCode(String data) {
		if (data == null) {
			return "";
		}
		try {
			// URL encoding comes first, so "a b" becomes "a+b", and Base64 then gives "YSti".
			String encoded = URLEncoder.encode(data, "UTF-8");
			return Base64.encodeToString(encoded.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (Exception e) {
			Logs.i("LTBaseSDKLog", "WebViewDataEnCode e = " + e);
			return "";
		}
	}

	/**
	 * 网页传来数据的解码：Base64 解码后 URL 解码；不是 Base64 时只做 URL 解码
	 */
	public static String WebViewDataDeCode(String data) {
		if (isEmpty(data)) {
			return "";
		}
		String text = data;
		try {
			// Many plain strings are also valid Base64, so this decode alone does not show that
			// the input was encoded.
			byte[] raw = Base64.decode(data, Base64.DEFAULT);
			String decoded = new String(raw, "UTF-8");
			// The decoded text is used only if it is non-empty, readable text and re-encoding the
			// bytes gives the input back, ignoring padding and newlines. Otherwise the input is
			// treated as URL-encoded text.
			if (!isEmpty(decoded) && isPlainText(decoded)
					&& Base64.encodeToString(raw, Base64.NO_WRAP).replace("=", "")
					.equals(data.trim().replace("\n", "").replace("=", ""))) {
				text = decoded;
			}
		} catch (Exception e) {
			// 非 Base64
		}
		try {
			// URL decoding turns "+" into a space and %XX escapes into characters. A malformed
			// escape such as a lone "%" throws, and the text is then returned unchanged.
			return URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}

	/** 解码结果是否为正常文本（无乱码、无控制字符） */
	private static boolean isPlainText(String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// U+FFFD is what new String puts in place of invalid UTF-8 bytes. Control characters
			// other than newline, carriage return and tab also mark the result as not text.
			if (c == '\uFFFD' || (c < 0x20 && c != '\n' && c != '\r' && c != '\t')) {
				return false;
			}
		}
		return true;
	}

	// ---------------------------------------------------------------- 界面

	public static int dip2px(Context context, float dpValue) {
		if (context == null) {
			// Without a context the dp value is returned unscaled, as if the density were 1.
			return (int) dpValue;
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5 + 0.5, which gives 5
		// rather than the truncated 4.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 当前是否横屏 */
	public static boolean IsLandscape(Context context) {
		if (context == null) {
			return false;
		}
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/** 隐藏系统导航栏/状态栏（沉浸式） */
	public static void hideSystemUI(Window window) {
		if (window == null) {
			return;
		}
		View decorView = window.getDecorView();
		// Sticky immersive mode: the bars are hidden, and after a swipe shows them they hide
		// again. The layout flags lay out content as if the bars were absent.
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	/** 应用名称 */
	public static String getAppName(Context context) {
		if (context == null) {
			return "";
		}
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
			CharSequence label = pm.getApplicationLabel(info);
			return label == null ? "" : label.toString();
		} catch (Exception e) {
			Logs.i("LTBaseSDKLog", "getAppName e = " + e);
			return "";
		}
	}

	// ---------------------------------------------------------------- 数据

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getTimeDate() {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe.
		// Locale.US keeps the digits ASCII whatever the device language, and the device's default
		// time zone is used.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		return format.format(new Date());
	}

	/** 取 json 中的字符串，不存在或为 null 时返回 "" */
	public static String getJsonString(JSONObject json, String key) throws JSONException {
		// A missing key and a JSON null both give "", so callers cannot tell the two apart.
		if (json == null || key == null || !json.has(key) || json.isNull(key)) {
			return "";
		}
		return json.getString(key);
	}

	public static String getNotNull(String str) {
		return str == null ? "" : str;
	}

	public static boolean isEmpty(String str) {
		// Whitespace-only text such as "  " counts as empty.
		return str == null || str.trim().length() <= 0;
	}

	/** 转 int，失败返回 0 */
	public static int parseInt(String str) {
		if (isEmpty(str)) {
			return 0;
		}
		try {
			// " 42 " gives 42, while "4.2" or a number outside the int range gives 0, the same as
			// "0".
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
