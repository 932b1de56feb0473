// Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils (only download). The download is real: a worker thread
// writes the file and the callback runs on the main thread. The shop.server property redirects it as in the app.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public void download(final String url, final String target, final RequestCallBack<File> callBack) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final File file = fetch(url, new File(target), callBack);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<File>(file));
						}
					});
				} catch (final HttpException e) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	private File fetch(String url, File file, final RequestCallBack<File> callBack) throws HttpException {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(rewrite(url)).openConnection();
			try {
				int code = conn.getResponseCode();
				if (code < 200 || code >= 300) {
					throw new HttpException("HTTP " + code + " " + conn.getResponseMessage());
				}
				final long total = conn.getContentLength();
				file.getParentFile().mkdirs();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buf = new byte[8192];
					long current = 0, last = 0;
					for (int n; (n = in.read(buf)) != -1; ) {
						out.write(buf, 0, n);
						current += n;
						long now = System.currentTimeMillis();
						if (now - last >= 500) {
							last = now;
							postLoading(callBack, total, current);
						}
					}
					postLoading(callBack, total, current);
				} finally {
					out.close();
					in.close();
				}
				return file;
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			throw new HttpException(e);
		}
	}

	private void postLoading(final RequestCallBack<File> callBack, final long total, final long current) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}

	// With the shop.server property set (e.g. http://127.0.0.1:PORT), it replaces the URL's scheme and host.
	private static String rewrite(String url) {
		String server = System.getProperty("shop.server");
		int host = url.indexOf("://");
		if (server == null || server.length() == 0 || host < 0) {
			return url;
		}
		int path = url.indexOf('/', host + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}
}
