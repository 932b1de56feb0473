/*
 * Robolectric tests of the My_collect favourites screen, run against the test server's data, where
 * user "1" is expected to have three favourites (goods 101, 116 and 126) and user "2" none. Each
 * test logs in, launches the screen and, through rows(), waits until the list holds the expected
 * number of rows before checking texts and the visibility of the edit, empty and checkbox views.
 * The delete test also reads server.db.favourites through favouritesOf, so it checks what the
 * server kept as well as what the screen shows.
 */
package com.norrarix.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrarix.shop.AppTestBase;
import com.norrarix.shop.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.Db;

public class CollectTest extends AppTestBase {

    /** The favourite rows on screen, once the list holds n of them. */
    private static ListView rows(My_collect collect, int n) throws Exception {
        ListView lv = (ListView) collect.findViewById(R.id.lv_ListView);
        // Both counts are needed: the adapter can already hold n items before the ListView has
        // laid out n child views, and the tests read rows with getChildAt.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n && lv.getChildCount() == n);
        return lv;
    }

    private List<Integer> favouritesOf(String userId) {
        List<Integer> goods = new ArrayList<>();
        // Keeps the server's own order, so a caller can compare against an ordered list such as
        // [101, 126].
        for (Db.Favourite f : server.db.favourites) if (f.user_id.equals(userId)) goods.add(f.goods_id);
        return goods;
    }

    @Test
    public void favouritesShowNameAndPriceByKind() throws Exception {
        login("1");
        My_collect collect = launch(My_collect.class);
        ListView lv = rows(collect, 3);
        // 101 normal goods, 116 special sell, 126 exchange
        String[][] shown = {
                {"洁净坊 薰衣草洗衣液 2kg", "￥39.90", "送39.90国币"},
                {"洁净坊 洗洁精 1.5kg", "￥19.90", ""},
                {"洁净坊 洗衣凝珠 30颗", "300国币", ""}};
        // Each expected row is description, price and give text; only the first row, the normal
        // goods, expects a give text, and every checkbox stays hidden outside edit mode.
        for (int i = 0; i < shown.length; i++) {
            View row = lv.getChildAt(i);
            assertEquals(shown[i][0], text(row, R.id.tv_description));
            assertEquals(shown[i][1], text(row, R.id.tv_price));
            assertEquals(shown[i][2], text(row, R.id.tv_give));
            assertEquals(View.GONE, row.findViewById(R.id.cb_checkBox).getVisibility());
        }
        // Images arrive asynchronously, so only the first row's drawable is waited for rather than
        // read at once.
        ImageView image = (ImageView) lv.getChildAt(0).findViewById(R.id.iv_imageview);
        waitUntil(() -> image.getDrawable() != null);
        assertEquals(View.VISIBLE, collect.findViewById(R.id.edit).getVisibility());
        assertEquals(View.GONE, collect.findViewById(R.id.meiyou_dingdan).getVisibility());
    }

    @Test
    public void noFavouritesShowsTheEmptyViewAndNoEdit() throws Exception {
        login("2");
        My_collect collect = launch(My_collect.class);
        // The empty view only shows once the reply has been handled, so it is waited for instead
        // of read straight after launch.
        waitUntil(() -> collect.findViewById(R.id.meiyou_dingdan).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, collect.findViewById(R.id.edit).getVisibility());
    }

    @Test
    public void deleteSelectedThenAllFavourites() throws Exception {
        login("1");
        My_collect collect = launch(My_collect.class);
        rows(collect, 3);
        TextView edit = (TextView) collect.findViewById(R.id.edit);
        // Clicking edit enters edit mode: its label changes to the cancel text and the bottom bar
        // rl_relative shows; rows() is called again so the checks read the redrawn rows.
        click(edit);
        assertEquals("取消", edit.getText().toString());
        assertEquals(View.VISIBLE, collect.findViewById(R.id.rl_relative).getVisibility());
        ListView lv = rows(collect, 3);
        assertEquals(View.VISIBLE, lv.getChildAt(1).findViewById(R.id.cb_checkBox).getVisibility());

        // Clicking the row layout, not the checkbox itself, is what toggles the second row's
        // checkbox.
        click(lv.getChildAt(1).findViewById(R.id.my_layout));
        assertTrue(((CheckBox) lv.getChildAt(1).findViewById(R.id.cb_checkBox)).isChecked());
        click(collect.findViewById(R.id.bt_delete));
        // Deleting goods 116 leaves two rows in their former order, 101 then 126, and the server's
        // favourites for user 1 must match that order.
        lv = rows(collect, 2);
        assertEquals("洁净坊 薰衣草洗衣液 2kg", text(lv.getChildAt(0), R.id.tv_description));
        assertEquals("洁净坊 洗衣凝珠 30颗", text(lv.getChildAt(1), R.id.tv_description));
        assertEquals(Arrays.asList(101, 126), favouritesOf("1"));

        // check_all selects every remaining row, so the second delete empties the list, shows the
        // empty view and hides the edit button.
        click(collect.findViewById(R.id.check_all));
        assertTrue(((CheckBox) lv.getChildAt(0).findViewById(R.id.cb_checkBox)).isChecked());
        click(collect.findViewById(R.id.bt_delete));
        waitUntil(() -> collect.findViewById(R.id.meiyou_dingdan).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, edit.getVisibility());
        assertTrue(favouritesOf("1").isEmpty());
    }
}
