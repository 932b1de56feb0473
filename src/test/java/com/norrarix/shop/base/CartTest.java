/*
 * Runs MainActivity's cart tab against the test server's cart rows: row display, check boxes and
 * totals, edit mode, count changes, deletes and settling. Each test calls openCart first, which
 * logs in, builds the activity, switches to the cart tab and fills controller, main and rows, the
 * fields every helper reads. The row helpers go through rows.getChildAt, so they only see rows
 * that are laid out, which is why several waits also check getChildCount. Server state is read and
 * changed directly in server.db, and the lifecycle is cycled through the controller so the tab
 * reloads after such changes.
 */
package com.norrarix.shop.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.norrarix.shop.AppTestBase;
import com.norrarix.shop.R;
import com.norrarix.shop.activity.ConfirmOrderActivity;
import com.norrarix.shop.activity.Login;
import com.norrarix.shop.activity.MainActivity;
import com.norrarix.shop.activity.ShopeDetailActivity;
import com.norrarix.shop.adapter.CartAdapter;
import com.norrarix.shop.adapter.CartDemoAdapter;
import com.norrarix.shop.bean.CartBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import shopserver.Db;

/** The cart tab of MainActivity (Fragment_Cart, CartDemoAdapter) against the stand-in server. */
public class CartTest extends AppTestBase {
    /**
     * Set by openCart and kept so tests can pause, stop, restart and resume the same activity and
     * send it new intents.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ListView rows;

    /** Seed cart of user 1: rec 1 = goods 101 (2kg, ￥39.90 x1, no shipping), rec 2 = goods 114 (￥45.00 x2, 8.00). */
    private void openCart(String userId) throws Exception {
        // A null id leaves the user logged out.
        if (userId != null) {
            login(userId);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        click(main.findViewById(R.id.rb_main_cart));
        rows = (ListView) main.findViewById(R.id.cart_shopping_listview);
        waitUntil(() -> rows.getAdapter() != null);
    }

    /**
     * The index is a visible child position, which matches the adapter position only while the
     * list is scrolled to its top.
     */
    private View view(int row, int id) {
        return rows.getChildAt(row).findViewById(id);
    }

    private String text(int row, int id) {
        return ((TextView) view(row, id)).getText().toString();
    }

    private boolean checked(int row) {
        return ((CheckBox) view(row, R.id.pro_checkbox)).isChecked();
    }

    private String bar(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        return main.findViewById(id).getVisibility();
    }

    /**
     * Checks the latest AlertDialog's title and taps its positive button; the single-row and batch
     * delete dialogs differ in the punctuation of their titles.
     */
    private static void confirm(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Returns the server's count for a cart record, or 0 once the record is gone, which the delete
     * tests rely on.
     */
    private int serverNum(int recId) {
        for (Db.CartRow r : server.db.cart) {
            if (r.rec_id == recId) {
                return r.num;
            }
        }
        return 0;
    }

    @Test
    public void showsOneRowPerCartRecord() throws Exception {
        openCart("1");
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals(View.GONE, shown(R.id.rl_empty_cart));
        assertEquals(View.VISIBLE, main.mTvEdit.getVisibility());
        assertEquals("洁净坊 薰衣草洗衣液 2kg", text(0, R.id.pro_name));
        assertEquals("2kg", text(0, R.id.pro_norms));
        assertEquals("￥39.90", text(0, R.id.pro_shopPrice));
        assertEquals("*1", text(0, R.id.pro_amount));
        assertEquals("0.00", text(0, R.id.pro_yunfei));
        assertEquals("味源 黄油曲奇 500g", text(1, R.id.pro_name));
        assertEquals("普通", text(1, R.id.pro_norms));
        assertEquals("￥45.00", text(1, R.id.pro_shopPrice));
        assertEquals("*2", text(1, R.id.pro_amount));
        assertEquals("8.00", text(1, R.id.pro_yunfei));
        // Row pictures load asynchronously, so the test waits for a drawable.
        waitUntil(() -> ((ImageView) view(0, R.id.pro_image)).getDrawable() != null);

        // a row appended through addAll shows unchecked
        CartBean more = new CartBean();
        more.setId(2);
        more.setProId("102");
        more.setProPrice("￥29.90");
        more.setProAmount("1");
        more.setProCount("1");
        more.setProGift("29.90");
        more.setProYunFei("0.00");
        ((CartDemoAdapter) rows.getAdapter()).addAll(Collections.singletonList(more));
        // Idling the main looper lets the adapter's change go through before position 2 is built
        // as a fresh view.
        shadowOf(Looper.getMainLooper()).idle();
        View added = rows.getAdapter().getView(2, null, rows);
        assertFalse(((CheckBox) added.findViewById(R.id.pro_checkbox)).isChecked());
    }

    @Test
    public void cartAdapterShowsFreightAndGiftInTheirOwnFields() throws Exception {
        openCart("1");
        ArrayList<CartBean> beans = new ArrayList<>();
        // Row 1's bean (goods 114 at ￥45.00 x2), shown by CartAdapter, puts freight 8.00 and gift
        // 90.00 (45.00 times 2) in separate fields.
        beans.add((CartBean) rows.getAdapter().getItem(1));
        RequestQueue queue = Volley.newRequestQueue(main);
        View row = new CartAdapter(main, beans, queue).getView(0, null, rows);
        // Stops the Volley queue's threads once the row has been built.
        queue.stop();
        assertEquals("8.00", text(row, R.id.pro_yunfei));
        assertEquals("90.00", text(row, R.id.pro_gift));
    }

    @Test
    public void aDecimalCommaLocaleShowsAndTotalsTheCart() throws Exception {
        Locale before = Locale.getDefault();
        // Under the German default locale the gift and total still show with a dot: 90.0, and 90
        // plus 8 freight is 98.0; finally restores the locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            openCart("1");
            assertEquals("90.0", text(1, R.id.pro_gift));
            click(view(1, R.id.checkBox_layout));
            assertEquals("98.0", bar(R.id.tv_total_price));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void loggedOutAndEmptyCartShowTheEmptyPane() throws Exception {
        openCart(null);
        assertEquals(View.VISIBLE, shown(R.id.rl_empty_cart));
        assertEquals(View.VISIBLE, shown(R.id.cart_login_btn));
        click(main.findViewById(R.id.cart_login_btn));
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());

        // user 2 logs in (no cart rows) and comes back to the cart
        login("2");
        // Cycling the lifecycle makes the tab reload for user 2, who has no rows: the login button
        // hides, the empty pane stays and the edit button hides.
        controller.pause().stop().restart().resume();
        waitUntil(() -> rows.getAdapter().getCount() == 0 && shown(R.id.cart_login_btn) == View.GONE);
        settle();
        assertEquals(View.VISIBLE, shown(R.id.rl_empty_cart));
        assertEquals(View.GONE, main.mTvEdit.getVisibility());
        // go_to_buy switches back to the home tab.
        click(main.findViewById(R.id.go_to_buy));
        assertTrue(((RadioButton) main.findViewById(R.id.rb_mian_home)).isChecked());
    }

    @Test
    public void checkingRowsAndSelectAllSetTheTotals() throws Exception {
        openCart("1");
        CheckBox all = (CheckBox) main.findViewById(R.id.cb_selectAll);
        // Checking rec 2 alone gives 45.00 x2 + 8.00 = 98.0 with 8.0 freight; select-all stays off
        // until row 0 adds 39.90, giving 137.9.
        click(view(1, R.id.checkBox_layout));
        assertEquals("98.0", bar(R.id.tv_total_price));
        assertEquals("8.0", bar(R.id.tv_total_yunfei));
        assertFalse(all.isChecked());
        click(view(0, R.id.checkBox_layout));
        assertEquals("137.9", bar(R.id.tv_total_price));
        assertTrue(all.isChecked());

        // Select-all toggles every row; with nothing checked the totals read "0" with no decimals,
        // and checking all again restores 137.9.
        click(all);
        assertFalse(checked(0) || checked(1));
        assertEquals("0", bar(R.id.tv_total_price));
        assertEquals("0", bar(R.id.tv_total_yunfei));
        click(all);
        assertTrue(checked(0) && checked(1));
        assertEquals("137.9", bar(R.id.tv_total_price));
    }

    @Test
    public void plusAndMinusChangeTheCountHereAndOnTheServer() throws Exception {
        openCart("1");
        // Row 0 is checked so its count shows in the total, and edit mode shows the plus and minus
        // buttons.
        click(view(0, R.id.checkBox_layout));
        click(main.mTvEdit);
        click(view(0, R.id.pro_add));
        // Plus sets the server row to 2 and the total to 39.90 x2 = 79.8; minus takes both back to
        // 1 and 39.9.
        waitUntil(() -> "2".equals(text(0, R.id.pro_count)));
        assertEquals(2, serverNum(1));
        assertEquals("79.8", bar(R.id.tv_total_price));
        click(view(0, R.id.pro_reduce));
        waitUntil(() -> "1".equals(text(0, R.id.pro_count)));
        assertEquals(1, serverNum(1));
        assertEquals("39.9", bar(R.id.tv_total_price));

        // With stock cut to 1, plus only shows a stock toast, and neither the shown count nor the
        // server count changes.
        server.db.goods.stream().filter(g -> g.goods_id == 101).findFirst().get().goods_number = 1;
        click(view(0, R.id.pro_add));
        waitUntil(() -> "库存不够啦呀！".equals(toast()));
        assertEquals("1", text(0, R.id.pro_count));
        assertEquals(1, serverNum(1));
    }

    @Test
    public void aRowIsDeletedByLongPressOrByItsDeleteButton() throws Exception {
        openCart("1");
        // A long press in normal mode asks for confirmation, then deletes rec 1 on the server.
        view(0, R.id.ll_content).performLongClick();
        confirm("亲，确定要删除吗？");
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        assertEquals("味源 黄油曲奇 500g", text(0, R.id.pro_name));
        assertEquals(0, serverNum(1));

        // In edit mode the row's delete button toasts while the row is unchecked; tapping
        // ll_content2, the edit-mode content, checks it.
        click(main.mTvEdit);
        click(view(0, R.id.item_delete_btn));
        assertEquals("未选中", toast());
        click(view(0, R.id.ll_content2));
        click(view(0, R.id.item_delete_btn));
        confirm("亲，确定要删除吗？");
        waitUntil(() -> rows.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, shown(R.id.rl_empty_cart));
        assertTrue(server.db.cart.stream().noneMatch(r -> r.user_id.equals("1")));
    }

    @Test
    public void editModeSwitchesTheBarAndDeletesTheCheckedRows() throws Exception {
        openCart("1");
        // Edit mode swaps the total bar for the delete bar and each row's normal content for its
        // edit-mode content; tapping again swaps them back.
        click(main.mTvEdit);
        assertEquals(View.GONE, shown(R.id.ll_total));
        assertEquals(View.VISIBLE, shown(R.id.rl_delete));
        assertEquals(View.VISIBLE, view(0, R.id.ll_content2).getVisibility());
        assertEquals(View.GONE, view(0, R.id.ll_content).getVisibility());
        click(main.mTvEdit);
        assertEquals(View.VISIBLE, shown(R.id.ll_total));
        assertEquals(View.GONE, shown(R.id.rl_delete));
        assertEquals(View.VISIBLE, view(0, R.id.ll_content).getVisibility());

        click(main.mTvEdit);
        // Batch delete with nothing checked toasts; with both rows checked it removes every cart
        // row of user 1.
        click(main.findViewById(R.id.cart_delete_btn));
        assertEquals("商品未选中", toast());
        click(view(0, R.id.ll_content2));
        click(view(1, R.id.ll_content2));
        click(main.findViewById(R.id.cart_delete_btn));
        confirm("亲,你确定要删除吗?");
        waitUntil(() -> rows.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, shown(R.id.rl_empty_cart));
        assertTrue(server.db.cart.stream().noneMatch(r -> r.user_id.equals("1")));
    }

    @Test
    public void settleOpensConfirmOrderWithTheCheckedRecIds() throws Exception {
        openCart("1");
        // Settling with nothing checked toasts; with both rows checked, ConfirmOrderActivity gets
        // the rec ids in the ",rec_id=1#2" form.
        click(main.findViewById(R.id.account_btn));
        assertEquals("商品未选中", toast());
        click(view(0, R.id.checkBox_layout));
        click(view(1, R.id.checkBox_layout));
        click(main.findViewById(R.id.account_btn));
        Intent next = nextStarted();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(",rec_id=1#2", next.getStringExtra("rec_id"));
    }

    @Test
    public void comingBackAfterACheckedRowWasOrderedLeavesTheOthersUnchecked() throws Exception {
        openCart("1");
        click(view(0, R.id.checkBox_layout));
        // rec 1 is ordered, which takes it out of the cart; then the user is back on the cart
        controller.pause().stop();
        // Rec 1 is removed on the server while the activity is stopped; after resume the remaining
        // row sits at position 0 but doesn't take over its check, so settling still finds nothing
        // checked.
        server.db.cart.removeIf(r -> r.rec_id == 1);
        controller.restart().resume();
        waitUntil(() -> rows.getAdapter().getCount() == 1 && rows.getChildCount() == 1);
        assertEquals("味源 黄油曲奇 500g", text(0, R.id.pro_name));
        assertFalse(checked(0));
        click(main.findViewById(R.id.account_btn));
        assertEquals("商品未选中", toast());
    }

    @Test
    @Config(qualifiers = "h640dp") // room for three rows
    public void comingBackWithAGoodsAddedKeepsTheChecksAndPreChecksIt() throws Exception {
        openCart("1");
        click(view(0, R.id.checkBox_layout));
        click(view(0, R.id.pro_image));
        Intent detail = nextStarted();
        assertEquals(ShopeDetailActivity.class.getName(), detail.getComponent().getClassName());

        // on the goods page the user adds goods 102, then taps its cart icon (toWhichFragment 123)
        controller.pause().stop();
        Db.CartRow added = new Db.CartRow();
        // Takes the next free record id and advances the counter, so later inserts get new ids.
        added.rec_id = server.db.next_id++;
        added.user_id = "1";
        added.goods_id = 102;
        added.attr_id = "";
        added.num = 1;
        added.is_exchange = "0";
        server.db.cart.add(added);
        // The new intent carries TOCART and goods 102, as the goods page's cart icon would.
        controller.newIntent(new Intent(main, MainActivity.class)
                .putExtra("toWhichFragment", ShopeDetailActivity.TOCART).putExtra("goods_id", 102));
        controller.restart().resume();

        // Waits for three adapter items and three laid-out rows, which the h640dp height leaves
        // room for.
        waitUntil(() -> rows.getAdapter().getCount() == 3 && rows.getChildCount() == 3);
        // Idling after the wait runs what is still posted once the rows appear, before the checks
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("清风 原木抽纸 10包", text(2, R.id.pro_name));
        // Rec 1 keeps its check, rec 2 stays unchecked and the added goods 102 comes pre-checked:
        // 39.9 + 29.9 = 69.8.
        assertTrue(checked(0));
        assertFalse(checked(1));
        assertTrue(checked(2));
        assertEquals("69.8", bar(R.id.tv_total_price));

        // the user unchecks it; deleting another row rebinds the list and keeps that choice
        click(view(2, R.id.checkBox_layout));
        // Unchecking goods 102 leaves only rec 1's 39.9.
        assertEquals("39.9", bar(R.id.tv_total_price));
        // Deleting rec 2 rebinds the list; goods 102 moves up to row 1, still unchecked, and the
        // total stays the same.
        view(1, R.id.ll_content).performLongClick();
        confirm("亲，确定要删除吗？");
        waitUntil(() -> rows.getAdapter().getCount() == 2 && rows.getChildCount() == 2);
        assertFalse(checked(1));
        assertEquals("39.9", bar(R.id.tv_total_price));
    }
}
