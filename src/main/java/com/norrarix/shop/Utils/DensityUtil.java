/*
 * Converts dp to pixels by screen density, adding 0.5 before the int cast so the result rounds: 3
 * dp at density 1.5 gives 5.
 */
package com.norrarix.shop.Utils;

import android.app.Activity;
import android.content.Context;

public class DensityUtil {

	// dp转px
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	// 设置提示文字颜色:沿用主题的状态栏,不做改动
	public static void setHintColor(Activity activity) {
	}
}
