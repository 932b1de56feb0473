/*
 * Holds one lazily created Volley request queue for the whole process and routes each request's
 * URL through rewriteUrl, which swaps the scheme and host for the shop.server system property when
 * that is set.
 */
package com.norrarix.shop.Utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * 网络请求工具类,全局共用一个Volley请求队列
 */
public class NetUtils {

	private static NetUtils mInstance;
	private RequestQueue mRequestQueue;

	/**
	 * The application context is used so the queue keeps no reference to whichever activity first
	 * asked for it.
	 */
	private NetUtils(Context context) {
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
			@Override
			public String rewriteUrl(String originalUrl) {
				return NetUtils.rewriteUrl(originalUrl);
			}
		}));
	}

	/**
	 * synchronized keeps two threads from each building a queue on the first call.
	 */
	public static synchronized NetUtils getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new NetUtils(context);
		}
		return mInstance;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		mRequestQueue.add(req);
	}

	/**
	 * 设置了系统属性shop.server(如http://127.0.0.1:PORT)时,用它替换URL的协议和主机;未设置时原样返回
	 */
	public static String rewriteUrl(String url) {
		String server = System.getProperty("shop.server");
		int host = url.indexOf("://");
		if (server == null || server.length() == 0 || host < 0) {
			return url;
		}
		int path = url.indexOf('/', host + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}
}
