// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing). It always answers "not paid",
// at once and without any network.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={4000};memo={not paid};result={}";
	}
}
