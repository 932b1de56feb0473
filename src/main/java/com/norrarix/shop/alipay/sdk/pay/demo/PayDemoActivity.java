/*
 * Pays an order, mapping the trade_no, ordsubject, all_price and notify_url extras to trade
 * number, subject, fee and notify address.
 */
package com.norrarix.shop.alipay.sdk.pay.demo;

import android.content.Intent;

/**
 * 订单的支付宝支付
 */
public class PayDemoActivity extends BasePayActivity {

    @Override
    protected String getOrderInfo() {
        Intent intent = getIntent();
        return getOrderInfo(intent.getStringExtra("trade_no"), intent.getStringExtra("ordsubject"),
                intent.getStringExtra("all_price"), intent.getStringExtra("notify_url"));
    }
}
