/*
 * Blocking HTTP helper. The public methods build an optional URL-encoded form and all go through
 * query, which sends GET when the form is null and POST otherwise. It returns the UTF-8 body only
 * on status 200. Any other status or exception is logged through L and becomes null, and an opened
 * connection is always disconnected.
 */
package com.elberio.tool.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP 请求（在子线程调用）：成功（200）返回响应内容，否则返回 null
 */
public class UtilHttp {
	/**
	 * Milliseconds, applied separately to connecting and to each read.
	 */
	private static final int TIMEOUT = 10000;

	public static String queryStringForGet(String url) {
		return query(url, null);
	}

	/** 版本检查 */
	public static String queryStringForGets(String url) {
		// Sends the same plain GET as queryStringForGet.
		return query(url, null);
	}

	/** 表单 POST，UTF-8 */
	public static String queryStringForPost(String url, HashMap<String, String> params) {
		StringBuilder form = new StringBuilder();
		try {
			// Pairs are joined with & in HashMap iteration order, so field order is not fixed. For
			// example {"a":"x y"} becomes a=x+y, and a null value is sent as an empty value.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (form.length() > 0)
					form.append('&');
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
		} catch (Exception e) {
			// An encoding failure, or a null params map raising NullPointerException inside the
			// try, yields null without any request being made.
			return null;
		}
		// An empty map gives an empty but non-null form, so it is still sent as a POST.
		return query(url, form.toString());
	}

	private static String query(String url, String form) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (form != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			// Codes other than 200, including other 2xx codes, count as failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				L.d("http " + conn.getResponseCode() + " " + url);
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return new String(bos.toByteArray(), "UTF-8");
		} catch (Exception e) {
			L.d("http error " + url + " " + e);
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
