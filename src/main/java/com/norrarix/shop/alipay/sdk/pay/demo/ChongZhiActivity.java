/*
 * Pays a coin top-up, mapping the ali_pay_order_sn, pay_order_sn, amount and notify_url extras to
 * trade number, subject, fee and notify address.
 */
package com.norrarix.shop.alipay.sdk.pay.demo;

import android.content.Intent;

/**
 * 金币充值的支付宝支付
 */
public class ChongZhiActivity extends BasePayActivity {

    @Override
    protected String getOrderInfo() {
        Intent intent = getIntent();
        return getOrderInfo(intent.getStringExtra("ali_pay_order_sn"), intent.getStringExtra("pay_order_sn"),
                intent.getStringExtra("amount"), intent.getStringExtra("notify_url"));
    }
}
