/*
 * Robolectric tests of two goods tabs of MainActivity, fed by the test server. The classify tab
 * lists special-sell goods and sorts them by price and sales. The shop tab lists goods priced in
 * guobi, sorts them, and filters them by category and brand through a sift popup. Each test opens
 * its tab with the radio button, finds the fragment by tag and waits for ten goods before acting.
 */
package com.norrarix.shop.base;

import static com.norrarix.shop.activity.BrowseTest.layout;
import static com.norrarix.shop.activity.BrowseTest.names;
import static com.norrarix.shop.activity.BrowseTest.pick;
import static com.norrarix.shop.activity.BrowseTest.popup;
import static com.norrarix.shop.activity.BrowseTest.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.norrarix.shop.AppTestBase;
import com.norrarix.shop.R;
import com.norrarix.shop.activity.MainActivity;
import com.norrarix.shop.activity.ShopeDetailActivity;

import org.junit.Test;

import java.util.Arrays;

public class TabsListTest extends AppTestBase {

    @Test
    public void specialSellTabListsSortsAndOpensTheDetail() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.rb_main_classify));
        // The fragment's view holds both tab layouts, and only the special-sell one must be
        // visible here.
        View tab = main.getSupportFragmentManager().findFragmentByTag("mHouseFragment").getView();
        GridView grid = (GridView) tab.findViewById(R.id.gv_goods);
        waitUntil(() -> names(grid).size() == 10);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_fragment_specilasell).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.ll_fragmentshop).getVisibility());

        // Each click on price reorders the list, so the test waits for the new first good rather
        // than for a fixed time.
        click(tab.findViewById(R.id.tv_price));
        waitUntil(() -> names(grid).get(0).equals("贝贝乐 婴儿湿巾 80抽"));
        assertEquals(Arrays.asList("贝贝乐 婴儿湿巾 80抽", "￥12.90"), texts(grid.getChildAt(0)));
        click(tab.findViewById(R.id.tv_price));
        waitUntil(() -> names(grid).get(0).equals("暖阳 多功能养生壶"));
        // After the second price click, the sort arrow sits turned by 180 degrees.
        assertEquals(180f, tab.findViewById(R.id.iv_change).getRotation(), 0);
        click(tab.findViewById(R.id.tv_sales));
        waitUntil(() -> names(grid).get(0).equals("味源 每日坚果 750g"));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = nextStarted();
        assertEquals(ShopeDetailActivity.class.getName(), next.getComponent().getClassName());
        // After sorting by sales, the first cell opens the detail of goods 124.
        assertEquals(124, next.getIntExtra("goods_id", -1));
    }

    @Test
    public void shopTabListsGuobiGoodsFiltersAndOpensTheDetail() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.rb_main_shope));
        View tab = main.getSupportFragmentManager().findFragmentByTag("mConcernFragment").getView();
        GridView grid = (GridView) tab.findViewById(R.id.gv_goods);
        waitUntil(() -> names(grid).size() == 10);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_fragmentshop).getVisibility());
        // Shop-tab prices are guobi amounts, not money: the first cell shows 300国币.
        assertEquals(Arrays.asList("洁净坊 洗衣凝珠 30颗", "300国币"), texts(grid.getChildAt(0)));

        click(tab.findViewById(R.id.tv_pricee));
        waitUntil(() -> names(grid).get(0).equals("果然鲜 苹果汁 1L"));

        click(tab.findViewById(R.id.tv_sift));
        View pop = popup().getContentView();
        GridView brands = (GridView) pop.findViewById(R.id.gv_brand_pop);
        // The brand grid first lists three brands. Picking the category at position 3 reloads it
        // with two, and brand 1 of those, 时光, narrows the goods to one.
        waitUntil(() -> texts(layout(brands)).equals(Arrays.asList("洁净坊", "巧厨", "清风")));
        pick((GridView) pop.findViewById(R.id.gv_classify_pop), 3);
        waitUntil(() -> texts(layout(brands)).equals(Arrays.asList("行者", "时光")));
        pick(brands, 1);
        click(pop.findViewById(R.id.btn_commit));
        waitUntil(() -> names(grid).equals(Arrays.asList("时光 简约挂钟")));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(133, nextStarted().getIntExtra("goods_id", -1));
    }

    @Test
    public void shopSiftSendsNoBrandWhileTheBrandsLoadOrWhenThereAreNone() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.rb_main_shope));
        View tab = main.getSupportFragmentManager().findFragmentByTag("mConcernFragment").getView();
        GridView grid = (GridView) tab.findViewById(R.id.gv_goods);
        waitUntil(() -> names(grid).size() == 10);
        click(tab.findViewById(R.id.tv_sift));
        View pop = popup().getContentView();
        // Waiting for the first brand list means the request made after the category pick is the
        // one still running at commit.
        waitUntil(() -> texts(layout(pop.findViewById(R.id.gv_brand_pop))).equals(Arrays.asList("洁净坊", "巧厨", "清风")));
        GridView classify = layout((GridView) pop.findViewById(R.id.gv_classify_pop));
        classify.performItemClick(classify.getChildAt(3), 3, 3); // and commit before its brands come
        click(pop.findViewById(R.id.btn_commit));
        waitUntil(() -> names(grid).size() < 10);
        // With no brand sent, the category alone leaves its two goods.
        assertEquals(Arrays.asList("行者 旅行收纳袋", "时光 简约挂钟"), names(grid));

        server.db.brands.clear(); // the server now knows no brand
        click(tab.findViewById(R.id.tv_sift));
        View next = popup().getContentView();
        // The hidden progress bar shows that the brand request has finished, so the empty grid is
        // the answer and not a load still running.
        waitUntil(() -> next.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals(Arrays.asList(), texts(layout(next.findViewById(R.id.gv_brand_pop))));
        // Committing with no brand listed still filters, here down to one good.
        click(next.findViewById(R.id.btn_commit));
        waitUntil(() -> names(grid).equals(Arrays.asList("行者 旅行收纳袋")));
    }
}
