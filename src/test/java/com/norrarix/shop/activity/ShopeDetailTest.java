/*
 * Drives ShopeDetailActivity under Robolectric against the test server from AppTestBase, one goods
 * page per test, opened by goods id. open waits until the name view has text, so later assertions
 * don't race the load. Small static helpers read visibility, the newest popup and the window dim.
 * toLowerPage builds a touch drag that carries the two-page container to its lower page. Tests
 * that change server.db rows do so before open, so the page loads the changed data.
 */
package com.norrarix.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norrarix.shop.AppTestBase;
import com.norrarix.shop.R;
import com.norrarix.shop.View.AddressPopWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;

import shopserver.Db;

/** The goods page: load, price modes, grids, title bar, share, region picker, tabs, pictures, scrolling. */
public class ShopeDetailTest extends AppTestBase {

    /**
     * Puts the id under "goods_id", launches the page, and returns only once tv_name_detail shows
     * text.
     */
    static ShopeDetailActivity open(int goodsId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopeDetailActivity.class);
        intent.putExtra("goods_id", goodsId);
        final ShopeDetailActivity activity = launch(ShopeDetailActivity.class, intent);
        waitUntil(() -> text(activity, R.id.tv_name_detail).length() > 0);
        return activity;
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Reads the last popup the application shadow recorded, so it reflects the popup just opened
     * only when called right after the click that opens it.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * The page dims itself through window alpha: the region test expects 0.3 while its popup shows
     * and 1 after it closes.
     */
    static float dim(Activity activity) {
        return activity.getWindow().getAttributes().alpha;
    }

    /**
     * Compares the component class name of the next started intent with the given class.
     */
    static void assertStarted(Class<?> type) {
        assertEquals(type.getName(), nextStarted().getComponent().getClassName());
    }

    /** Scrolls page 1 to its end, then drags a finger up over the two-page container onto page 2. */
    private static View toLowerPage(Activity activity) {
        View container = activity.findViewById(R.id.ScrollViewContainer);
        // ScrollView clamps scrollTo, so this huge y leaves page 1 at its bottom before the drag
        // starts.
        activity.findViewById(R.id.scrollView_first).scrollTo(0, 100000);
        // The gesture goes down at y 300, makes ten moves 25 px and 10 ms apart ending at y 50,
        // then lifts at 110 ms: a 250 px upward drag, all sharing one downTime.
        long t = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 10; i++) {
            container.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, 300 - 25 * i, 0));
        }
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, 50, 0));
        // Advancing the paused main looper by a second lets the container's scroll after release
        // finish before callers read scrollY.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return container;
    }

    private static String webUrl(Activity activity) {
        // The detail frame's first child is cast to WebView, and its shadow gives the last URL it
        // was asked to load.
        View page = ((ViewGroup) activity.findViewById(R.id.fl_container_detail_1)).getChildAt(0);
        return shadowOf((WebView) page).getLastLoadedUrl();
    }

    @Test
    public void loadShowsPicturesNamePricesShippingAndStar() throws Exception {
        ShopeDetailActivity a = open(101);
        // Goods 101 has three pictures, so the pager has three pages and the dot row has three
        // dots, with the first dot enabled for the current page.
        assertEquals(3, ((ViewPager) a.findViewById(R.id.vp_shopicon_detail)).getAdapter().getCount());
        LinearLayout dots = (LinearLayout) a.findViewById(R.id.ll_point_group);
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isEnabled());
        assertEquals("洁净坊 薰衣草洗衣液 2kg", text(a, R.id.tv_name_detail));
        assertEquals("★薰衣草清香 低泡易漂", text(a, R.id.tv_des_detail));
        TextView market = (TextView) a.findViewById(R.id.tv_oriprice_detail);
        assertEquals("59.00", market.getText().toString());
        // The market price must carry the strike-through paint flag, not just the text.
        assertTrue((market.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("￥39.90", text(a, R.id.tv_shop_price));
        assertEquals("送39.90国币", text(a, R.id.tv_giveguobi));
        assertEquals("包邮", text(a, R.id.tv_transprice_detail));
        assertEquals("收藏", text(a, R.id.btn_save_detail));
        // An unsaved goods shows the gray star, checked by the resource its background was created
        // from.
        assertEquals(R.mipmap.star_gray, shadowOf(a.findViewById(R.id.iv_issave).getBackground()).getCreatedFromResId());
        // Reads the private shopeDetailBean and writes it to a throwaway stream; writeObject
        // throws NotSerializableException if anything it reaches is not Serializable.
        Field bean = ShopeDetailActivity.class.getDeclaredField("shopeDetailBean");
        bean.setAccessible(true); // the loaded bean, with its goods record and options, says it is Serializable
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(bean.get(a));
    }

    @Test
    public void goodsGoneToastsAndUnreachableServerShowsErrorPaneThatReloads() throws Exception {
        // Goods 999 has no record on the server, so the page only shows a toast.
        launch(ShopeDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShopeDetailActivity.class)
                .putExtra("goods_id", 999));
        waitUntil(() -> "此商品已下架".equals(toast()));

        // Keeps the configured server URL so it can be restored before the reload.
        String real = System.getProperty("shop.server");
        // Binding port 0 takes a free port, and try-with-resources closes it at once, so the URL
        // points at a local port where nothing listens and the request fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("shop.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopeDetailActivity.class).putExtra("goods_id", 102);
        ShopeDetailActivity a = launch(ShopeDetailActivity.class, intent);
        waitUntil(() -> visibility(a, R.id.rl_error_base) == View.VISIBLE);
        // With the real server back before reload is tapped, the second request succeeds: the
        // goods name appears, the error pane hides and the fragment container shows.
        System.setProperty("shop.server", real);
        click(a.findViewById(R.id.btn_reload));
        waitUntil(() -> "清风 原木抽纸 10包".equals(text(a, R.id.tv_name_detail)));
        assertEquals(View.GONE, visibility(a, R.id.rl_error_base));
        assertEquals(View.VISIBLE, visibility(a, R.id.fl_container_basefragment));
    }

    @Test
    public void priceModesSpecialSellPromotionAndGuobiExchange() throws Exception {
        // Goods 116 is on special sell: its label shows, the guobi-gift row hides, and add-to-cart
        // stays.
        ShopeDetailActivity special = open(116);
        assertEquals(View.VISIBLE, visibility(special, R.id.tv_specialsell_shop));
        assertEquals(View.GONE, visibility(special, R.id.rl_giveguobi));
        assertEquals(View.VISIBLE, visibility(special, R.id.btn_addcart_detail));

        // Goods 105's price shows with the ￥ sign and two decimals.
        assertEquals("￥199.00", text(open(105), R.id.tv_shop_price));

        // Goods 128 is a guobi exchange: no add-to-cart and no cash price; the guobi row shows the
        // count with 个, and the shipping field reads 10.00.
        ShopeDetailActivity guobi = open(128);
        assertEquals(View.GONE, visibility(guobi, R.id.btn_addcart_detail));
        assertEquals(View.GONE, visibility(guobi, R.id.tv_shop_price));
        assertEquals(View.VISIBLE, visibility(guobi, R.id.rl_guobi_detail));
        assertEquals("国币：", text(guobi, R.id.tv_guobi_detail));
        assertEquals("150个", text(guobi, R.id.tv_price_detail));
        assertEquals("10.00", text(guobi, R.id.tv_transprice_detail));
    }

    @Test
    public void gridsFillAndTheirButtonsSwitchBetweenThem() throws Exception {
        ShopeDetailActivity a = open(101);
        // Both grids live inside fl_container_detail, which holds one of them at a time.
        ViewGroup frame = (ViewGroup) a.findViewById(R.id.fl_container_detail);
        AdapterView<?> best = (AdapterView<?>) frame.findViewById(R.id.gv_bestcommend);
        waitUntil(() -> best.getAdapter() != null);
        best.requestFocus(); // a phone in touch mode hands a filled grid the focus when nothing holds it
        assertEquals(0, a.findViewById(R.id.scrollView_first).getScrollY()); // and the page stays at its top
        assertEquals("洁净坊 洗洁精 1.5kg", name(best, 0));
        // Tapping bestsell swaps the frame's child, so the recommend grid leaves the frame and the
        // best-sell grid loads, each cell showing the guobi icon.
        click(a.findViewById(R.id.bestsell_detail));
        AdapterView<?> sell = (AdapterView<?>) frame.findViewById(R.id.gv_bestsell);
        assertNull(frame.findViewById(R.id.gv_bestcommend));
        waitUntil(() -> sell.getAdapter() != null);
        assertEquals("洁净坊 洗衣凝珠 30颗", name(sell, 0));
        assertEquals(View.VISIBLE, sell.getAdapter().getView(0, null, sell).findViewById(R.id.iv_guobi).getVisibility());
        // The red marker moves under the right-hand button.
        assertEquals(View.VISIBLE, visibility(a, R.id.view_red_right));
        click(a.findViewById(R.id.btn_bestcommend_detail));
        // Switching back puts the very same grid instance back in the frame, not a new one, and
        // the left marker shows.
        assertEquals(best, frame.findViewById(R.id.gv_bestcommend));
        assertEquals(View.VISIBLE, visibility(a, R.id.view_red_left));
    }

    @Test
    public void shortRecommendListFillsOnlyItsCells() throws Exception {
        // Only goods 118 keeps is_give_integral "1" and every other goods gets "0", before the
        // page loads.
        for (Db.Goods g : server.db.goods) {
            g.is_give_integral = g.goods_id == 118 ? "1" : "0";
        }
        ShopeDetailActivity a = open(101);
        AdapterView<?> best = (AdapterView<?>) a.findViewById(R.id.gv_bestcommend);
        waitUntil(() -> best.getAdapter() != null);
        settle();
        // After settling, the recommend adapter holds just that one goods, so a short list fills
        // only as many cells as it has goods.
        assertEquals(1, best.getAdapter().getCount());
        assertEquals("巧厨 保鲜盒三件套", name(best, 0));
    }

    private static String name(AdapterView<?> grid, int position) {
        // Builds a fresh cell with no convertView, so the name can be read whatever the grid has
        // laid out.
        View cell = grid.getAdapter().getView(position, null, (ViewGroup) grid);
        return ((TextView) cell.findViewById(R.id.tv_name_itembestcommend)).getText().toString();
    }

    @Test
    public void gridItemOpensThatGoods() throws Exception {
        ShopeDetailActivity a = open(101);
        AdapterView<?> best = (AdapterView<?>) a.findViewById(R.id.gv_bestcommend);
        waitUntil(() -> best.getAdapter() != null);
        // Clicks with no view; position 2 of the recommend grid is goods 118, and the page starts
        // with that id under "goods_id".
        best.performItemClick(null, 2, 0);
        assertEquals(118, nextStarted().getIntExtra("goods_id", -1));
        click(a.findViewById(R.id.bestsell_detail));
        AdapterView<?> sell = (AdapterView<?>) a.findViewById(R.id.gv_bestsell);
        waitUntil(() -> sell.getAdapter() != null);
        // Position 1 of the best-sell grid is goods 127, opened as another ShopeDetailActivity.
        sell.performItemClick(null, 1, 0);
        Intent next = nextStarted();
        assertEquals(ShopeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(127, next.getIntExtra("goods_id", -1));
    }

    @Test
    public void moreLinksOpenMainActivityOnSpecialSellAndShopTabs() throws Exception {
        // A live MainActivity is built first so the started intents can be handed to it through
        // newIntent, showing which tab each link selects.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShopeDetailActivity a = open(101);
        // The recommend "more" link finishes the page, and its intent leaves the classify radio
        // button checked.
        click(a.findViewById(R.id.tv_bestcommend));
        assertTrue(a.isFinishing());
        main.newIntent(nextStarted());
        assertTrue(((RadioButton) main.get().findViewById(R.id.rb_main_classify)).isChecked());
        // The best-sell "more" link, reachable once that grid is showing, checks the shop radio
        // button.
        click(a.findViewById(R.id.bestsell_detail));
        click(a.findViewById(R.id.tv_bestsell));
        main.newIntent(nextStarted());
        assertTrue(((RadioButton) main.get().findViewById(R.id.rb_main_shope)).isChecked());
    }

    @Test
    public void titleBarBackClosesAndCartOpensTheCartTab() throws Exception {
        ShopeDetailActivity a = open(101);
        click(a.findViewById(R.id.iv_back_detail));
        assertTrue(a.isFinishing());

        // The cart icon opens MainActivity with toWhichFragment 123 and this page's goods id, then
        // finishes the page.
        ShopeDetailActivity b = open(103);
        click(b.findViewById(R.id.iv_cart_detail));
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(123, next.getIntExtra("toWhichFragment", -1));
        assertEquals(103, next.getIntExtra("goods_id", -1));
        assertTrue(b.isFinishing());
    }

    @Test
    public void choicePopupOpensMessagesCategoriesOrHome() throws Exception {
        ShopeDetailActivity a = open(101);
        click(a.findViewById(R.id.iv_choice_detail));
        View menu = popup().getContentView();
        assertTrue(popup().isShowing());
        // The message and classify entries only start their activities; the home entry sends
        // toWhichFragment 456 to MainActivity and finishes the page.
        click(menu.findViewById(R.id.iv_daily_buttomtv_message_pop));
        assertStarted(MessageActivity.class);
        click(menu.findViewById(R.id.iv_daily_buttomtv_classify_pop));
        assertStarted(CactoryActivity.class);
        click(menu.findViewById(R.id.iv_daily_buttomtv_home_pop));
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(456, home.getIntExtra("toWhichFragment", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareHandsTheGoodsToOnekeyShare() throws Exception {
        // OnekeyShare keeps the last shown share in the static sShown; clearing it first stops an
        // object left by an earlier test from passing these checks.
        Field shown = cn.sharesdk.onekeyshare.OnekeyShare.class.getDeclaredField("sShown");
        shown.setAccessible(true);
        shown.set(null, null);
        ShopeDetailActivity a = open(101);
        click(a.findViewById(R.id.ic_bg_white_share));
        Object share = shown.get(null);
        // Title and text are both the goods name, the image is the first picture, and the link is
        // the goods index URL with id.
        assertEquals("洁净坊 薰衣草洗衣液 2kg", field(share, "mTitle"));
        assertEquals("洁净坊 薰衣草洗衣液 2kg", field(share, "mText"));
        assertEquals("http://www.mall.example/images/picture/101_1.png", field(share, "mImageUrl"));
        assertEquals("http://m.mall.example/index.php?m=default&c=goods&a=index&id=101", field(share, "mUrl"));

        // Exchange goods 126 shares the exchange URL, which carries gid rather than id.
        click(open(126).findViewById(R.id.ic_bg_white_share));
        assertEquals("http://m.mall.example/index.php?m=default&c=exchange&a=exchange_goods&gid=126",
                field(shown.get(null), "mUrl"));

        // a goods with no pictures opens without dots and shares without an image
        server.db.goods.stream().filter(g -> g.goods_id == 102).findFirst().get().pictures = 0;
        ShopeDetailActivity bare = open(102);
        assertEquals(0, ((LinearLayout) bare.findViewById(R.id.ll_point_group)).getChildCount());
        // Sharing still works with no pictures, with the name as title.
        click(bare.findViewById(R.id.ic_bg_white_share));
        assertEquals("清风 原木抽纸 10包", field(shown.get(null), "mTitle"));
    }

    private static String field(Object o, String name) throws Exception {
        // getDeclaredField searches only the object's own class, so the field must be declared
        // there and must hold a String.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (String) f.get(o);
    }

    @Test
    public void regionPopupPagesProvinceCityDistrictAndClosingRestoresTheScreen() throws Exception {
        ShopeDetailActivity a = open(101);
        // Tapping the address row opens an AddressPopWindow and dims the window to 0.3.
        click(a.findViewById(R.id.ll_address_shopelist));
        PopupWindow pop = popup();
        assertTrue(pop instanceof AddressPopWindow && pop.isShowing());
        assertEquals(0.3f, dim(a), 0.001);
        TextView title = (TextView) pop.getContentView().findViewById(R.id.tv_title_addresspop);
        AdapterView<?> list = (AdapterView<?>) pop.getContentView().findViewById(R.id.lv_addresspop);
        // The province list fills asynchronously; its first entry is 北京.
        waitUntil(() -> list.getCount() > 0);
        assertEquals("北京", list.getItemAtPosition(0));
        // Each tap on the first entry moves the title one level down: province, then city, then
        // district.
        list.performItemClick(null, 0, 0);
        waitUntil(() -> "北京 > 请选择城市".equals(title.getText().toString()));
        list.performItemClick(null, 0, 0);
        waitUntil(() -> title.getText().toString().startsWith("北京 北京市 > 请选择区县"));
        // Read before the last tap, which closes the popup, copies the three choices into the
        // page's text views and sets alpha back to 1.
        Object district = list.getItemAtPosition(0);
        list.performItemClick(null, 0, 0);
        assertFalse(pop.isShowing());
        assertEquals("北京", text(a, R.id.tv_toprovice_detail));
        assertEquals("北京市", text(a, R.id.tv_topcountry_detail));
        assertEquals(district, text(a, R.id.tv_totown_detail));
        assertEquals(1f, dim(a), 0.001);
    }

    @Test
    public void detailTabsShowDescParamsAndRecommendations() throws Exception {
        ShopeDetailActivity a = open(101);
        toLowerPage(a);
        // The description tab loads the desc URL for id 101; the parameter tab loads attr_desc and
        // shows view_middle.
        assertEquals("http://www.shop.example/Apis/index.php?m=Api&c=Goods&a=desc&id=101", webUrl(a));
        click(a.findViewById(R.id.rb_param_detail));
        assertEquals("http://www.shop.example/Apis/index.php?m=Api&c=Goods&a=attr_desc&id=101", webUrl(a));
        assertEquals(View.VISIBLE, visibility(a, R.id.view_middle));
        // The recommend tab fills a ten-cell grid; position 1 there opens goods 101.
        click(a.findViewById(R.id.rb_recommend_detail));
        AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.gv_shop_gridview);
        waitUntil(() -> grid.getAdapter() != null && grid.getCount() == 10);
        grid.performItemClick(null, 1, 0);
        assertEquals(101, nextStarted().getIntExtra("goods_id", -1));
    }

    @Test
    public void tappingAPictureOpensPictureDetailThere() throws Exception {
        ShopeDetailActivity a = open(101);
        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_shopicon_detail);
        // Moving to page 1 enables dot 1 and disables dot 0.
        pager.setCurrentItem(1);
        settle();
        LinearLayout dots = (LinearLayout) a.findViewById(R.id.ll_point_group);
        assertTrue(dots.getChildAt(1).isEnabled() && !dots.getChildAt(0).isEnabled());
        View second = null;
        // ViewPager lays its pages out side by side, so the child whose left edge sits one pager
        // width in is page 1; if none matches, second stays null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getWidth()) second = pager.getChildAt(i);
        }
        click(second);
        // The tap starts PictureDetailActivity with "position" 1, and launching it with that
        // intent shows all three pictures starting on page 1.
        Intent next = nextStarted();
        assertEquals(1, next.getIntExtra("position", -1));
        PictureDetailActivity pictures = launch(PictureDetailActivity.class, next);
        ViewPager big = (ViewPager) pictures.findViewById(R.id.vp_picture_detail);
        assertEquals(3, big.getAdapter().getCount());
        assertEquals(1, big.getCurrentItem());
    }

    @Test
    public void dragUpReachesTheLowerPageAndBtnTopReturnsBothPagesToTheTop() throws Exception {
        ShopeDetailActivity a = open(101);
        ScrollView first = (ScrollView) a.findViewById(R.id.scrollView_first);
        first.setSmoothScrollingEnabled(false); // fullScroll would animate, and nothing draws here
        View lower = a.findViewById(R.id.msv_detail);
        View container = toLowerPage(a);
        // After the drag the container has scrolled by its own height, so the lower page fills it.
        assertEquals(container.getHeight(), container.getScrollY());
        // The recommend grid gives the lower page enough content to scroll to 200; ScrollView
        // clamps scrollTo, so reading 200 back proves it did.
        click(a.findViewById(R.id.rb_recommend_detail));
        waitUntil(() -> ((AdapterView<?>) a.findViewById(R.id.gv_shop_gridview)).getCount() > 0);
        settle();
        lower.scrollTo(0, 200);
        assertEquals(200, lower.getScrollY());
        waitUntil(() -> visibility(a, R.id.btn_top) == View.VISIBLE);
        // btn_top puts the container, the upper view and the lower view back at 0 and hides
        // itself; the second drag shows the container still reaches the lower page after that
        // reset.
        click(a.findViewById(R.id.btn_top));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, container.getScrollY());
        assertEquals(0, first.getScrollY());
        assertEquals(0, lower.getScrollY());
        assertEquals(View.GONE, visibility(a, R.id.btn_top));
        toLowerPage(a);
        assertEquals(container.getHeight(), container.getScrollY());
    }
}
