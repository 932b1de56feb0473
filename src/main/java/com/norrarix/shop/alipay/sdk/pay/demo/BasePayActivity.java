/*
 * Runs one Alipay payment per screen and then closes. onCreate asks the subclass for the order
 * string and hands it to pay, which calls PayTask.pay on a worker thread and posts the raw result
 * string to mHandler. The handler pulls out resultStatus, shows a success, pending or failure
 * toast, and finishes the activity in every case.
 */
package com.norrarix.shop.alipay.sdk.pay.demo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.norrarix.shop.R;

/**
 * 支付宝支付的公共部分: 子类只给出订单信息, 这里在子线程调起支付, 回到主线程提示结果并关闭
 */
public abstract class BasePayActivity extends Activity {

    private static final int SDK_PAY_FLAG = 1;

    /**
     * The Handler is created on the main thread during construction, so handleMessage, its toasts
     * and finish all run there even though the message comes from the worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    String resultStatus = getResultStatus((String) msg.obj);
                    // 9000 counts as paid and 8000 as still being confirmed. Any other code, or
                    // null when no resultStatus part is found, counts as failed.
                    if ("9000".equals(resultStatus)) {
                        Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
                    } else if ("8000".equals(resultStatus)) {
                        // 支付结果以服务端的异步通知为准
                        Toast.makeText(getApplicationContext(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pay_demo);
        pay(getOrderInfo());
    }

    /**
     * 由各页面的 Intent 参数拼出订单信息
     */
    protected abstract String getOrderInfo();

    /**
     * 订单信息: key="value" 用 & 连接
     */
    protected String getOrderInfo(String out_trade_no, String subject, String total_fee, String notify_url) {
        // Each value is wrapped in double quotes. For example, out_trade_no A1 and total_fee 0.01
        // give out_trade_no="A1"&...&total_fee="0.01". Values are inserted as given, so a null
        // extra becomes the text null.
        return "out_trade_no=\"" + out_trade_no + "\""
                + "&subject=\"" + subject + "\""
                + "&total_fee=\"" + total_fee + "\""
                + "&notify_url=\"" + notify_url + "\"";
    }

    private void pay(final String orderInfo) {
        new Thread() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(BasePayActivity.this);
                // The call blocks until the payment flow returns, which is why it runs off the
                // main thread.
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 从 resultStatus={9000};memo={...};result={...} 中取出 resultStatus
     */
    private static String getResultStatus(String result) {
        // For resultStatus={9000};memo={};result={}, the first part starts with the key, and
        // stripping the key and the braces leaves 9000.
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus=")) {
                return part.substring("resultStatus=".length()).replace("{", "").replace("}", "");
            }
        }
        return null;
    }
}
