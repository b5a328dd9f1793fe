/*
 * Makes one blocking HTTP request with HttpURLConnection and returns the response body as UTF-8
 * text, or "" on any failure. GET sends the data URL-encoded in a data query parameter, and POST
 * writes it as a fixed-length body. The call blocks until the response arrives or a timeout hits,
 * so it must run off the main thread.
 */
package com.zenmelin.sdk.utils.http;

import android.content.Context;

import com.zenmelin.sdk.utils.Log.Logs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步 HTTP 请求（HttpURLConnection），需在子线程调用
 */
public class LTHttpGoHttp {

	/**
	 * 15 seconds, used for both the connect and read timeouts when the caller passes 0 or less.
	 */
	public static final int DEFAULT_TIMEOUT = 15000;

	public LTHttpGoHttp(Context context) {
	}

	/**
	 * 发送请求并返回应答体
	 *
	 * @param url       地址
	 * @param data      请求数据（UTF-8 文本）
	 * @param isGet     true 用 GET（data 作为查询串 data=...），false 用 POST（data 为请求体）
	 * @param isEncrypt true 表示 data 为加密文本（text/plain），false 为 JSON
	 * @param header    附加请求头，可为 null
	 * @param timeout   超时毫秒，<=0 用默认值
	 * @return 应答体；网络错误或非 2xx 应答返回 ""
	 */
	public String Get_HttpString(String url, String data, boolean isGet, boolean isEncrypt,
			Map<String, String> header, int timeout) {
		if (url == null || url.length() <= 0) {
			Logs.i("LTBaseSDKLog", "LTHttpGoHttp url is empty");
			return "";
		}
		if (timeout <= 0) {
			timeout = DEFAULT_TIMEOUT;
		}
		HttpURLConnection conn = null;
		try {
			String requestUrl = url;
			if (isGet && data != null && data.length() > 0) {
				// For example, a url ending in "?a=1" with data "x y" gets "&data=x+y" appended; a
				// url without "?" gets "?data=x+y".
				requestUrl = url + (url.contains("?") ? "&" : "?") + "data=" + URLEncoder.encode(data, "UTF-8");
			}
			conn = (HttpURLConnection) new URL(requestUrl).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setUseCaches(false);
			conn.setRequestProperty("Accept-Charset", "UTF-8");
			conn.setRequestProperty("Content-Type",
					isEncrypt ? "text/plain;charset=UTF-8" : "application/json;charset=UTF-8");
			if (header != null) {
				for (Map.Entry<String, String> entry : header.entrySet()) {
					// Header entries with a null key or value are skipped.
					if (entry.getKey() != null && entry.getValue() != null) {
						conn.setRequestProperty(entry.getKey(), entry.getValue());
					}
				}
			}
			if (isGet) {
				conn.setRequestMethod("GET");
			} else {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				byte[] body = (data == null ? "" : data).getBytes("UTF-8");
				// Fixed-length streaming sends a Content-Length header and streams the body
				// instead of buffering it in the connection.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.flush();
				out.close();
			}
			int code = conn.getResponseCode();
			// Any response outside 200 to 299 returns "", the same as a network error, so callers
			// cannot tell the two apart.
			if (code < 200 || code >= 300) {
				Logs.i("LTBaseSDKLog", "LTHttpGoHttp response code = " + code + " url = " + url);
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			in.close();
			return new String(bos.toByteArray(), "UTF-8");
		} catch (Exception e) {
			Logs.i("LTBaseSDKLog", "LTHttpGoHttp error url = " + url + " e = " + e);
			return "";
		} finally {
			if (conn != null) {
				// disconnect runs on every path, including errors, and releases the connection.
				conn.disconnect();
			}
		}
	}
}
