/*
 * Robolectric tests of FlashSaleActivity, which lists goods on promotion now and, on a second tab,
 * goods whose promotion starts later, each as a row inside ll_container. rowsOf advances the main
 * looper's clock in 250 ms steps until rows appear, because the rows are drawn a second after the
 * reply; goodsIdOfNextStart checks that a click opened ShopeDetailActivity and returns its
 * goods_id extra. The tests rely on the server's seed data (goods 105 on sale, 106 sold out, 107
 * starting later) and zero every promote_price to cover a day with no promotion.
 */
package com.norrarix.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrarix.shop.AppTestBase;
import com.norrarix.shop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import shopserver.Db;

public class FlashSaleTest extends AppTestBase {

    /** Rows are drawn one second after the reply arrives, so the clock is moved on while waiting. */
    private static LinearLayout rowsOf(FlashSaleActivity sale) throws Exception {
        waitUntil(() -> {
            // idleFor moves the clock on and runs whatever falls due, so each poll brings the
            // one-second drawing delay 250 ms closer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            LinearLayout list = (LinearLayout) sale.findViewById(R.id.ll_container);
            return list != null && list.getChildCount() > 0;
        });
        // Looked up again here because the lambda above cannot hand its local back out.
        return (LinearLayout) sale.findViewById(R.id.ll_container);
    }

    private static int goodsIdOfNextStart() {
        Intent next = nextStarted();
        assertEquals(ShopeDetailActivity.class.getName(), next.getComponent().getClassName());
        // -1 stands for a missing extra, so a click that passed no goods id fails the caller's
        // equality check.
        return next.getIntExtra("goods_id", -1);
    }

    @Test
    public void nowListShowsPromotionsWithCountdownAndState() throws Exception {
        FlashSaleActivity sale = launch(FlashSaleActivity.class);
        LinearLayout rows = rowsOf(sale);
        assertEquals(2, rows.getChildCount());
        View onSale = rows.getChildAt(0);
        View soldOut = rows.getChildAt(1);
        assertEquals("暖阳 智能电饭煲 4L", text(onSale, R.id.tv_flash_sale_now_name));
        assertEquals("￥199.00", text(onSale, R.id.flash_sale_promote_Price));
        TextView shopPrice = (TextView) onSale.findViewById(R.id.flash_sale_shop_Price);
        assertEquals("￥299.00", shopPrice.getText().toString());
        // The shop price must carry the strike-through paint flag next to the promote price.
        assertTrue((shopPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        waitUntil(() -> ((ImageView) onSale.findViewById(R.id.iv_flash_sale_now)).getDrawable() != null);

        // With a few seconds already gone, 24 h left reads 23:59:xx, so the hour field is "23"; by
        // the same count 2 h left reads "01".
        assertEquals("23", text(onSale, R.id.tv_flash_sale_now_hour)); // ends in 24 h
        assertEquals("01", text(soldOut, R.id.tv_flash_sale_now_hour)); // ends in 2 h
        String second = text(onSale, R.id.tv_flash_sale_now_second);
        // One second of looper time must change the seconds field, which shows the countdown ticks
        // on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(second, text(onSale, R.id.tv_flash_sale_now_second));

        // The on-sale row shows its badge and buy button; the sold-out row shows its sold-out mark
        // and end button in their place.
        assertEquals(View.VISIBLE, onSale.findViewById(R.id.iv_zhenzgaiqianggou).getVisibility());
        assertEquals(View.VISIBLE, onSale.findViewById(R.id.btn_at_once).getVisibility());
        assertEquals(View.GONE, onSale.findViewById(R.id.iv_yimaiguang).getVisibility());
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.iv_yimaiguang).getVisibility());
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.btn_at_end).getVisibility());
        assertEquals(View.GONE, soldOut.findViewById(R.id.btn_at_once).getVisibility());

        // The whole row, the image and the buy button each open the goods detail, and a sold-out
        // row's image still opens its detail.
        click(onSale);
        assertEquals(105, goodsIdOfNextStart());
        click(soldOut.findViewById(R.id.iv_flash_sale_now));
        assertEquals(106, goodsIdOfNextStart());
        click(onSale.findViewById(R.id.btn_at_once));
        assertEquals(105, goodsIdOfNextStart());
    }

    @Test
    public void noPromotionShowsAboutToStart() throws Exception {
        // With every promote_price at zero nothing is on promotion, and the activity draws a
        // single TextView row instead of goods rows.
        for (Db.Goods g : server.db.goods) {
            g.promote_price = 0;
        }
        LinearLayout rows = rowsOf(launch(FlashSaleActivity.class));
        assertEquals(1, rows.getChildCount());
        assertEquals("即将开始", ((TextView) rows.getChildAt(0)).getText().toString());
    }

    @Test
    public void laterTabShowsStartTimesAndBackCloses() throws Exception {
        FlashSaleActivity sale = launch(FlashSaleActivity.class);
        rowsOf(sale);
        // Switching tab swaps which underline is shown and replaces the rows with the later list.
        click(sale.findViewById(R.id.rg_will));
        assertEquals(View.VISIBLE, sale.findViewById(R.id.iv_line_right).getVisibility());
        assertEquals(View.INVISIBLE, sale.findViewById(R.id.iv_line_left).getVisibility());
        LinearLayout rows = rowsOf(sale);
        assertEquals(2, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("暖阳 负离子吹风机", text(row, R.id.tv_flash_sale_will_name));
        assertEquals("￥99.00", text(row, R.id.flash_sale_promote_Price));
        // promote_start is in seconds, hence the multiplication by 1000 before formatting.
        long start = server.db.goods.stream().filter(g -> g.goods_id == 107).findFirst().get().promote_start;
        // The four time fields joined must spell the start as MM-dd HH:mm; the expected string is
        // formatted in the JVM's default time zone.
        assertEquals(new SimpleDateFormat("MM-dd HH:mm", Locale.ROOT).format(new Date(start * 1000)),
                text(row, R.id.tv_flash_sale_will_month) + "-"
                + text(row, R.id.tv_flash_sale_will_day) + " " + text(row, R.id.tv_flash_sale_will_hour) + ":"
                + text(row, R.id.tv_flash_sale_will_minute));
        click(row.findViewById(R.id.btn_ahead));
        assertEquals(107, goodsIdOfNextStart());

        // Going back to the now tab draws its rows again, with the same first row as before.
        click(sale.findViewById(R.id.rg_now));
        assertEquals("暖阳 智能电饭煲 4L", text(rowsOf(sale).getChildAt(0), R.id.tv_flash_sale_now_name));
        click(sale.findViewById(R.id.flash_sale_back));
        assertTrue(sale.isFinishing());
    }

    @Test
    public void leavingBeforeTheRepliesComeDrawsNothingAfterwards() throws Exception {
        ActivityController<FlashSaleActivity> sale;
        synchronized (server) { // the server answers nothing while this is held
            sale = Robolectric.buildActivity(FlashSaleActivity.class).setup();
            click(sale.get().findViewById(R.id.rg_will)); // the now tab goes before its reply
            sale.pause().stop().destroy(); // and the later tab too
        }
        // After the lock is released both replies arrive for an already destroyed activity; the
        // test passes only if handling them and the two seconds that follow throw nothing.
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a reply would draw its rows now
    }
}
