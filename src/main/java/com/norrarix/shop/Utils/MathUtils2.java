/*
 * Same format with a long input, so hours keep growing past 24: 90000000 ms gives "25:00:00".
 */
package com.norrarix.shop.Utils;

import java.util.Locale;

public class MathUtils2 {

	// 毫秒转"时:分:秒",小时可超过24
	public String stringForTime(long timeMs) {
		long totalSeconds = timeMs / 1000;
		return String.format(Locale.US, "%02d:%02d:%02d", totalSeconds / 3600, totalSeconds / 60 % 60, totalSeconds % 60);
	}
}
