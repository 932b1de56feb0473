/*
 * Two small helpers: one runs a task on the main thread, the other checks a mobile-number format.
 */
package com.norrarix.shop.Utils;

import android.os.Handler;
import android.os.Looper;

public class CommonUtils {

	// 在主线程执行,已在主线程时直接执行
	public static void RunOnUiThread(Runnable task) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			// Off the main thread the task is only queued, so this method returns before the task
			// has run.
			new Handler(Looper.getMainLooper()).post(task);
		}
	}

	// 手机号校验:13-19开头的11位数字
	public static boolean isPhoneNumberValid(String phone) {
		return phone.matches("1[3-9]\\d{9}");
	}
}
