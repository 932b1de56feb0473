/*
 * Robolectric tests of the "my" tab of MainActivity. They cover the header, which shows the member
 * name and rank or a please-login prompt; the entries, which open Login when logged out and their
 * own screens when logged in; and the call button. Tests that need a user call login before the
 * tab opens, except one that logs in while the activity is stopped. openMyTab empties the intent
 * queue, so each started or nextStarted after a click sees only what that click began.
 */
package com.norrarix.shop.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norrarix.shop.AppTestBase;
import com.norrarix.shop.R;
import com.norrarix.shop.activity.Login;
import com.norrarix.shop.activity.MainActivity;
import com.norrarix.shop.activity.MyFormActivity;
import com.norrarix.shop.activity.My_collect;
import com.norrarix.shop.activity.My_property;
import com.norrarix.shop.activity.SetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public class CenterTest extends AppTestBase {

    /**
     * The tab's eight entries: five order entries, then collect, property and settings. Logged
     * out, each one must lead to Login.
     */
    private static final int[] ENTRIES = {R.id.watch_dingdan, R.id.obligation, R.id.shipped, R.id.confirmed, R.id.off,
            R.id.my_collect, R.id.my_property, R.id.tv_set_mian};

    private MainActivity openMyTab() throws Exception {
        MainActivity main = launch(MainActivity.class);
        main.mRadioGrop.check(R.id.rb_main_my);
        settle();
        // Drains every intent queued by the launch and the tab switch, so a later check sees only
        // the intent of the click under test.
        while (nextStarted() != null) {
        }
        return main;
    }

    @Test
    public void loggedInShowsNameAndRank() throws Exception {
        login("1");
        MainActivity main = openMyTab();
        final TextView number = (TextView) main.findViewById(R.id.number);
        // The name arrives later from the server reply, so the test polls until it shows, and
        // reads the rank only after that.
        waitUntil(() -> "test".equals(number.getText().toString()));
        assertEquals("普通会员", ((TextView) main.findViewById(R.id.huiyuan)).getText().toString());
        assertEquals(View.VISIBLE, number.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.please_login).getVisibility());
    }

    @Test
    public void anEmptyReplyLeavesTheNameBlank() throws Exception {
        login("1");
        MainActivity main = launch(MainActivity.class);
        settle();
        // Port 0 lets the system pick a free port. The handler answers 200 with length -1, which
        // in this HTTP server means a reply with no body.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> { ex.sendResponseHeaders(200, -1); ex.close(); });
        empty.start();
        // The switch comes after launch, so only the tab's own request reaches the empty server.
        // settle lets that request be answered before the server stops.
        System.setProperty("shop.server", "http://127.0.0.1:" + empty.getAddress().getPort());
        main.mRadioGrop.check(R.id.rb_main_my);
        settle();
        empty.stop(0);
        assertEquals("", ((TextView) main.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void loggingInFromTheMyTabShowsTheNameOnReturn() throws Exception {
        // Built by hand rather than with launch, so the test can drive pause, stop, restart and
        // resume itself.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().mRadioGrop.check(R.id.rb_main_my);
        settle();
        main.pause().stop();
        // Logging in while the activity is stopped checks that the tab picks up the user when the
        // activity comes back.
        login("1");
        main.restart().resume();
        final TextView number = (TextView) main.get().findViewById(R.id.number);
        waitUntil(() -> "test".equals(number.getText().toString()));
        assertEquals(View.GONE, main.get().findViewById(R.id.please_login).getVisibility());
    }

    @Test
    public void loggedOutShowsPleaseLoginAndEveryEntryGoesToLogin() throws Exception {
        MainActivity main = openMyTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.please_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.number).getVisibility());
        click(main.findViewById(R.id.please_login));
        assertEquals(Login.class.getName(), started());
        for (int id : ENTRIES) {
            click(main.findViewById(id));
            // The entry's resource name is the failure message, so a failing entry names itself.
            assertEquals(main.getResources().getResourceEntryName(id), Login.class.getName(), started());
        }
    }

    @Test
    public void loggedInEntriesOpenTheirScreens() throws Exception {
        login("1");
        MainActivity main = openMyTab();
        int[] orders = {R.id.watch_dingdan, R.id.obligation, R.id.shipped, R.id.confirmed, R.id.off};
        // The expected MyFormActivity extra for each order entry, index for index: watch_dingdan
        // gives 4, obligation 0, shipped 1, confirmed 2 and off 3.
        int[] tabs = {4, 0, 1, 2, 3};
        for (int i = 0; i < orders.length; i++) {
            click(main.findViewById(orders[i]));
            Intent next = nextStarted();
            assertEquals(MyFormActivity.class.getName(), next.getComponent().getClassName());
            // -1 as the default makes a missing extra fail instead of passing as a real tab.
            assertEquals(tabs[i], next.getIntExtra("MyFormActivity", -1));
        }
        click(main.findViewById(R.id.my_collect));
        assertEquals(My_collect.class.getName(), started());
        click(main.findViewById(R.id.my_property));
        assertEquals(My_property.class.getName(), started());
        click(main.findViewById(R.id.tv_set_mian));
        assertEquals(SetActivity.class.getName(), started());
        assertNull(nextStarted());
    }

    @Test
    public void callButtonStartsTheCallIntent() throws Exception {
        MainActivity main = openMyTab();
        click(main.findViewById(R.id.bt_Button));
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}
