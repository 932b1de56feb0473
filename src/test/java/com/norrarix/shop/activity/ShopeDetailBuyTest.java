/*
 * Robolectric tests for the goods page's option popup, add to cart, buy now and collect. They
 * reuse ShopeDetailTest's helpers to open the goods page, reach the current popup, read the window
 * dim and check started activities. After each tap, the tests compare the screen (cart badge,
 * chosen option, count, price, star) with what the test server now holds. The server's cart and
 * favourite rows are looked up for user 1. A later step can depend on an earlier one, because the
 * popup keeps the last choice and count, and the cart keeps earlier adds.
 */
package com.norrarix.shop.activity;

import static com.norrarix.shop.activity.ShopeDetailTest.assertStarted;
import static com.norrarix.shop.activity.ShopeDetailTest.dim;
import static com.norrarix.shop.activity.ShopeDetailTest.open;
import static com.norrarix.shop.activity.ShopeDetailTest.popup;
import static com.norrarix.shop.activity.ShopeDetailTest.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrarix.shop.AppTestBase;
import com.norrarix.shop.R;
import com.norrarix.shop.View.LoginDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import shopserver.Db;

/** The goods page's option popup, add to cart, buy now and collect. */
public class ShopeDetailBuyTest extends AppTestBase {

    /** In the open option popup: picks the option at position, steps the count up once, then taps the button. */
    private static void choose(int position, int button) {
        // Takes whichever popup is showing now. The item click passes no view, so only the
        // position selects the option.
        View pop = popup().getContentView();
        ((AdapterView<?>) pop.findViewById(R.id.gv_color_attrpop)).performItemClick(null, position, 0);
        click(pop.findViewById(R.id.tv_addnum_attrpop));
        click(pop.findViewById(button));
    }

    private Db.CartRow row(int goodsId, String attrId, String isExchange) {
        for (Db.CartRow r : server.db.cart) {
            // Finds user 1's cart row by goods, option id and exchange flag ("0" for a normal row,
            // "1" for the 国币 goods below). Returns null when there is no such row.
            if (r.user_id.equals("1") && r.goods_id == goodsId && r.attr_id.equals(attrId) && r.is_exchange.equals(isExchange)) {
                return r;
            }
        }
        return null;
    }

    private boolean collected(int goodsId) {
        // True if user 1 has any favourite row for the goods.
        return server.db.favourites.stream().anyMatch(f -> f.user_id.equals("1") && f.goods_id == goodsId);
    }

    @Test
    public void optionAndCountCommittedFromThePopupShowOnTheScreen() throws Exception {
        ShopeDetailActivity a = open(101);
        click(a.findViewById(R.id.rl_choiceattr));
        PopupWindow pop = popup();
        assertTrue(pop.isShowing());
        // The open popup dims the page to 0.3, and closing it restores 1.
        assertEquals(0.3f, dim(a), 0.001);
        View content = pop.getContentView();
        ((AdapterView<?>) content.findViewById(R.id.gv_color_attrpop)).performItemClick(null, 1, 0);
        click(content.findViewById(R.id.tv_addnum_attrpop));
        // One step up from the default count gives 2 units, so the popup shows 2 × 52.90 = 105.8.
        assertEquals("105.8", ((TextView) content.findViewById(R.id.tv_price_detail)).getText().toString());
        click(content.findViewById(R.id.btn_commit_attrpop));
        assertFalse(pop.isShowing());
        assertEquals(1f, dim(a), 0.001);
        // After commit, the page shows the option and count, keeps the unit price and swaps the
        // choose row for the chosen-details row.
        assertEquals("3kg", text(a, R.id.tv_choice_detail));
        assertEquals("2", text(a, R.id.tv_num_detail));
        assertEquals("￥52.90", text(a, R.id.tv_shop_price));
        assertEquals(View.VISIBLE, visibility(a, R.id.rl_choice_detail));
        assertEquals(View.GONE, visibility(a, R.id.rl_choiceattr_detail));
    }

    @Test
    public void addToCartLoggedOutAsksToLogIn() throws Exception {
        ShopeDetailActivity a = open(101);
        click(a.findViewById(R.id.btn_addcart_detail));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Adding to the cart while logged out opens the login dialog, and tv_camera inside it
        // starts Login and closes the dialog.
        assertTrue(dialog instanceof LoginDialog && dialog.isShowing());
        click(dialog.findViewById(R.id.tv_camera));
        assertStarted(Login.class);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void addToCartAsksForOptionsThenGrowsTheBadgeAndTheCartUntilStockRunsOut() throws Exception {
        login("1");
        ShopeDetailActivity a = open(103);
        TextView badge = (TextView) a.findViewById(R.id.tv_shopNum);
        click(a.findViewById(R.id.btn_addcart_detail));
        // Opened from add to cart, the popup hides rl_button.
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.rl_button).getVisibility());
        choose(0, R.id.btn_tocart_attrpop);
        // Two units of option 0 (id 1003) go into one cart row, and the badge shows 2.
        waitUntil(() -> "2".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("30cm", text(a, R.id.tv_choice_detail));
        assertEquals(2, row(103, "1003", "0").num);

        // The popup keeps the last choice and count, so adding again puts 2 more into the same
        // row: 4.
        click(a.findViewById(R.id.btn_addcart_detail));
        click(popup().getContentView().findViewById(R.id.btn_tocart_attrpop));
        waitUntil(() -> "4".equals(badge.getText().toString()));
        assertEquals(4, row(103, "1003", "0").num);

        // With stock cut to 5, another 2 would make 6 > 5. The add is refused with a toast, and
        // the badge stays at 4.
        server.db.goods.stream().filter(g -> g.goods_id == 103).findFirst().get().goods_number = 5;
        click(a.findViewById(R.id.btn_addcart_detail));
        click(popup().getContentView().findViewById(R.id.btn_tocart_attrpop));
        waitUntil(() -> "库存不够".equals(toast()));
        assertEquals("4", badge.getText().toString());
        // 立即购买 after an add goes straight to checkout with that cart row
        click(a.findViewById(R.id.btn_buy_detail));
        // Buy now after an add skips the popup. The rec_id extra starts with a comma before the
        // key and value.
        assertEquals(",rec_id=" + row(103, "1003", "0").rec_id, nextStarted().getStringExtra("rec_id"));
        // a new choice committed after the add: 立即购买 adds that choice and checks it out
        click(a.findViewById(R.id.rl_choiceattr));
        // A newly committed option makes buy now add it first (2 units of 1004, badge 4 + 2 = 6)
        // and then check out that new row.
        choose(1, R.id.btn_commit_attrpop);
        click(a.findViewById(R.id.btn_buy_detail));
        waitUntil(() -> "6".equals(badge.getText().toString()));
        assertEquals(2, row(103, "1004", "0").num);
        assertEquals(",rec_id=" + row(103, "1004", "0").rec_id, nextStarted().getStringExtra("rec_id"));
    }

    @Test
    public void buyNowAddsToCartThenOpensCheckoutOrGuobiCheckout() throws Exception {
        login("1");
        ShopeDetailActivity a = open(101);
        click(a.findViewById(R.id.btn_buy_detail));
        choose(0, R.id.btn_buy_attrpop);
        // Buying 2 of option 0 leaves the existing row at 3, so the add joins that row rather than
        // making a new one. Checkout gets row 1.
        waitUntil(() -> "2".equals(text(a, R.id.tv_shopNum)));
        Intent next = nextStarted();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(",rec_id=1", next.getStringExtra("rec_id"));
        assertEquals(3, row(101, "1001", "0").num);

        // The 国币 goods has no option id. Buy now adds it as an exchange row and opens the 国币
        // checkout instead.
        ShopeDetailActivity guobi = open(126);
        click(guobi.findViewById(R.id.btn_buy_detail));
        click(popup().getContentView().findViewById(R.id.btn_buy_attrpop));
        waitUntil(() -> "1".equals(text(guobi, R.id.tv_shopNum)));
        assertStarted(GuoBiActivity.class);
        assertEquals(1, row(126, "", "1").num);
    }

    @Test
    public void collectTogglesTheStarAndTheFavourite() throws Exception {
        login("1");
        ShopeDetailActivity a = open(101);
        View star = a.findViewById(R.id.iv_issave);
        // Goods 101 starts collected for user 1.
        assertEquals("已收藏", text(a, R.id.btn_save_detail));
        click(a.findViewById(R.id.btn_save_detail));
        // Tapping the button uncollects it: the label and grey star change, and the server's
        // favourite row is gone.
        waitUntil(() -> "收藏".equals(text(a, R.id.btn_save_detail)));
        assertEquals(R.mipmap.star_gray, shadowOf(star.getBackground()).getCreatedFromResId());
        assertFalse(collected(101));
        // The star's row is a second toggle. It collects the goods again, turns the star red and
        // adds the favourite back.
        click(a.findViewById(R.id.rl_issave));
        waitUntil(() -> "已收藏".equals(text(a, R.id.btn_save_detail)));
        assertEquals(R.mipmap.star_red_ibg, shadowOf(star.getBackground()).getCreatedFromResId());
        assertTrue(collected(101));
    }
}
