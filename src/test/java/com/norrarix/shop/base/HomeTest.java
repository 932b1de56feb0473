/*
 * Robolectric tests of the home page inside MainActivity, fed by the test server. They cover the
 * banner pager and its dot row, the picture tiles, the clock, the error pane and reload, the
 * recommend grid, where tiles lead, the back-to-top button, and whether a left page stops its
 * timers. loadedHome waits until the pager has an adapter, which these tests take as the sign that
 * the home data has arrived. Time moves forward through idleFor on the main looper, so the
 * carousel and clock run without real waiting.
 */
package com.norrarix.shop.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.norrarix.shop.AppTestBase;
import com.norrarix.shop.R;
import com.norrarix.shop.activity.CactoryActivity;
import com.norrarix.shop.activity.FlashSaleActivity;
import com.norrarix.shop.activity.MainActivity;
import com.norrarix.shop.activity.SearchActivity;
import com.norrarix.shop.activity.ShopeDetailActivity;
import com.norrarix.shop.activity.ShopeListActivity;
import com.norrarix.shop.activity.ShopeListForSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class HomeTest extends AppTestBase {

    /**
     * Every picture tile of the home page. The first test waits until each of them has a drawable.
     */
    private static final int[] PICTURES = {R.id.iv_producticon, R.id.iv_quality1_home, R.id.iv_recommend_home,
            R.id.iv_newproduct_home, R.id.iv_quality_home, R.id.iv_daily_top, R.id.iv_daily_buttom_left,
            R.id.iv_daily_buttom_right, R.id.iv_daily_top_left, R.id.iv_daily_top_right, R.id.iv_daily_buttom,
            R.id.iv_ele_topleft, R.id.iv_ele_topright, R.id.iv_ele_one, R.id.iv_ele_two, R.id.iv_ele_three,
            R.id.iv_ele_four, R.id.iv_baby_lefttop, R.id.iv_baby_leftbuttom, R.id.iv_baby_1, R.id.iv_baby_2,
            R.id.iv_baby_3, R.id.iv_baby_4, R.id.iv_baby_rightbuttom, R.id.iv_shope_lefttop,
            R.id.iv_shope_leftbuttom, R.id.iv_shope_righttop, R.id.iv_shope_rightbuttom, R.id.iv_food_lefttop,
            R.id.iv_food_buttomleft, R.id.iv_food_buttomrigth, R.id.iv_food_topleft, R.id.iv_food_toprigth,
            R.id.food_rigthtop, R.id.iv_first_ads, R.id.iv_second_ads, R.id.iv_third_ads};

    private static MainActivity loadedHome() throws Exception {
        MainActivity main = launch(MainActivity.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_radiofragment);
        waitUntil(() -> pager.getAdapter() != null);
        return main;
    }

    /**
     * Takes the next started intent, checks its target class and returns it so the caller can read
     * its extras. If nothing was started, it fails with a NullPointerException rather than an
     * assertion.
     */
    private static Intent started(Class<?> type) {
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void homePageShowsBannerPicturesAndClock() throws Exception {
        MainActivity main = loadedHome();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_radiofragment);
        LinearLayout dots = (LinearLayout) main.findViewById(R.id.ll_point_group);
        // Four dots, one per banner page. Only the dot of the current page, page 0 at first, is
        // enabled.
        assertEquals(4, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isEnabled());
        assertFalse(dots.getChildAt(1).isEnabled());
        waitUntil(() -> {
            for (int id : PICTURES) {
                if (((ImageView) main.findViewById(id)).getDrawable() == null) return false;
            }
            return ((ImageView) pager.getChildAt(0)).getDrawable() != null;
        });
        View home = main.findViewById(R.id.scrollview_pull_refresh_view);
        // Hour and minute are compared as one string. The second is kept as a number, to check
        // later that it has counted down.
        assertEquals("00:16", text(home, R.id.myClock_hour) + ":" + text(home, R.id.myClock_minute));
        int second = Integer.parseInt(text(home, R.id.myClock));

        // Four seconds of virtual time run the scheduled carousel and clock steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        int page = pager.getCurrentItem();
        assertTrue(page > 0);
        for (int i = 0; i < 4; i++) {
            // Exactly the dot for page modulo four is enabled. On page 5, for example, only dot 1
            // is.
            assertEquals(i == page % 4, dots.getChildAt(i).isEnabled());
        }
        assertTrue(Integer.parseInt(text(home, R.id.myClock)) < second);
    }

    @Test
    public void unreachableServerShowsErrorPaneAndReloadLoads() throws Exception {
        // Nothing is expected to answer on port 1, so the home request fails and the error pane
        // replaces the content container.
        System.setProperty("shop.server", "http://127.0.0.1:1");
        MainActivity main = launch(MainActivity.class);
        View error = main.findViewById(R.id.rl_error_cart);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.fl_container_basefragment).getVisibility());

        // The server setting goes back to the test server before reload, so the reload request
        // succeeds.
        System.setProperty("shop.server", "http://127.0.0.1:" + server.getPort());
        click(main.findViewById(R.id.btn_reload));
        waitUntil(() -> ((ViewPager) main.findViewById(R.id.vp_radiofragment)).getAdapter() != null);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_container_basefragment).getVisibility());
    }

    @Test
    public void recommendGridShowsGoodsAndOpensDetail() throws Exception {
        MainActivity main = launch(MainActivity.class);
        GridView grid = (GridView) main.findViewById(R.id.gv_recommend_home);
        // Cell 1 must exist and show its picture, which tells that the grid is filled and its
        // images have loaded.
        waitUntil(() -> grid.getChildCount() > 1
                && ((ImageView) grid.getChildAt(1).findViewById(R.id.img_recommend_item)).getDrawable() != null);
        // One cell for each id in the server's recommend list.
        assertEquals(server.db.recommend.size(), grid.getAdapter().getCount());
        grid.requestFocus(); // a phone in touch mode hands a filled grid the focus when nothing holds it
        assertEquals(0, main.findViewById(R.id.sv_scrollview).getScrollY()); // and the page stays at its top
        View cell = grid.getChildAt(1);
        assertEquals("洁净坊 薰衣草洗衣液 2kg", text(cell, R.id.tv_recommend_name));
        assertEquals("￥39.90", text(cell, R.id.tv_recommend_price));

        // Position and id are both 1, the cell read above, and the detail screen must receive that
        // good's id, 101.
        grid.performItemClick(cell, 1, 1);
        assertEquals(101, started(ShopeDetailActivity.class).getIntExtra("goods_id", -1));
    }

    @Test
    public void tapsRouteByType() throws Exception {
        // Each tile leads where its link sends it. The first banner page opens the goods list with
        // cat_id 211, and a daily tile opens detail with goods_id 101. The new-product tile opens
        // the search list with keywords, and the first ad starts no screen but switches to the
        // classify tab and its mHouseFragment.
        MainActivity main = loadedHome();
        click(((ViewPager) main.findViewById(R.id.vp_radiofragment)).getChildAt(0));
        assertEquals(211, started(ShopeListActivity.class).getIntExtra("cat_id", -1));
        click(main.findViewById(R.id.iv_daily_buttom_left));
        assertEquals(101, started(ShopeDetailActivity.class).getIntExtra("goods_id", -1));
        click(main.findViewById(R.id.iv_newproduct_home));
        assertEquals("坚果", started(ShopeListForSearchActivity.class).getStringExtra("keywords"));

        click(main.findViewById(R.id.iv_first_ads));
        assertTrue(((RadioButton) main.findViewById(R.id.rb_main_classify)).isChecked());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("mHouseFragment").isVisible());
    }

    @Test
    public void flashPictureSearchBoxAndClassifyIconOpenTheirScreens() {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.iv_producticon));
        started(FlashSaleActivity.class);
        click(main.findViewById(R.id.et_search_mian));
        started(SearchActivity.class);
        click(main.findViewById(R.id.iv_classify_mian));
        started(CactoryActivity.class);
    }

    @Test
    public void topButtonShowsFarDownAndScrollsBackUp() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a phone is in touch mode
        MainActivity main = loadedHome();
        ScrollView page = (ScrollView) main.findViewById(R.id.sv_scrollview);
        View top = main.findViewById(R.id.btn_top);
        page.scrollTo(0, 1000);
        // At 1000 pixels the button stays hidden and at 2000 it shows, so the threshold lies
        // between the two. Each check follows a finger lift.
        liftFinger(page);
        assertEquals(View.GONE, top.getVisibility());
        page.scrollTo(0, 2000);
        liftFinger(page);
        assertEquals(View.VISIBLE, top.getVisibility());

        page.setSmoothScrollingEnabled(false); // fullScroll would animate, and nothing draws here
        click(top);
        // The tap scrolls the page back to its top and hides the button again.
        assertEquals(0, page.getScrollY());
        assertEquals(View.GONE, top.getVisibility());
    }

    @Test
    public void leavingTheHomePageStopsItsCarouselAndClock() throws Exception {
        synchronized (server) { // the server answers nothing while this is held
            // This first activity is built and destroyed before its home data can arrive.
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        settle(); // the left page's reply comes now

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = (ViewPager) main.get().findViewById(R.id.vp_radiofragment);
        waitUntil(() -> pager.getAdapter() != null);
        View home = main.get().findViewById(R.id.scrollview_pull_refresh_view);
        // The second page is destroyed after it has loaded. Nine seconds of virtual time must then
        // change neither the banner page nor the clock's second.
        main.pause().stop().destroy();
        int page = pager.getCurrentItem();
        String second = text(home, R.id.myClock);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(page, pager.getCurrentItem());
        assertEquals(second, text(home, R.id.myClock));
    }

    /**
     * A finger-up event at 0,0 ends the scroll gesture. The 300 ms of virtual time that follow let
     * any delayed work run before the button is checked.
     */
    private static void liftFinger(ScrollView page) {
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
