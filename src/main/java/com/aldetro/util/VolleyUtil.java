/*
 * Sends form POSTs through one lazily created Volley queue and forwards each success or error to a
 * RequestListener. post prefixes the portal root and postUrl takes a full address. displayImg
 * hands image loading to the application's shared imageLoader and options.
 */
package com.aldetro.util;

import android.content.Context;
import android.widget.ImageView;

import com.aldetro.Activity.Application.StuApplication;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * 门户网络请求（Volley），回调在主线程
 */
public class VolleyUtil {

	/**
	 * The queue is shared by every request and is built from the application context, so it holds
	 * no Activity.
	 */
	private static RequestQueue requestQueue;

	public interface RequestListener {
		void onResponse(String response);

		void onErrorResponse(VolleyError error);
	}

	private static RequestQueue getRequestQueue(Context context) {
		// The queue is created on the first request and reused for all later ones.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}

	/**
	 * POST 到门户相对地址 Url.API_Ip + path
	 */
	public static void post(Context context, String path, Map<String, String> params,
			RequestListener listener, boolean isRetry) {
		// Url.API_Ip is read at call time, so requests made after setAPI_Ip go to the new root.
		postUrl(context, Url.API_Ip + path, params, listener, isRetry);
	}

	/**
	 * POST 到完整地址
	 *
	 * @param params  表单参数，可为 null
	 * @param isRetry false 时超时不重试（探测服务器、检查版本）
	 */
	public static void postUrl(Context context, String url, final Map<String, String> params,
			final RequestListener listener, boolean isRetry) {
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						listener.onResponse(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listener.onErrorResponse(error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// The caller's map is returned as it is, and Volley encodes it into the request
				// body.
				return params;
			}
		};
		// 同一地址的 POST 参数不同，不用缓存
		request.setShouldCache(false);
		if (!isRetry) {
			// Uses the default timeout with zero retries, so a request fails after one timed-out
			// attempt. When isRetry is true, Volley's default retry policy applies.
			request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		}
		getRequestQueue(context).add(request);
	}

	/**
	 * 加载网络图片
	 */
	public static void displayImg(Context context, ImageView imageView, String url) {
		StuApplication.imageLoader.displayImage(url, imageView, StuApplication.options);
	}
}
