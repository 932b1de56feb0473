/*
 * Robolectric tests for checkout: confirming an order, choosing or adding a delivery address,
 * submitting, paying with gold coins or Alipay, the success countdown and the dialogs shown before
 * leaving. Most tests log a user in through the base class and launch a screen with the extras it
 * reads. After waiting for the server's replies, they check both the views and the server's
 * in-memory Db rows for orders, cart, addresses and users. In this way a test that submits or pays
 * also checks the resulting state change. The private helpers build launch intents, press keys,
 * idle the main looper and look rows up in lists and in the Db.
 */
package com.norrarix.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norrarix.shop.AppTestBase;
import com.norrarix.shop.R;
import com.norrarix.shop.alipay.sdk.pay.demo.PayDemoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Db;

public class CheckoutTest extends AppTestBase {

    private static Intent confirmIntent(String recIds) {
        // The rec_id extra holds cart record ids joined by '#' behind a ",rec_id=" prefix, so
        // confirmIntent("1#2") sends ",rec_id=1#2".
        return new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class).putExtra("rec_id", ",rec_id=" + recIds);
    }

    private static Intent payIntent(int orderId) {
        // PayActivity takes the order id as a string in the extra named address.
        return new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("address", String.valueOf(orderId));
    }

    private static ConfirmOrderActivity confirm(Intent intent) throws Exception {
        ConfirmOrderActivity a = launch(ConfirmOrderActivity.class, intent);
        // Returns only once the goods list has an adapter, so callers can read it without waiting
        // again.
        waitUntil(() -> ((ListView) a.findViewById(R.id.pay_listview)).getAdapter() != null);
        return a;
    }

    private static PayActivity pay(int orderId) throws Exception {
        PayActivity a = launch(PayActivity.class, payIntent(orderId));
        // textView4 shows the order number, so a non-empty value means the order details have
        // arrived.
        waitUntil(() -> text(a, R.id.textView4).length() > 0);
        return a;
    }

    private static boolean pressBack(Activity a) {
        // Sends a full back press, down then up, and idles so the resulting dialog or finish has
        // taken place; the result tells whether the down event was consumed.
        boolean down = a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        return down;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapRow(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are matched by String.valueOf of the adapter item, so the item's toString must
            // equal the given name; the click passes no view, and an absent name fails the test
            // with that name in the message.
            if (name.equals(String.valueOf(adapter.getItem(i)))) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private Db.Order order(int id) {
        // Linear search of the server's orders; null when no order has that id.
        for (Db.Order o : server.db.orders) if (o.order_id == id) return o;
        return null;
    }

    private Db.User user1() {
        // The first user in the server's list; the balance tests show it is the account that
        // login("1") pays with.
        return server.db.users.get(0);
    }

    // 1. Confirm order: default address, goods, total with shipping.
    @Test
    public void confirmShowsDefaultAddressGoodsAndTotal() throws Exception {
        login("1");
        ConfirmOrderActivity a = confirm(confirmIntent("1#2"));
        assertEquals("收件人 : 张三  13800000000", text(a, R.id.tv_tv1));
        assertEquals("收货地址 : 北京 , 朝阳区 , 建国路88号", text(a, R.id.tv_tv2));
        assertEquals(2, ((ListView) a.findViewById(R.id.pay_listview)).getAdapter().getCount());
        // Rows 1 and 2 come to 129.9 together, and adding 8.0 shipping gives the 137.9 shown.
        assertEquals("合计 : 137.9 元", text(a, R.id.tv_heji));
        assertEquals(" ( 含运费 : 8.0 元 )", text(a, R.id.tv_yunfei));
    }

    // 1 and 4: logged out opens Login; without an address the screen says so and submit is refused.
    @Test
    public void loggedOutOpensLoginAndWithoutAddressSubmitIsRefused() throws Exception {
        launch(ConfirmOrderActivity.class, confirmIntent("1"));
        // Without a login the screen starts Login.
        waitUntil(() -> Login.class.getName().equals(started()));

        login("1");
        // Removing every address of user 1 leaves nothing to ship to.
        server.db.addresses.removeIf(x -> x.user_id.equals("1"));
        ConfirmOrderActivity a = confirm(confirmIntent("1"));
        assertEquals("请先添加收货地址", text(a, R.id.tv_tv2));
        click(a.findViewById(R.id.confirm_btn));
        assertEquals("请先填写收货地址", toast());
        // The refusal keeps the screen open and submits nothing, so both cart rows are still in
        // the Db.
        assertFalse(a.isFinishing());
        assertEquals(2, server.db.cart.size());
    }

    // 2. Change the address: a row tapped in Dingdan_Address becomes the default and shows on return.
    @Test
    public void tappedAddressBecomesDefaultAndShowsOnReturn() throws Exception {
        login("1");
        // A controller is kept so the same activity can later be stopped and restarted, as when
        // the user comes back from the address list.
        ActivityController<ConfirmOrderActivity> c = Robolectric.buildActivity(ConfirmOrderActivity.class, confirmIntent("1")).setup();
        ConfirmOrderActivity a = c.get();
        waitUntil(() -> text(a, R.id.tv_tv1).contains("张三"));
        click(a.findViewById(R.id.linearLayout3));
        Intent toList = nextStarted();
        assertEquals(Dingdan_Address.class.getName(), toList.getComponent().getClassName());
        c.pause().stop();

        Dingdan_Address list = launch(Dingdan_Address.class, toList);
        ListView rows = (ListView) list.findViewById(R.id.address_listView);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // Tapping the second address finishes the list at once, while the Db change comes with a
        // later reply, so the default flags are awaited.
        rows.performItemClick(null, 1, 1);
        assertTrue(list.isFinishing());
        waitUntil(() -> server.db.addresses.get(1).is_default == 1 && server.db.addresses.get(0).is_default == 0);

        // On resume the screen loads the default address again, which is now the one tapped.
        c.restart().resume();
        waitUntil(() -> text(a, R.id.tv_tv1).contains("李四"));
        // City and district are joined by two spaces here, while the other parts are separated by
        // commas.
        assertEquals("收货地址 : 广东 , 深圳市  南山区 , 科技园路1号", text(a, R.id.tv_tv2));
    }

    // 3. Add an address during checkout: regions, then the details, then the list shows it.
    @Test
    public void addedAddressShowsInTheList() throws Exception {
        login("1");
        Dingdan_Address list = launch(Dingdan_Address.class);
        waitUntil(() -> ((ListView) list.findViewById(R.id.address_listView)).getAdapter() != null);
        click(list.findViewById(R.id.bt_add_address));
        Dingdan_AddAddressActivity regions = launch(Dingdan_AddAddressActivity.class, nextStarted());
        ListView provinces = (ListView) regions.findViewById(R.id.my_set_adresschoose_listview_1);
        ListView cities = (ListView) regions.findViewById(R.id.my_set_adresschoose_listview_2);
        ListView districts = (ListView) regions.findViewById(R.id.my_set_adresschoose_listview_3);
        // Each region list fills from a reply, and picking a row loads the next level, so every
        // tap waits for the following list's adapter.
        waitUntil(() -> provinces.getAdapter() != null);
        tapRow(provinces, "广东");
        waitUntil(() -> cities.getAdapter() != null);
        tapRow(cities, "深圳市");
        waitUntil(() -> districts.getAdapter() != null);
        tapRow(districts, "福田区");

        Dingdan_MyAddressDetails details = launch(Dingdan_MyAddressDetails.class, nextStarted());
        // After a district is picked, the details screen opens with the three regions joined by
        // commas.
        assertEquals("广东 , 深圳市 , 福田区", text(details, R.id.my_set_buyaddress_sheng));
        ((EditText) details.findViewById(R.id.my_set_buyaddress_jiequ)).setText("福华路2号");
        ((EditText) details.findViewById(R.id.my_set_buyaddress_name)).setText("赵六");
        ((EditText) details.findViewById(R.id.my_set_buyaddress_phone)).setText("1360000");
        click(details.findViewById(R.id.my_set_buyaddress_address_btn));
        // A seven-digit phone number is refused with a toast.
        assertEquals("请输入正确的地址,姓名,联系方式", toast());
        ((EditText) details.findViewById(R.id.my_set_buyaddress_phone)).setText("13600000000");
        ((EditText) details.findViewById(R.id.my_set_buyaddress_name)).setText("");
        click(details.findViewById(R.id.my_set_buyaddress_address_btn));
        // An empty name is refused too; counting toasts shows that a second one appeared, even if
        // its text equals the first.
        assertEquals(2, ShadowToast.shownToastCount());
        ((EditText) details.findViewById(R.id.my_set_buyaddress_name)).setText("赵六");
        click(details.findViewById(R.id.my_set_buyaddress_address_btn));

        // Saving finishes the details screen and starts the address list, which now shows the new
        // row last.
        waitUntil(details::isFinishing);
        Dingdan_Address again = launch(Dingdan_Address.class, nextStarted());
        ListView rows = (ListView) again.findViewById(R.id.address_listView);
        waitUntil(() -> rows.getAdapter() != null);
        assertEquals(3, rows.getAdapter().getCount());
        // The row is built straight from the adapter, so no layout pass is needed.
        View row = rows.getAdapter().getView(2, null, rows);
        assertEquals("赵六", ((TextView) row.findViewById(R.id.address_name)).getText().toString());
        assertEquals("收货地址 : 广东 , 深圳市  福田区 , 福华路2号", ((TextView) row.findViewById(R.id.address_detailed)).getText().toString());
    }

    // 4. Submit: the rows become an unpaid order and PayActivity opens with its id.
    @Test
    public void submitMakesAnUnpaidOrderAndOpensPay() throws Exception {
        login("1");
        ConfirmOrderActivity a = confirm(confirmIntent("2"));
        // Submitting record 2 finishes the confirm screen and starts PayActivity, with the new
        // order's id in the address extra.
        click(a.findViewById(R.id.confirm_btn));
        waitUntil(a::isFinishing);
        Intent next = nextStarted();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        Db.Order o = order(Integer.parseInt(next.getStringExtra("address")));
        assertEquals("待付款", o.order_status);
        // The order for record 2 comes to 98.0, and the cart then holds only record 1.
        assertEquals(98.0, o.order_amount, 0.001);
        assertEquals(1, server.db.cart.size());
        assertEquals(1, server.db.cart.get(0).rec_id);
    }

    // 5. Pay screen: amount, order number, gold balance.
    @Test
    public void payScreenShowsAmountNumberAndBalance() throws Exception {
        login("1");
        PayActivity a = pay(1001);
        // Order 1001 is for 59.8, and the balance line shows the gold coins with two decimals.
        assertEquals("59.8", text(a, R.id.textView2));
        assertEquals("1001", text(a, R.id.textView4));
        assertEquals("500.00 元 ", text(a, R.id.tv_gold_pay));
    }

    // 6. Gold coins, enough: PaySuccessActivity, balance drops, order paid.
    @Test
    public void goldCoinsPayTheOrder() throws Exception {
        login("1");
        PayActivity a = pay(1001);
        click(a.findViewById(R.id.rl_address_set));
        waitUntil(a::isFinishing);
        assertEquals(PaySuccessActivity.class.getName(), started());
        // The balance drops by the order amount, 500.00 minus 59.8 leaving 440.2, and the order
        // moves on to 待发货.
        assertEquals(440.2, user1().user_money, 0.001);
        assertEquals("待发货", order(1001).order_status);
    }

    // 6. Gold coins, not enough: the recharge dialog, whose OK opens Gold_recharge.
    @Test
    public void tooFewGoldCoinsOfferRecharge() throws Exception {
        login("1");
        // A balance of 10 is below the 59.8 due, which takes the recharge branch and leaves the
        // order unpaid.
        user1().user_money = 10;
        PayActivity a = pay(1001);
        click(a.findViewById(R.id.rl_address_set));
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("金币余额不足,是否前去充值?", dialogText());
        clickInDialog(R.id.btn_input_pwd_ok);
        assertEquals(Gold_recharge.class.getName(), started());
        assertEquals("待付款", order(1001).order_status);
    }

    // 7. Alipay: PayDemoActivity is told "not paid"; the order still shows under 待付款.
    @Test
    public void alipayIsNotPaidAndTheOrderStaysUnpaid() throws Exception {
        login("1");
        PayActivity a = pay(1006);
        click(a.findViewById(R.id.rl_zhifuabopay));
        Intent toAlipay = nextStarted();
        assertEquals(PayDemoActivity.class.getName(), toAlipay.getComponent().getClassName());
        // trade_no is the order number with a leading T, and ordsubject is the order number
        // itself.
        assertEquals("T2024060601006", toAlipay.getStringExtra("trade_no"));
        assertEquals("2024060601006", toAlipay.getStringExtra("ordsubject"));
        // Run under the test, the Alipay screen ends with a failure toast and leaves the order
        // unchanged.
        PayDemoActivity alipay = launch(PayDemoActivity.class, toAlipay);
        waitUntil(alipay::isFinishing);
        assertEquals("支付失败", toast());
        assertEquals("待付款", order(1006).order_status);

        MyFormActivity form = launch(MyFormActivity.class);
        click(form.findViewById(R.id.fukuan));
        // The fukuan tab shows unpaid orders on the second page of the ll_ViewPager layout.
        View unpaidPage = ((android.view.ViewGroup) form.findViewById(R.id.ll_ViewPager)).getChildAt(1);
        ListView orders = ((PullToRefreshListView) unpaidPage.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitUntil(() -> showsText(orders, "订单号 : 2024060601006"));
    }

    private static boolean showsText(ListView list, String text) {
        // Builds each row with getView instead of reading laid-out children, and returns false
        // while the list has no adapter, so it can be polled.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView t = (TextView) adapter.getView(i, null, list).findViewById(R.id.order_number);
            if (t != null && text.equals(t.getText().toString())) return true;
        }
        return false;
    }

    // 8. After paying: the countdown from 15 opens MyFormActivity; into_myform opens it at once.
    @Test
    public void paySuccessCountsDownToOrders() throws Exception {
        // Two instances: one is left to count down and the other is tapped, so both ways out are
        // checked.
        PaySuccessActivity counting = launch(PaySuccessActivity.class);
        PaySuccessActivity tapped = launch(PaySuccessActivity.class);
        click(tapped.findViewById(R.id.into_myform));
        assertTrue(tapped.isFinishing());
        assertEquals(MyFormActivity.class.getName(), started());

        // Seeing 14 and then 6 shows the counter ticking down from 15; it reaches 0 as the screen
        // finishes and opens the orders screen.
        waitUntil(() -> text(counting, R.id.tv_jishi).equals("14"));
        waitUntil(() -> text(counting, R.id.tv_jishi).equals("6"));
        waitUntil(counting::isFinishing);
        assertEquals("0", text(counting, R.id.tv_jishi));
        assertEquals(MyFormActivity.class.getName(), started());
    }

    // 9. Leaving: the back key and the back arrow ask first on both screens (the key's mend on ConfirmOrderActivity).
    @Test
    public void backAsksBeforeLeaving() throws Exception {
        login("1");
        ConfirmOrderActivity c = confirm(confirmIntent("1"));
        // The back key is consumed and shows a dialog instead of closing the screen; cancel keeps
        // the screen open.
        assertTrue(pressBack(c));
        assertEquals("便宜不等人,请三思而行~", dialogText());
        clickInDialog(R.id.btn_input_pwd_cancel);
        assertFalse(c.isFinishing());
        // The back arrow shows the same dialog, and its OK finishes the screen.
        click(c.mIv_back_safe);
        clickInDialog(R.id.btn_input_pwd_ok);
        assertTrue(c.isFinishing());

        PayActivity p = pay(1001);
        // The pay screen asks with its own text, and confirming opens MyFormActivity as it closes.
        assertTrue(pressBack(p));
        assertEquals("确定要放弃这个订单吗？", dialogText());
        clickInDialog(R.id.btn_input_pwd_cancel);
        assertFalse(p.isFinishing());
        click(p.mIv_back_safe);
        clickInDialog(R.id.btn_input_pwd_ok);
        assertTrue(p.isFinishing());
        assertEquals(MyFormActivity.class.getName(), started());
    }
}
