/*
 * Robolectric tests for the My Orders screen (MyFormActivity), run against the test server that
 * AppTestBase exposes as server. Each test logs in, opens the screen on a tab, reaches the pager
 * for that tab by reflection and waits until its list has loaded. The helpers read the list's
 * adapter count and the order cards that are laid out, and look up rows in server.db to check what
 * the server now holds. Gestures are sent to the pull-to-refresh list as real touch events. Taps
 * on cards drive cancel, pay and confirm receipt, and a local empty-reply server drives the
 * failure paths.
 */
package com.norrarix.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norrarix.shop.AppTestBase;
import com.norrarix.shop.R;
import com.norrarix.shop.alipay.sdk.pay.demo.DaiFuKuan;
import com.norrarix.shop.base.BasePager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import shopserver.Db;

public class MyFormTest extends AppTestBase {

    /**
     * Opens the orders screen with the tab extra set. A negative tab leaves the extra out, so the
     * screen uses its own default. The extra is not the page index: extra n opens page n+1, and
     * extra 4 opens page 0, as the table in the first test shows.
     */
    private static MyFormActivity open(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFormActivity.class);
        if (tab >= 0) intent.putExtra("MyFormActivity", tab);
        return launch(MyFormActivity.class, intent);
    }

    /** The activity's page i: 0 全部, 1 待付款, 2 待发货, 3 待确认, 4 已完成. */
    @SuppressWarnings("unchecked")
    private static BasePager page(MyFormActivity a, int i) throws Exception {
        // Reads the activity's private list of pagers, which is kept in page order. If the field
        // is renamed or retyped, this fails with a reflection or cast exception.
        Field f = MyFormActivity.class.getDeclaredField("list");
        f.setAccessible(true);
        return ((List<BasePager>) f.get(a)).get(i);
    }

    /** Orders the page's list holds (the pull-to-refresh list wraps the adapter in header and footer). */
    private static int count(BasePager p) {
        ListAdapter a = p.listView.getAdapter();
        // Unwraps the header/footer adapter so the count holds orders only. A list that has no
        // adapter yet, before its first load, counts as 0.
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        return a == null ? 0 : a.getCount();
    }

    /** The order cards on screen. */
    private static List<View> cards(BasePager p) {
        List<View> l = new ArrayList<>();
        // Goes through attached children only, so a card scrolled off screen is not found. The
        // order_number check skips the header, footer and loading rows.
        for (int i = 0; i < p.listView.getChildCount(); i++) {
            View c = p.listView.getChildAt(i);
            if (c.findViewById(R.id.order_number) != null) l.add(c);
        }
        return l;
    }

    /** The card on screen for that order number, or null. */
    private static View card(BasePager p, String sn) {
        // Matches the card's full label, prefix included, and returns the first card that matches.
        for (View c : cards(p)) if (text(c, R.id.order_number).equals("订单号 : " + sn)) return c;
        return null;
    }

    private Db.Order order(int id) {
        // Scans the server's order table by id and returns null when the id is not there.
        for (Db.Order o : server.db.orders) if (o.order_id == id) return o;
        return null;
    }

    /** Drags the list past its end (or its start) with the finger, in small steps as a hand moves. */
    private static void pull(PullToRefreshListView ptr, boolean down) {
        ListView lv = ptr.getRefreshableView();
        // For a pull down, jump to the first row. For a pull up, jump near the last row, because
        // the list also counts header and footer.
        lv.setSelection(down ? 0 : lv.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idle();
        if (!down) {
            // Scrolls one list height further so the end is reached before the drag starts, then
            // lets the main looper run the layout.
            lv.scrollListBy(lv.getHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Starts at the widget's centre and aims 300px down or up from there.
        float x = ptr.getWidth() / 2f, y = ptr.getHeight() / 2f, to = down ? y + 300 : y - 300;
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 30; i++) {
            // Thirty moves of 10px each (300/30), so the gesture crosses the list's drag threshold
            // gradually, not in one jump.
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + (to - y) * i / 30, 0));
        }
        // Lifts the finger at the target, which ends the drag.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, to, 0));
    }

    @Test
    public void eachTabListsTheOrdersOfItsState() throws Exception {
        login("1");
        // With no extra, the screen starts on page 0 with the all radio checked.
        MyFormActivity none = open(-1);
        assertEquals(0, ((ViewPager) none.findViewById(R.id.ll_ViewPager)).getCurrentItem());
        assertTrue(((RadioButton) none.findViewById(R.id.all)).isChecked());
        // extra -> page, its state, the orders of the first page
        int[][] tabs = {{4, 0, 5}, {0, 1, 5}, {1, 2, 1}, {2, 3, 1}, {3, 4, 1}};
        // Indexed by page. Page 0 mixes states, so its cards are not checked.
        String[] states = {null, "待付款", "待发货", "待确认", "完成"};
        int[] radios = {R.id.all, R.id.fukuan, R.id.fahuo, R.id.queren, R.id.wancheng};
        for (int[] tab : tabs) {
            MyFormActivity a = open(tab[0]);
            BasePager p = page(a, tab[1]);
            assertEquals(tab[1], ((ViewPager) a.findViewById(R.id.ll_ViewPager)).getCurrentItem());
            assertTrue(((RadioButton) a.findViewById(radios[tab[1]])).isChecked());
            // Waits for both the adapter count and a laid-out card, because the adapter can fill
            // before any row is on screen.
            waitUntil(() -> count(p) == tab[2] && !cards(p).isEmpty());
            for (View c : cards(p)) {
                if (states[tab[1]] != null) assertEquals(states[tab[1]], text(c, R.id.tv_state));
            }
            if (tab[1] == 2) {
                // Page 2 holds the exchange order, priced in 国币 with no decimals.
                View exchange = card(p, "2024060701007");
                assertEquals("洁净坊 洗衣凝珠 30颗", text(exchange, R.id.txt_describe));
                assertEquals("x1", text(exchange, R.id.tv_number));
                assertEquals("300国币", text(exchange, R.id.tv_price));
                assertEquals("共1件商品,合计300国币(含运费:0.00元)", text(exchange, R.id.dingdan_details));
            } else if (tab[1] == 3) {
                // Page 3 holds a normal order: 2 × ￥69.00 = 138.00 in the summary.
                View normal = card(p, "2024060801008");
                assertEquals("贝贝乐 宽口径奶瓶", text(normal, R.id.txt_describe));
                assertEquals("x2", text(normal, R.id.tv_number));
                assertEquals("￥69.00", text(normal, R.id.tv_price));
                assertEquals("共2件商品,合计138.00元(含运费:0.00元)", text(normal, R.id.dingdan_details));
                ImageView image = (ImageView) normal.findViewById(R.id.ll_linearlayout_imageview);
                // The product image loads asynchronously, so the test waits for the drawable
                // instead of asserting at once.
                waitUntil(() -> image.getDrawable() != null);
            }
        }
    }

    @Test
    public void aTabWithoutOrdersSaysSo() throws Exception {
        login("2");
        // User 2 has no unpaid orders, so page 1 shows its empty view and an empty list.
        BasePager p = page(open(0), 1);
        waitUntil(() -> p.meiyou_dingdan.getVisibility() == View.VISIBLE);
        assertEquals(0, count(p));
    }

    @Test
    public void pullUpAddsTheNextOrdersAndPullDownStartsAgain() throws Exception {
        login("1");
        // Extras 1 and 2 open pages 2 and 3, the states the unpaid orders are moved into.
        for (int tab = 1; tab <= 2; tab++) {
            // the six unpaid orders join 1007 (待发货) or 1008 (待确认): seven orders, two pages
            for (Db.Order o : server.db.orders) if (o.order_id <= 1006) o.order_status = tab == 1 ? "待发货" : "待确认";
            BasePager p = page(open(tab), tab + 1);
            // Seven orders split into a first page of 5. The first pull up appends the remaining
            // 2, and the second finds nothing more, leaves the count at 7 and shows a toast.
            waitUntil(() -> count(p) == 5);
            pull(p.pull_refresh_list, false);
            waitUntil(() -> count(p) == 7);
            // Clears earlier toasts, so the wait below can only match the toast from the second
            // pull.
            ShadowToast.reset();
            pull(p.pull_refresh_list, false);
            waitUntil(() -> "没有更多订单了".equals(toast()));
            assertEquals(7, count(p));
            // Pulling down reloads from the first page and replaces the list, so 7 drops back to
            // 5.
            pull(p.pull_refresh_list, true);
            waitUntil(() -> count(p) == 5);
        }
    }

    @Test
    public void cancelClosesAnUnpaidOrder() throws Exception {
        login("1");
        BasePager p = page(open(0), 1);
        // Page 1, the unpaid page, first loads five orders including 1006.
        waitUntil(() -> card(p, "2024060601006") != null);
        click(card(p, "2024060601006").findViewById(R.id.quxiaodingdan));
        // Cancel asks first. The ok button of the latest dialog confirms, and the list then drops
        // to 4.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        click(ask.findViewById(R.id.btn_input_pwd_ok));
        waitUntil(() -> count(p) == 4);
        assertFalse(ask.isShowing());
        assertNull(card(p, "2024060601006"));
        assertEquals("已关闭", order(1006).order_status);
    }

    @Test
    public void payHandsAnUnpaidOrderToBillingWhichSaysNotPaid() throws Exception {
        login("1");
        BasePager p = page(open(0), 1);
        waitUntil(() -> card(p, "2024060601006") != null);
        TextView payButton = (TextView) card(p, "2024060601006").findViewById(R.id.list_button);
        assertEquals("付款", payButton.getText().toString());
        click(payButton);
        // The pay button passes the order id as a string extra, which the pay screen uses to fetch
        // the order.
        Intent toPay = nextStarted();
        assertEquals("1006", toPay.getStringExtra("order_idpay"));
        DaiFuKuanPay pay = launch(DaiFuKuanPay.class, toPay);
        View screen = pay.getWindow().getDecorView();
        // The id shows only after the pay screen's fetch returns. The amount due must then equal
        // String.valueOf of the server's pay_due.
        waitUntil(() -> text(screen, R.id.textView4).equals("1006"));
        assertEquals(String.valueOf(order(1006).pay_due), text(screen, R.id.textView2));

        // A full back press (down, then up) shows a confirm dialog instead of finishing.
        // Cancelling it keeps the pay screen open.
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        assertTrue(ask.isShowing());
        assertFalse(pay.isFinishing());
        click(ask.findViewById(R.id.btn_input_pwd_cancel));
        assertFalse(ask.isShowing());

        // my_cpay starts the billing activity. That activity finishes itself with a failure toast,
        // and the order stays unpaid on the server.
        click(pay.findViewById(R.id.my_cpay));
        Intent toBilling = nextStarted();
        assertEquals(DaiFuKuan.class.getName(), toBilling.getComponent().getClassName());
        DaiFuKuan billing = launch(DaiFuKuan.class, toBilling);
        waitUntil(billing::isFinishing);
        assertEquals("支付失败", toast());
        assertEquals("待付款", order(1006).order_status);
    }

    @Test
    public void confirmReceiptCompletesTheOrder() throws Exception {
        login("1");
        // Extra 2 opens page 3, whose only order is 1008. Confirming receipt empties the list and
        // marks the order done on the server.
        BasePager p = page(open(2), 3);
        waitUntil(() -> card(p, "2024060801008") != null);
        TextView confirm = (TextView) card(p, "2024060801008").findViewById(R.id.list_button);
        assertEquals("确认收货", confirm.getText().toString());
        click(confirm);
        waitUntil(() -> count(p) == 0);
        assertEquals("完成", order(1008).order_status);
    }

    @Test
    public void actionsOnOrdersInQuickSuccessionEachRemoveTheirOwnOrder() throws Exception {
        login("1");
        // Sets up 1008–1010 awaiting confirmation and 1007 unpaid, so page 0's first five cards,
        // 1006–1010, each offer an action.
        for (int id = 1008; id <= 1010; id++) order(id).order_status = "待确认";
        order(1007).order_status = "待付款";
        BasePager p = page(open(4), 0);
        waitUntil(() -> card(p, "2024060901009") != null);
        // each second tap comes before the reply to the first is shown
        card(p, "2024061001010").findViewById(R.id.list_button).performClick();
        card(p, "2024060901009").findViewById(R.id.list_button).performClick();
        // The server changes first. settle then lets the UI apply both replies, and the second
        // tap's card must be gone.
        waitUntil(() -> "完成".equals(order(1009).order_status));
        settle();
        assertNull(card(p, "2024060901009"));
        card(p, "2024060801008").findViewById(R.id.list_button).performClick();
        card(p, "2024060701007").findViewById(R.id.quxiaodingdan).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_input_pwd_ok).performClick();
        waitUntil(() -> "已关闭".equals(order(1007).order_status));
        settle();
        // Of the five cards, the four acted on (1010, 1009, 1008 and 1007) are removed, so only
        // 1006 is left.
        assertEquals(1, count(p));
        assertNotNull(card(p, "2024060601006"));
    }

    @Test
    public void anEmptyReplyShowsTheErrorPaneOrSaysTheActionFailed() throws Exception {
        login("1");
        MyFormActivity a = open(2);
        BasePager p = page(a, 3);
        waitUntil(() -> card(p, "2024060801008") != null);
        // Port 0 takes a free port. Length -1 sends status 200 with no body.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> { ex.sendResponseHeaders(200, -1); ex.close(); });
        empty.start();
        // Pointing shop.server at this server makes the following requests get the empty replies.
        System.setProperty("shop.server", "http://127.0.0.1:" + empty.getAddress().getPort());
        click(card(p, "2024060801008").findViewById(R.id.list_button));
        // An empty reply to confirm receipt gives a failure toast, and the card stays in the list.
        waitUntil(() -> "确认收货失败".equals(toast()));
        assertEquals(1, count(p));
        // A refresh that gets an empty reply replaces the list with the error pane.
        pull(p.pull_refresh_list, true);
        waitUntil(() -> p.mRootView.findViewById(R.id.rl_error_cart).getVisibility() == View.VISIBLE);
        // Switching to page 2 loads it from the empty server too, so it shows its own error pane.
        click(a.findViewById(R.id.fahuo));
        BasePager shipped = page(a, 2);
        waitUntil(() -> shipped.mRootView.findViewById(R.id.rl_error_cart).getVisibility() == View.VISIBLE);
        empty.stop(0);
    }
}
