/*
 * Swaps PayTask.pay for a Robolectric shadow so PayDemoActivity receives a chosen resultStatus,
 * then checks the toast each status gives and the order string the activity built from its intent
 * extras. instrumentedPackages makes Robolectric instrument com.alipay.sdk so the shadow takes
 * effect.
 */
package com.norrarix.shop.alipay.sdk.pay.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.norrarix.shop.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The billing stand-in always answers "not paid"; here a test-only shadow answers the other statuses. */
@Config(shadows = PayResultTest.ShadowPayTask.class, instrumentedPackages = "com.alipay.sdk")
public class PayResultTest extends AppTestBase {

    /**
     * Both fields are static: payWith sets status before each launch, and orderInfo keeps the last
     * order string passed to pay, so their values carry over between calls.
     */
    @Implements(PayTask.class)
    public static class ShadowPayTask {
        static String status;
        static String orderInfo;

        @Implementation
        protected String pay(String info, boolean isShowPayLoading) {
            orderInfo = info;
            // Answers in the resultStatus={...};memo={};result={} shape, with memo and result
            // empty.
            return "resultStatus={" + status + "};memo={};result={}";
        }
    }

    /**
     * Fills the four extras the activity reads, waits until it finishes after paying, and returns
     * the last toast.
     */
    private static String payWith(String status) throws Exception {
        ShadowPayTask.status = status;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayDemoActivity.class)
                .putExtra("trade_no", "T1").putExtra("ordsubject", "S1").putExtra("all_price", "9.9").putExtra("notify_url", "N");
        PayDemoActivity pay = launch(PayDemoActivity.class, intent);
        waitUntil(pay::isFinishing);
        return toast();
    }

    @Test
    public void paidAndBeingConfirmedAreToldApart() throws Exception {
        assertEquals("支付成功", payWith("9000"));
        // The order string carries trade_no as out_trade_no and all_price as total_fee, each in
        // double quotes.
        assertTrue(ShadowPayTask.orderInfo.contains("out_trade_no=\"T1\"") && ShadowPayTask.orderInfo.contains("total_fee=\"9.9\""));
        assertEquals("支付结果确认中", payWith("8000"));
    }
}
