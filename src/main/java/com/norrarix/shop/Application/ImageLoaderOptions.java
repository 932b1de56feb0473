/*
 * Holds one shared Universal Image Loader option set that caches images in memory and on disk and
 * fades each image in over 500 milliseconds.
 */
package com.norrarix.shop.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ImageLoaderOptions {

	// 淡入显示,内存和磁盘缓存
	public static DisplayImageOptions fadein_options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.displayer(new FadeInBitmapDisplayer(500))
			.build();
}
