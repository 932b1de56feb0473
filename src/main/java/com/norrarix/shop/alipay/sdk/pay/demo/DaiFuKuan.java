/*
 * Pays a pending order, mapping the trade_n, ordsubjec, all_pric and notify_ur extras in that
 * order to trade number, subject, fee and notify address.
 */
package com.norrarix.shop.alipay.sdk.pay.demo;

import android.content.Intent;

/**
 * 待付款订单的支付宝支付
 */
public class DaiFuKuan extends BasePayActivity {

    @Override
    protected String getOrderInfo() {
        Intent intent = getIntent();
        return getOrderInfo(intent.getStringExtra("trade_n"), intent.getStringExtra("ordsubjec"),
                intent.getStringExtra("all_pric"), intent.getStringExtra("notify_ur"));
    }
}
