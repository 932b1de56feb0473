/*
 * Robolectric tests that drive the browsing screens: the category screen, the goods grid with its
 * sort buttons and sift popup, and keyword search with its stored history. Each test launches an
 * activity through the base class helpers and waits for the server's replies to fill the views. It
 * then checks the visible texts and the next Intent started. The static helpers at the end lay
 * adapter views out by hand and walk view trees for their texts, because a grid or list creates
 * child views only for the cells a layout pass makes room for.
 */
package com.norrarix.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrarix.shop.AppTestBase;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Extends the base class for its launch, wait, click and server helpers; the goods names and ids
 * asserted below are the ones the server's data produces.
 */
public class BrowseTest extends AppTestBase {

    @Test
    public void categoryScreenShowsSectionsAndOpensTheGoodsList() throws Exception {
        // mPosition is static, so it keeps whatever an earlier test in the same JVM left in it;
        // resetting it to 0 opens the screen on the first left-hand row.
        CactoryActivity.mPosition = 0;
        CactoryActivity act = launch(CactoryActivity.class);
        ListView left = (ListView) act.findViewById(R.id.listview);
        View right = act.findViewById(R.id.fragment_container);
        // The right pane fills only after the category reply arrives, so the test waits for a
        // known item before asserting every heading and item in display order.
        waitUntil(() -> texts(right).contains("洗衣液"));
        assertEquals(Arrays.asList("清洁用品", "洗衣液", "纸巾", "厨房用品", "锅具", "餐具"), texts(right));
        // The selected left row is drawn in 0xffe4393c; the asserts after the tap show that a row
        // falls back to 0xff333333 once the selection moves away.
        assertEquals(0xffe4393c, ((TextView) left.getChildAt(0)).getCurrentTextColor());
        waitUntil(() -> ((ImageView) act.findViewById(R.id.iv_topshow)).getDrawable() != null);

        // Tapping row 1 loads its sections into the same right pane, replacing those of row 0.
        left.performItemClick(left.getChildAt(1), 1, 1);
        waitUntil(() -> texts(right).contains("电饭煲"));
        assertEquals(0xffe4393c, ((TextView) left.getChildAt(1)).getCurrentTextColor());
        assertEquals(0xff333333, ((TextView) left.getChildAt(0)).getCurrentTextColor());

        click(withText(right, "电饭煲"));
        Intent next = nextStarted();
        assertEquals(ShopeListActivity.class.getName(), next.getComponent().getClassName());
        // The category id travels as the int extra cat_id; the default of -1 makes a missing extra
        // fail the assert.
        assertEquals(211, next.getIntExtra("cat_id", -1));
        // The tapped name is appended to the cached search history string behind a '*' separator.
        assertTrue(ACache.get(act).getAsString("serch_history").endsWith("*电饭煲"));
    }

    /**
     * Checks that a category reply delivered while the activity is stopped is not lost: the views
     * must show it after restart and resume.
     */
    @Test
    public void categoriesThatComeWhileInTheBackgroundShowOnReturn() throws Exception {
        CactoryActivity.mPosition = 0;
        ActivityController<CactoryActivity> act;
        synchronized (server) { // the server answers nothing while this is held
            // Setup and the move through pause, state save and stop all happen inside the lock, so
            // the reply cannot be delivered before the activity is stopped.
            act = Robolectric.buildActivity(CactoryActivity.class).setup();
            act.pause().saveInstanceState(new Bundle()).stop();
        }
        // settle() runs with the lock released and the activity still stopped, so the pending
        // reply comes in before the restart.
        settle();
        act.restart().resume();
        View right = act.get().findViewById(R.id.fragment_container);
        waitUntil(() -> texts(right).contains("洗衣液"));
    }

    @Test
    public void goodsListSortsAndOpensTheDetail() throws Exception {
        ShopeListActivity act = launch(ShopeListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShopeListActivity.class).putExtra("cat_id", 1));
        GridView grid = (GridView) act.findViewById(R.id.gv_goods);
        // Category 1 yields ten goods, so a count of ten means the list has loaded and been laid
        // out.
        waitUntil(() -> names(grid).size() == 10);
        assertTrue(((RadioButton) act.findViewById(R.id.tv_popular)).isChecked());
        // Kept so that tapping 人气 again later can be checked to restore exactly this order.
        List<String> opened = names(grid); // opens in the order 人气 gives

        // Each sort button reloads the grid, so every check waits on the first name instead of
        // asserting at once.
        click(act.findViewById(R.id.tv_sales));
        waitUntil(() -> names(grid).get(0).equals("清风 原木抽纸 10包"));
        click(act.findViewById(R.id.tv_popular));
        waitUntil(() -> names(grid).equals(opened));
        // The first tap on price leaves the iv_change arrow at 0 degrees; a second tap puts a
        // different item first and turns the arrow to 180 degrees.
        click(act.findViewById(R.id.tv_price));
        waitUntil(() -> names(grid).get(0).equals("清风 湿厕纸 40抽"));
        assertEquals(0f, act.findViewById(R.id.iv_change).getRotation(), 0);
        click(act.findViewById(R.id.tv_price));
        waitUntil(() -> names(grid).get(0).equals("洁净坊 洗衣凝珠 30颗"));
        assertEquals(180f, act.findViewById(R.id.iv_change).getRotation(), 0);
        // Cells show their price in one of two forms: an amount in 国币 for the first cell and a
        // yuan amount with two decimals for the third.
        assertEquals(Arrays.asList("洁净坊 洗衣凝珠 30颗", "300国币"), texts(grid.getChildAt(0)));
        assertEquals(Arrays.asList("巧厨 不粘炒锅", "￥129.00"), texts(grid.getChildAt(2)));

        // The first cell's goods id, 126 for the item sorted first here, is passed on as the
        // goods_id extra.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = nextStarted();
        assertEquals(ShopeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(126, next.getIntExtra("goods_id", -1));
    }

    /** The list of category 1 with its sift popup open and the first category's brands shown. */
    private GridView listWithSiftOpen() throws Exception {
        ShopeListActivity act = launch(ShopeListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShopeListActivity.class).putExtra("cat_id", 1));
        GridView grid = (GridView) act.findViewById(R.id.gv_goods);
        waitUntil(() -> names(grid).size() == 10);
        // The sift button opens a PopupWindow whose brand grid fills only after a brand reply, so
        // the helper waits for the two brands of the first category.
        click(act.findViewById(R.id.tv_sift));
        View pop = popup().getContentView();
        waitUntil(() -> texts(layout(pop.findViewById(R.id.gv_brand_pop))).equals(Arrays.asList("洁净坊", "清风")));
        return grid;
    }

    @Test
    public void siftFiltersTheListByBrandSellAndCategory() throws Exception {
        GridView grid = listWithSiftOpen();
        View pop = popup().getContentView();
        GridView brands = (GridView) pop.findViewById(R.id.gv_brand_pop);
        // Picking the second category cell reloads the brand grid, which then holds only 巧厨.
        pick((GridView) pop.findViewById(R.id.gv_classify_pop), 1);
        waitUntil(() -> texts(layout(brands)).equals(Arrays.asList("巧厨")));
        // Ticks cb_guobi_pop as a further filter; commit applies category, brand grid and this box
        // together and closes the popup.
        click(pop.findViewById(R.id.cb_guobi_pop));
        click(pop.findViewById(R.id.btn_commit));
        // Only one of category 1's goods passes every filter.
        waitUntil(() -> names(grid).equals(Arrays.asList("巧厨 硅胶锅铲")));
        assertFalse(popup().isShowing());
    }

    @Test
    public void siftAfterAFailedBrandReplyFiltersByTheCategoryAlone() throws Exception {
        GridView grid = listWithSiftOpen();
        View pop = popup().getContentView();
        String real = System.getProperty("shop.server");
        // Points the shop.server property at port 1 on the local machine so that the brand request
        // made by picking a category fails; the real value goes back once the progress bar is
        // hidden, so commit reaches the server again.
        System.setProperty("shop.server", "http://127.0.0.1:1");
        pick((GridView) pop.findViewById(R.id.gv_classify_pop), 1);
        waitUntil(() -> pop.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        System.setProperty("shop.server", real);
        click(pop.findViewById(R.id.btn_commit));
        // Fewer than ten rows means the filtered reply has replaced the full list; the three goods
        // left match the picked category with no brand filter.
        waitUntil(() -> names(grid).size() < 10);
        assertEquals(Arrays.asList("巧厨 不粘炒锅", "巧厨 陶瓷餐具套装", "巧厨 保鲜盒三件套"), names(grid));
    }

    @Test
    public void searchKeepsHistoryAndOpensResults() throws Exception {
        SearchActivity act = launch(SearchActivity.class);
        // With no stored history the clear button stays hidden.
        assertEquals(View.GONE, act.findViewById(R.id.tv_clear).getVisibility());
        click(act.findViewById(R.id.iv_serch));
        // An empty search field is refused with a toast.
        assertEquals("请输入内容", toast());
        ((TextView) act.findViewById(R.id.et_search_mian)).setText("奶");
        click(act.findViewById(R.id.iv_serch));
        Intent next = nextStarted();
        assertEquals(ShopeListForSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("奶", next.getStringExtra("keywords"));

        // A fresh launch reads the history saved by the search above, so the container holds one
        // entry, and tapping it searches again with that keyword.
        act = launch(SearchActivity.class);
        View history = act.findViewById(R.id.ll_container);
        assertEquals(Arrays.asList("奶"), texts(history));
        click(withText(history, "奶"));
        assertEquals("奶", nextStarted().getStringExtra("keywords"));
        // Clearing empties the container at once, and the next launch shows no entries either, so
        // the stored history is cleared too.
        click(act.findViewById(R.id.tv_clear));
        assertEquals(0, ((LinearLayout) history).getChildCount());
        assertEquals(0, launch(SearchActivity.class).<LinearLayout>findViewById(R.id.ll_container).getChildCount());
    }

    @Test
    public void searchResultsListTheMatchingGoods() throws Exception {
        // This two-word query matches a single goods item.
        ShopeListForSearchActivity act = launch(ShopeListForSearchActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ShopeListForSearchActivity.class).putExtra("keywords", "婴儿 奶"));
        GridView grid = (GridView) act.findViewById(R.id.gv_goods);
        waitUntil(() -> names(grid).size() == 1);
        assertEquals(Arrays.asList("宝宝星 婴儿奶粉 1段 800g"), names(grid));

        act = launch(ShopeListForSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShopeListForSearchActivity.class).putExtra("keywords", "没有这种东西"));
        GridView none = (GridView) act.findViewById(R.id.gv_goods);
        // An empty result never creates a cell to wait for, so the test waits for the adapter to
        // be set and then checks its count and the empty-state text.
        waitUntil(() -> none.getAdapter() != null);
        assertEquals(0, none.getAdapter().getCount());
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_empty).getVisibility());
    }

    public static PopupWindow popup() {
        // Robolectric records the PopupWindows the application shows; this returns the most recent
        // one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the cell at position of a grid. */
    public static void pick(AdapterView<?> grid, int position) {
        // Laying out first makes the cell's child view exist so it can be passed to
        // performItemClick; idling the main looper then runs the work the click posted.
        layout(grid);
        // The position doubles as the row id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the grid out and returns the names its cells show. */
    public static List<String> names(GridView grid) {
        List<String> l = new ArrayList<>();
        layout(grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Every cell must contain a tv_recommend_name view, or this line throws a
            // NullPointerException.
            l.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_recommend_name)).getText().toString());
        }
        return l;
    }

    /** Lays a view out at the screen width, tall enough for all its cells. */
    public static <T extends View> T layout(T view) {
        // Both specs are EXACTLY, so the view is sized 320 by 5000 pixels whatever it asks for;
        // the large height makes an adapter view create a child for every cell, not just the first
        // screenful.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 5000);
        return view;
    }

    /** The texts of the shown TextViews (buttons included) under root, in order. */
    public static List<String> texts(View root) {
        List<String> l = new ArrayList<>();
        // A view that is INVISIBLE or GONE adds nothing, and neither do its children, so the
        // result matches what the user can see.
        if (root.getVisibility() != View.VISIBLE) {
            return l;
        }
        // Button, RadioButton and EditText extend TextView, so their texts are collected too; the
        // walk is depth-first in child order.
        if (root instanceof TextView) {
            l.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                l.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return l;
    }

    /**
     * Returns the first view, depth-first, whose text equals text exactly, or null when none does;
     * unlike texts() it also searches hidden views.
     */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
