/*
 * Stores string values as small files in the app's cache directory, one file per key, each holding
 * an expiry time in milliseconds, a newline, then the value. put writes the file and getAsString
 * reads it back, deleting an expired entry and returning null for it.
 */
package com.norrarix.shop.Utils;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 简单的磁盘缓存,存于应用缓存目录,可设置保存时间
 * 文件内容: 到期时间(毫秒,0为不过期) + "\n" + 值
 */
public class ACache {

	private final File mDir;

	private ACache(File dir) {
		mDir = dir;
	}

	public static ACache get(Context ctx) {
		// Every instance works on the same ACache folder, so entries written through one instance
		// are visible to every other.
		File dir = new File(ctx.getCacheDir(), "ACache");
		dir.mkdirs();
		return new ACache(dir);
	}

	public void put(String key, String value) {
		write(key, 0, value);
	}

	public void put(String key, String value, int saveSeconds) {
		// The deadline is absolute: saving for 60 seconds at time T stores T + 60000, and
		// multiplying by 1000L keeps the product in long arithmetic.
		write(key, System.currentTimeMillis() + saveSeconds * 1000L, value);
	}

	public String getAsString(String key) {
		// The file name is the key's hashCode as decimal text, the same name write uses.
		File file = new File(mDir, String.valueOf(key.hashCode()));
		if (!file.exists()) {
			return null;
		}
		try {
			byte[] data = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				in.readFully(data);
			} finally {
				in.close();
			}
			String text = new String(data, "UTF-8");
			// Only the first newline separates header and value, so a value may itself contain
			// newlines.
			int split = text.indexOf('\n');
			long deadline = Long.parseLong(text.substring(0, split));
			if (deadline != 0 && System.currentTimeMillis() > deadline) {
				file.delete();
				return null;
			}
			return text.substring(split + 1);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private void write(String key, long deadline, String value) {
		try {
			// FileOutputStream truncates an existing file, so putting the same key again replaces
			// both its value and its expiry.
			FileOutputStream out = new FileOutputStream(new File(mDir, String.valueOf(key.hashCode())));
			try {
				out.write((deadline + "\n" + value).getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
