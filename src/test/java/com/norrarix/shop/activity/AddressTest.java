/*
 * Robolectric tests of the delivery address screens against the server's in-memory data, all
 * logged in as user 1. They cover the list with its default tag, deleting a row through the
 * confirm dialog, and adding an address through the province, city and district pickers and the
 * details form. They also cover recovering the pickers after a failed request, refusing bad input,
 * and editing a row with the default box. Each test reaches the next screen by taking the intent
 * the previous screen started and launching it itself. Results are checked in server.db as well as
 * on screen.
 */
package com.norrarix.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norrarix.shop.AppTestBase;
import com.norrarix.shop.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Db;

public class AddressTest extends AppTestBase {

    @Before
    public void logIn() {
        // Runs before every test, so each screen below sees user 1 as logged in.
        login("1");
    }

    @Test
    public void theListShowsEachAddressWithTheDefaultTag() throws Exception {
        ListView list = openList();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("张三", text(row(list, 0), R.id.address_name));
        assertEquals("13800000000", text(row(list, 0), R.id.phone_number));
        assertEquals("收货地址 : 北京 , 朝阳区 , 建国路88号", text(row(list, 0), R.id.address_detailed));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_state).getVisibility());
        // The expected texts are exact, spacing included: this row shows city and district joined
        // by two spaces, not by a comma.
        assertEquals("收货地址 : 广东 , 深圳市  南山区 , 科技园路1号", text(row(list, 1), R.id.address_detailed));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_state).getVisibility());
    }

    @Test
    public void deletingARowRemovesItHereAndOnTheServer() throws Exception {
        final ListView list = openList();
        // Taps the delete button of the second row, which opens a confirm dialog before anything
        // is sent.
        click(row(list, 1).findViewById(R.id.ib_imageww));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要删除这个收货地址吗?", ((TextView) dialog.findViewById(R.id.tv_my_dialkog)).getText().toString());
        click(dialog.findViewById(R.id.btn_input_pwd_ok));
        // The delete reply arrives on a network thread, so the test waits for the adapter to
        // shrink instead of reading it at once.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("张三", text(row(list, 0), R.id.address_name));
        assertFalse(dialog.isShowing());
        // Checking the server data proves that the delete reached the server, not just the local
        // list.
        assertFalse(server.db.addresses.stream().anyMatch(a -> a.address_id == 2));
    }

    @Test
    public void addingWalksProvinceCityDistrictThenSavesAndTheListShowsIt() throws Exception {
        // Clearing this user's rows first makes the list screen show its empty view, from which
        // the add button is tapped.
        server.db.addresses.removeIf(a -> a.user_id.equals("1"));
        MyAddress empty = launch(MyAddress.class);
        final View kong = empty.findViewById(R.id.ll_kong_dizhi);
        waitUntil(() -> kong.getVisibility() == View.VISIBLE);
        click(empty.findViewById(R.id.ib_add_address));
        // started(Class) checks that the add button targeted AddAddressActivity before that intent
        // is launched.
        final AddAddressActivity pick = launch(AddAddressActivity.class, started(AddAddressActivity.class));
        ListView provinces = (ListView) pick.findViewById(R.id.my_set_adresschoose_listview_1);
        final ListView cities = (ListView) pick.findViewById(R.id.my_set_adresschoose_listview_2);
        final ListView districts = (ListView) pick.findViewById(R.id.my_set_adresschoose_listview_3);
        // Provinces load asynchronously, and the adapter stays null until the reply arrives.
        waitUntil(() -> provinces.getAdapter() != null);
        assertEquals("北京", provinces.getAdapter().getItem(0));

        tap(provinces, "北京");
        // This province has exactly one city, so a count of 1 shows that its cities arrived.
        waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 1);
        click(pick.findViewById(R.id.my_set_adresschoose_sheng_2));           // back to provinces
        assertEquals(View.VISIBLE, pick.findViewById(R.id.my_set_adresschoose_1).getVisibility());
        tap(provinces, "广东");
        // Waiting for exactly two cities proves the city list was replaced by the second
        // province's cities, not appended to the earlier one.
        waitUntil(() -> cities.getAdapter().getCount() == 2);
        // The city panel's header now names the chosen province.
        assertEquals("广东", text(pick, R.id.my_set_adresschoose_sheng_2));
        tap(cities, "广州市");
        waitUntil(() -> pick.findViewById(R.id.my_set_adresschoose_3).getVisibility() == View.VISIBLE);
        click(pick.findViewById(R.id.my_set_adresschoose_shi_3));             // back to cities
        assertEquals(View.VISIBLE, pick.findViewById(R.id.my_set_adresschoose_2).getVisibility());
        tap(cities, "深圳市");
        // The wait also checks the first district, so a stale district list left from the city
        // picked earlier cannot pass.
        waitUntil(() -> pick.findViewById(R.id.my_set_adresschoose_3).getVisibility() == View.VISIBLE
                && districts.getAdapter().getCount() == 2 && "南山区".equals(districts.getAdapter().getItem(0)));
        assertEquals("深圳市", text(pick, R.id.my_set_adresschoose_shi_3));
        // Tapping a district ends the picking and starts the details form, whose intent is read
        // next.
        tap(districts, "福田区");

        MyAddressDetails details = launch(MyAddressDetails.class, started(MyAddressDetails.class));
        // The form header joins the three picked names with " , ".
        assertEquals("广东 , 深圳市 , 福田区", text(details, R.id.my_set_buyaddress_sheng));
        fill(details, "福华路2号", "赵六", "13600000000");
        // Ticks the default box, so the new row must carry the default tag in the list below.
        click(details.findViewById(R.id.my_set_address_checkbox));
        click(details.findViewById(R.id.my_set_buyaddress_address_btn));
        // The form finishes only after the server accepts the save, so the wait covers the network
        // round trip.
        waitUntil(details::isFinishing);

        // The list is reopened from the intent the form started after saving.
        ListView list = openList(started(MyAddress.class));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("收货地址 : 广东 , 深圳市  福田区 , 福华路2号", text(row(list, 0), R.id.address_detailed));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_state).getVisibility());
        // Reads the server row rather than the screen, so a save that only changed the local list
        // would fail here.
        assertTrue(server.db.addresses.stream().anyMatch(a -> a.user_id.equals("1") && a.consignee.equals("赵六") && a.district == 531));
    }

    // A failed district request, then reload: each province once, and the next province's cities alone.
    @Test
    public void reloadAfterAFailedRequestStartsTheListsAfresh() throws Exception {
        // Launched directly, without the list screen, because only the pickers are under test.
        AddAddressActivity pick = launch(AddAddressActivity.class);
        ListView provinces = (ListView) pick.findViewById(R.id.my_set_adresschoose_listview_1);
        ListView cities = (ListView) pick.findViewById(R.id.my_set_adresschoose_listview_2);
        waitUntil(() -> provinces.getAdapter() != null);
        tap(provinces, "广东");
        waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getCount() == 2);
        String real = System.getProperty("shop.server");
        // Nothing listens on port 1 here, so the district request for the next city fails and the
        // error view shows.
        System.setProperty("shop.server", "http://127.0.0.1:1");
        tap(cities, "深圳市");
        waitUntil(() -> pick.findViewById(R.id.rl_error_cart).getVisibility() == View.VISIBLE);
        // Restored before the reload, so the retry reaches the working server.
        System.setProperty("shop.server", real);
        click(pick.findViewById(R.id.btn_reload));
        waitUntil(() -> pick.findViewById(R.id.my_set_adresschoose_1).isShown());
        // Five provinces means the list was rebuilt from scratch; appending to the first load
        // would give ten.
        assertEquals(5, provinces.getAdapter().getCount());
        tap(provinces, "浙江");
        waitUntil(() -> cities.getAdapter().getCount() > 0 && "杭州市".equals(cities.getAdapter().getItem(0)));
        // Two cities, with the new province's first city at the top, show that the earlier
        // province's cities were cleared.
        assertEquals(2, cities.getAdapter().getCount());
    }

    @Test
    public void aBadPhoneOrAnEmptyFieldIsRefused() throws Exception {
        // A hand-built intent carries the three names and the three id extras, so the form opens
        // without running the pickers.
        Intent in = new Intent().putExtra("address1", "广东").putExtra("address2", "深圳市").putExtra("address3", "福田区")
                .putExtra("address4", "4").putExtra("address5", "55").putExtra("address6", "531");
        MyAddressDetails details = launch(MyAddressDetails.class, in.setClass(androidContext(), MyAddressDetails.class));
        // The three cases are a phone of ten digits, an empty street and an empty name. Each must
        // be refused without a request.
        String[][] bad = {{"福华路2号", "赵六", "1360000000"}, {"", "赵六", "13600000000"}, {"福华路2号", "", "13600000000"}};
        for (String[] f : bad) {
            fill(details, f[0], f[1], f[2]);
            click(details.findViewById(R.id.my_set_buyaddress_address_btn));
            assertEquals("请输入正确的地址,姓名,联系方式", toast());
            assertFalse(details.isFinishing());
        }
        // One toast per case, three in all.
        assertEquals(3, ShadowToast.shownToastCount());
        settle();
        // After settling, the server still holds three rows, so no refused form reached it.
        assertEquals(3, server.db.addresses.size());
    }

    @Test
    public void editingARowSavesItAndTickingDefaultMovesTheTag() throws Exception {
        ListView list = openList();
        // Clicking the second row opens the edit screen prefilled with that row's values.
        list.performItemClick(row(list, 1), 1, 1);
        BianJiAddress edit = launch(BianJiAddress.class, started(BianJiAddress.class));
        assertEquals("李四", text(edit, R.id.my_set_buyaddress_name));
        assertEquals("13900000000", text(edit, R.id.my_set_buyaddress_phone));
        assertEquals("科技园路1号", text(edit, R.id.my_set_buyaddress_jiequ));
        assertEquals("广东 , 深圳市 , 南山区", text(edit, R.id.my_set_buyaddress_sheng));
        CheckBox box = (CheckBox) edit.findViewById(R.id.my_set_address_checkbox);
        // The second row is not the default, so the box starts unchecked.
        assertFalse(box.isChecked());

        fill(edit, "科技园路9号", "李四四", "13900000009");
        click(box);
        Db.Address row = server.db.addresses.remove(1);                    // refused: the screen stays
        click(edit.findViewById(R.id.my_set_buyaddress_address_btn));
        // waitUntil idles the looper, so the toast from the reply is shown before its text is
        // compared.
        waitUntil(() -> "添加地址失败,请重新添加或没有修改地址".equals(toast()));
        assertFalse(edit.isFinishing());
        // The row goes back at index 1, keeping the row order that the list checks below rely on.
        server.db.addresses.add(1, row);
        click(edit.findViewById(R.id.my_set_buyaddress_address_btn));
        waitUntil(() -> "添加地址成功".equals(toast()));
        assertTrue(edit.isFinishing());

        list = openList(started(MyAddress.class));
        assertEquals("李四四", text(row(list, 1), R.id.address_name));
        assertEquals("收货地址 : 广东 , 深圳市  南山区 , 科技园路9号", text(row(list, 1), R.id.address_detailed));
        // Ticking default on the second row moves the tag: it now shows on this row and is gone
        // from the first.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_state).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_state).getVisibility());
    }

    private ListView openList() throws Exception {
        return openList(new Intent(androidContext(), MyAddress.class));
    }

    private static ListView openList(Intent intent) throws Exception {
        MyAddress my = launch(MyAddress.class, intent);
        final ListView list = (ListView) my.findViewById(R.id.address_listView);
        // The adapter is set only after the list reply arrives, so a non-null adapter means the
        // rows are loaded.
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static Context androidContext() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent started(Class<?> type) {
        Intent next = nextStarted();
        // Fails at once if a different screen was started, instead of launching the wrong
        // activity.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The row view the list's own adapter makes for position i. */
    private static View row(ListView list, int i) {
        // Passing no recycled view gives a fresh row built from the adapter's current data, even
        // for a row off screen.
        return list.getAdapter().getView(i, null, list);
    }

    /** Taps the row with this name, as the pickers look rows up by name. */
    private static void tap(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                // A null view is passed, so this works only with item click listeners that read
                // the position alone.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Reached when no row has this name, so a late or wrong list fails with the missing name
        // in the message.
        throw new AssertionError("no row " + name);
    }

    /**
     * Sets the street, name and phone fields that the add form and the edit form share; an empty
     * string clears a field.
     */
    private static void fill(Activity screen, String street, String name, String phone) {
        ((EditText) screen.findViewById(R.id.my_set_buyaddress_jiequ)).setText(street);
        ((EditText) screen.findViewById(R.id.my_set_buyaddress_name)).setText(name);
        ((EditText) screen.findViewById(R.id.my_set_buyaddress_phone)).setText(phone);
    }

}
