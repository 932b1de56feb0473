/*
 * Robolectric tests for the My assets screen (My_property) and the screens its rows open, using
 * user 1's data on the test server. fromMyAssets taps a row, checks which activity the tap started
 * and launches it with that intent. assertLedger checks a ledger's rows and its back icon. The
 * balances shown (500.00 gold, 1000 国币) equal the sums of the ledger entries checked below, and
 * the recharge test shows that a failed payment leaves the gold balance unchanged.
 */
package com.norrarix.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norrarix.shop.AppTestBase;
import com.norrarix.shop.R;
import com.norrarix.shop.alipay.sdk.pay.demo.ChongZhiActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import shopserver.Db;

public class PropertyTest extends AppTestBase {

    private static String time(long unix) {
        // Takes Unix seconds, multiplies by 1000 for milliseconds and formats in the JVM's default
        // time zone, so the expected text follows whatever zone the test runs in.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(unix * 1000));
    }

    /** Opens the screen that row of My assets leads to. */
    private static <T extends Activity> T fromMyAssets(int row, Class<T> type) {
        // Each call launches a new My_property, so the tap goes through a fresh screen every time.
        My_property assets = launch(My_property.class);
        click(assets.findViewById(row));
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    /** Asserts the ledger's rows (description, time, amount) and that its back icon returns to My assets. */
    private static void assertLedger(ActivityForCenter ledger, String[][] rows) throws Exception {
        ListView lv = (ListView) ledger.findViewById(R.id.lv_listview);
        // Waits until every expected row is laid out, since only children on screen can be read.
        waitUntil(() -> lv.getAdapter() != null && lv.getChildCount() == rows.length);
        for (int i = 0; i < rows.length; i++) {
            View row = lv.getChildAt(i);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.tv_TextView1)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.tv_TextView2)).getText().toString());
            assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.tv_TextView4)).getText().toString());
        }
        // The back icon reopens My assets and finishes the ledger, not just finishes it.
        click(ledger.mIv_back_safe);
        assertEquals(My_property.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(ledger.isFinishing());
    }

    @Test
    public void myAssetsShowTheBalances() throws Exception {
        login("1");
        My_property assets = launch(My_property.class);
        // Gold shows two decimals and 国币 shows a whole number.
        waitUntil(() -> text(assets, R.id.all_money1).equals("500.00"));
        assertEquals("1000", text(assets, R.id.all_money2));
    }

    @Test
    public void goldLedgerListsTheGoldEntries() throws Exception {
        login("1");
        // Newest entry first: +600.00 − 100.00 = 500.00, the gold balance on My assets.
        assertLedger(fromMyAssets(R.id.rl_RelativeLayout1, Gold_Balance.class), new String[][] {
                {"支付订单 2024053101000", time(1717100000), "-100.00"},
                {"账户充值", time(1717000000), "+600.00"}});
    }

    @Test
    public void guobiLedgerListsTheGuobiEntries() throws Exception {
        login("1");
        // +1300 − 300 = 1000, the 国币 balance, with 国币 amounts shown without decimals.
        assertLedger(fromMyAssets(R.id.rl_RelativeLayout2, Chinese_Balance.class), new String[][] {
                {"兑换商品 2024060701007", time(1717740000), "-300"},
                {"购物赠送国币", time(1717050000), "+1300"}});
    }

    @Test
    public void rechargeGoesToBillingWhichSaysNotPaid() throws Exception {
        login("1");
        Gold_recharge recharge = fromMyAssets(R.id.rl_RelativeLayout3, Gold_recharge.class);
        click(recharge.findViewById(R.id.rl_Alipay));
        // Paying before an amount is picked only shows a toast and starts nothing.
        assertEquals("请选择充值金额", toast());
        click(recharge.findViewById(R.id.RadioButton2));
        assertEquals("20", text(recharge, R.id.tv_money));
        // Picking a second amount replaces the first, so 50 is what gets charged.
        click(recharge.findViewById(R.id.RadioButton3));
        assertEquals("50", text(recharge, R.id.tv_money));
        click(recharge.findViewById(R.id.rl_Alipay));
        // A one-slot array lets the lambda keep the intent it found. The wait is needed because
        // the billing screen starts only after the recharge request returns.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(ChongZhiActivity.class.getName(), next[0].getComponent().getClassName());
        // The server's first recharge record must match the extras: the same pay order number, and
        // 50 passed as the text "50.00".
        Db.Recharge asked = server.db.recharges.get(0);
        assertEquals(50.0, asked.amount, 0);
        assertEquals(asked.pay_order_sn, next[0].getStringExtra("pay_order_sn"));
        assertEquals("50.00", next[0].getStringExtra("amount"));

        ChongZhiActivity billing = launch(ChongZhiActivity.class, next[0]);
        // Billing finishes itself with a failure toast, and user 1's gold balance stays at 500.00.
        waitUntil(billing::isFinishing);
        assertEquals("支付失败", toast());
        assertEquals(500.00, server.db.users.get(0).user_money, 0);
    }

    @Test
    public void withdrawShowsItsScreenAndBackReturns() throws Exception {
        login("1");
        Gold_Cash cash = fromMyAssets(R.id.rl_RelativeLayout4, Gold_Cash.class);
        // The withdraw screen shows the My assets title in its bar, and its content container is
        // visible.
        assertEquals("我的资产", text(cash, R.id.tv_name_safe));
        assertEquals(View.VISIBLE, cash.findViewById(R.id.fl_container).getVisibility());
        click(cash.mIv_back_safe);
        assertEquals(My_property.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(cash.isFinishing());
    }
}
