// Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils (only download). The download is real: a worker thread
// writes the file and the callback runs on the main thread. The URL goes through the app's NetUtils.rewriteUrl
// (the shop.server setting), as the app's own requests do.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrarix.shop.Utils.NetUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Returns nothing, unlike xUtils' download, which returns an HttpHandler that can cancel the
	 * transfer. Here the download always runs to its end.
	 */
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
			HttpURLConnection conn = (HttpURLConnection) new URL(NetUtils.rewriteUrl(url)).openConnection();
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
}
