/*
 * Sets up process-wide state when the app starts: it keeps the application context and configures
 * the shared ImageLoader singleton, using memory-and-disk caching as the default display options.
 * Its downloader sends every network image URL through NetUtils.rewriteUrl first, so images follow
 * the same server redirection as Volley requests.
 */
package com.norrarix.shop.Application;

import android.app.Application;
import android.content.Context;

import com.norrarix.shop.Utils.NetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

public class MyApplication extends Application {

	public static Context mContext;
	public static ImageLoader imageLoader;
	public static DisplayImageOptions options;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		// 图片加载:内存和磁盘缓存
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
				.defaultDisplayImageOptions(options)
				.imageDownloader(new ShopImageDownloader(mContext))
				.build();
		// The singleton must be initialised before any display call, and onCreate of the
		// Application runs before any activity can ask for an image.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	// 网络图片与接口请求一样经过NetUtils.rewriteUrl
	private static class ShopImageDownloader extends BaseImageDownloader {

		ShopImageDownloader(Context context) {
			super(context);
		}

		@Override
		protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
			// Only the network path is rewritten; other URI schemes handled by BaseImageDownloader
			// pass through unchanged.
			return super.getStreamFromNetwork(NetUtils.rewriteUrl(imageUri), extra);
		}
	}
}
