package com.norrarix.shop.bean;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The one in-memory bitmap cache shared by the Volley ImageLoaders of the adapters. It holds up to
 * an eighth of the app's memory, counted in KB.
 */
public class MyImageCache implements ImageLoader.ImageCache {

    private static MyImageCache sInstance;

    private final LruCache<String, Bitmap> mCache;

    private MyImageCache() {
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static synchronized MyImageCache getInstance() {
        if (sInstance == null) {
            sInstance = new MyImageCache();
        }
        return sInstance;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }
}
