/*
 * Robolectric tests of the guobi exchange checkout for user "1": exchange rows are put straight
 * into the server's cart, GuoBiActivity lists them with the total and address, and submitting
 * finishes it and opens GuoBiPayActivity with a STATUS extra. Some tests then drive
 * GuoBiPayActivity and read server.db back to check pay_points, user_money, order_status and the
 * cart. The assertions rely on user 1 starting with 1000 pay_points and an address on file, and on
 * goods 126 costing 300 guobi.
 */
package com.norrarix.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norrarix.shop.AppTestBase;
import com.norrarix.shop.R;
import com.norrarix.shop.alipay.sdk.pay.demo.PayDemoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import shopserver.Db;

public class GuoBiTest extends AppTestBase {

    /**
     * Adds a cart row for user 1 directly in the server's store, marked as an exchange item
     * through is_exchange "1", so GuoBiActivity lists it on its next load.
     */
    private void exchangeRow(int recId, int goodsId, int num) {
        Db.CartRow r = new Db.CartRow();
        r.rec_id = recId;
        r.user_id = "1";
        r.goods_id = goodsId;
        r.num = num;
        r.is_exchange = "1";
        server.db.cart.add(r);
    }

    private static GuoBiActivity guobi() throws Exception {
        GuoBiActivity a = launch(GuoBiActivity.class);
        // The adapter is only set once the cart reply has been handled.
        waitUntil(() -> ((ListView) a.findViewById(R.id.pay_listview)).getAdapter() != null);
        return a;
    }

    /** Submits the exchange and returns what GuoBiActivity opened. */
    private static Intent submit(GuoBiActivity a) throws Exception {
        click(a.findViewById(R.id.confirm_btn));
        // Waiting for GuoBiActivity to finish first means the intent read next is the one it
        // started on submit.
        waitUntil(a::isFinishing);
        Intent next = nextStarted();
        assertEquals(GuoBiPayActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private Db.User user1() {
        // Takes user "1" to be the first seeded user.
        return server.db.users.get(0);
    }

    private Db.Order lastOrder() {
        // The newest order is the last one appended, which is the one the exchange just created.
        return server.db.orders.get(server.db.orders.size() - 1);
    }

    @Test
    public void listsExchangeGoodsTotalAndAddress() throws Exception {
        login("1");
        exchangeRow(901, 126, 1);
        exchangeRow(902, 127, 2);
        GuoBiActivity a = guobi();
        ListView list = (ListView) a.findViewById(R.id.pay_listview);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        // Row 1 is goods 127 with num 2 at 120 each; with goods 126 at 300 the total is 300 + 2 ×
        // 120 = 540.
        assertEquals("120", ((TextView) row.findViewById(R.id.tv_jiageq)).getText().toString());
        assertEquals("2 个", ((TextView) row.findViewById(R.id.tv_sellnum)).getText().toString());
        assertEquals("合计 : 540 个国币", text(a, R.id.tv_heji));
        assertEquals("( 含运费 : 0.0 元 )", text(a, R.id.tv_yunfei));
        assertEquals("收件人 : 张三  13800000000", text(a, R.id.tv_tv1));
        assertEquals("收货地址 : 北京 , 朝阳区 , 建国路88号", text(a, R.id.tv_tv2));
    }

    @Test
    public void withoutAddressSubmitIsRefused() throws Exception {
        login("1");
        exchangeRow(901, 126, 1);
        // With user 1's addresses removed, the page shows the add-address prompt in place of the
        // recipient, and submitting is refused locally: no finish and pay_points stay at 1000.
        server.db.addresses.removeIf(x -> x.user_id.equals("1"));
        GuoBiActivity a = guobi();
        assertEquals("请先添加收货地址", text(a, R.id.tv_tv1));
        click(a.findViewById(R.id.confirm_btn));
        assertEquals("请先添加收货地址", toast());
        assertFalse(a.isFinishing());
        assertEquals(1000, user1().pay_points);
    }

    // gbdone 5: guobi spent, success panel with its countdown.
    @Test
    public void exchangeWithoutShippingSpendsGuobiAndShowsSuccess() throws Exception {
        login("1");
        exchangeRow(901, 126, 1);
        Intent next = submit(guobi());
        // STATUS 5 is the path without shipping: 1000 − 300 for goods 126 leaves 700, and the
        // order goes straight to 待发货.
        assertEquals(5, next.getIntExtra("STATUS", -1));
        assertEquals(700, user1().pay_points);
        assertEquals("待发货", lastOrder().order_status);

        ActivityController<GuoBiPayActivity> c = Robolectric.buildActivity(GuoBiPayActivity.class, next).setup();
        GuoBiPayActivity pay = c.get();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_gongxi).getVisibility());
        c.pause().stop().restart().start().resume();   // back on the panel, its one countdown runs on
        // Reaching "14" after the lifecycle cycle shows the countdown kept ticking.
        waitUntil(() -> text(pay, R.id.tv_jishi).equals("14"));
        click(pay.findViewById(R.id.into_myform));
        assertEquals(MyFormActivity.class.getName(), started());
    }

    // Back from the address page with the exchange rows gone: the list keeps no stale row.
    @Test
    public void returningWithAnEmptiedCartLeavesNoStaleRow() throws Exception {
        login("1");
        exchangeRow(901, 126, 1);
        ActivityController<GuoBiActivity> c = Robolectric.buildActivity(GuoBiActivity.class).setup();
        ListView list = (ListView) c.get().findViewById(R.id.pay_listview);
        waitUntil(() -> list.getAdapter() != null);
        // The cart is emptied while the activity is stopped; on return it reloads, finds nothing
        // and starts MainActivity, and the list must then hold no child view from the first load.
        c.pause().stop();
        server.db.cart.clear();
        c.restart().start().resume();
        waitUntil(() -> MainActivity.class.getName().equals(started()));
        settle();
        assertEquals(0, list.getChildCount());
    }

    // gbdone 4: not enough guobi.
    @Test
    public void tooFewGuobiShowTheDialog() throws Exception {
        login("1");
        exchangeRow(901, 126, 1);
        // 100 pay_points cannot cover goods 126 at 300, so submitting shows the dialog and changes
        // neither the points nor the cart row.
        user1().pay_points = 100;
        GuoBiActivity a = guobi();
        click(a.findViewById(R.id.confirm_btn));
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("国币余额不足,请去购买商品兑换国币!", dialogText());
        assertEquals(100, user1().pay_points);
        assertEquals(1, server.db.cart.stream().filter(r -> r.rec_id == 901).count());
    }

    // gbdone 8: the shipping-fee dialog; Alipay is not paid, gold coins pay the fee.
    @Test
    public void shippingFeeIsPaidWithGoldNotWithAlipay() throws Exception {
        login("1");
        exchangeRow(901, 128, 1);
        Intent next = submit(guobi());
        // Goods 128 needs shipping: STATUS 8 carries a fee of 10 in all_price, and 1000 − 850 =
        // 150 guobi are spent before the fee is settled.
        assertEquals(8, next.getIntExtra("STATUS", -1));
        assertEquals(10, next.getIntExtra("all_price", -1));
        assertEquals(850, user1().pay_points);

        launch(GuoBiPayActivity.class, next);
        // Choosing Alipay passes the fee on as a String extra, unlike the int extra
        // GuoBiPayActivity received.
        clickInDialog(R.id.rl_zhifuabopay);
        Intent toAlipay = nextStarted();
        assertEquals(PayDemoActivity.class.getName(), toAlipay.getComponent().getClassName());
        assertEquals("10", toAlipay.getStringExtra("all_price"));
        PayDemoActivity alipay = launch(PayDemoActivity.class, toAlipay);
        // The payment screen finishes with the failure toast, and the order stays at 待付款.
        waitUntil(alipay::isFinishing);
        assertEquals("支付失败", toast());
        assertEquals("待付款", lastOrder().order_status);

        GuoBiPayActivity pay = launch(GuoBiPayActivity.class, next);
        // The other dialog option pays the fee from user_money: 490.0 afterwards means the 10 was
        // taken from 500, and the order moves on to 待发货.
        clickInDialog(R.id.rl_address_set);
        waitUntil(() -> pay.findViewById(R.id.rl_gongxi).getVisibility() == View.VISIBLE);
        assertEquals(490.0, user1().user_money, 0.001);
        assertEquals("待发货", lastOrder().order_status);
        click(pay.findViewById(R.id.into_myform));
        assertEquals(MyFormActivity.class.getName(), started());
    }
}
