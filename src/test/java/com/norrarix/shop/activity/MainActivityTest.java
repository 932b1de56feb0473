/*
 * Robolectric tests of MainActivity's five tabs, title bar, back key and tab jumps, and of the
 * update check it shares with CheckForUpdates. main() builds a fresh activity and keeps its
 * controller for the tests that send new intents; check() picks a tab through the public
 * mRadioGrop and runs the main looper so the fragment change completes; shown() returns the first
 * fragment that is not hidden. Update tests raise server.db.latest_version to 99 so the server
 * offers a newer version, and set the external storage state the download path depends on.
 */
package com.norrarix.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.norrarix.shop.AppTestBase;
import com.norrarix.shop.R;
import com.norrarix.shop.base.Fragment_Cart;
import com.norrarix.shop.base.Fragment_Center;
import com.norrarix.shop.base.Fragment_Home;
import com.norrarix.shop.base.Fragment_Shop;
import com.norrarix.shop.base.Fragment_SpecialSell;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class MainActivityTest extends AppTestBase {

    private ActivityController<MainActivity> controller;

    private MainActivity main() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static void check(MainActivity main, int tab) {
        main.mRadioGrop.check(tab);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(MainActivity main) {
        // Tabs are switched by hiding fragments, so the first one not hidden is the current tab.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsCreateTheirFragmentOnceAndSetTheTitleBar() {
        MainActivity main = main();
        assertTrue(shown(main) instanceof Fragment_Home);
        check(main, R.id.rb_main_classify);
        Fragment special = shown(main);
        assertTrue(special instanceof Fragment_SpecialSell);
        assertEquals("特卖", main.mTvName.getText().toString());
        assertEquals(View.VISIBLE, main.mIvBack.getVisibility());
        assertEquals(View.GONE, main.mEtSearch.getVisibility());
        check(main, R.id.rb_main_shope);
        assertTrue(shown(main) instanceof Fragment_Shop);
        assertEquals(View.VISIBLE, main.mEtSearch.getVisibility());
        check(main, R.id.rb_main_cart);
        assertTrue(shown(main) instanceof Fragment_Cart);
        assertEquals("购物车", main.mTvName.getText().toString());
        check(main, R.id.rb_main_my);
        assertTrue(shown(main) instanceof Fragment_Center);
        assertEquals("我的", main.mTvName.getText().toString());
        assertEquals(View.VISIBLE, main.mTvSet.getVisibility());
        assertEquals(View.GONE, main.mIvChoice.getVisibility());
        check(main, R.id.rb_main_classify);
        // Returning to a tab reuses the fragment made the first time, so five tabs leave exactly
        // five fragments in the manager.
        assertSame(special, shown(main));
        assertEquals(5, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void titleBarBackGoesHomeAndChoiceOpensItsPopup() {
        MainActivity main = main();
        check(main, R.id.rb_main_cart);
        // Back in the title bar switches to the home tab instead of finishing.
        click(main.mIvBack);
        assertTrue(shown(main) instanceof Fragment_Home);

        check(main, R.id.rb_main_cart);
        click(main.mIvChoice);
        // The popup is found through the application's shadow, which records the latest popup
        // shown.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        click(pop.getContentView().findViewById(R.id.iv_daily_buttomtv_message_pop));
        assertEquals(MessageActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Choosing an item dismisses the popup, so it is reopened before each further item.
        assertFalse(pop.isShowing());
        click(main.mIvChoice);
        click(pop.getContentView().findViewById(R.id.iv_daily_buttomtv_classify_pop));
        assertEquals(CactoryActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(main.mIvChoice);
        click(pop.getContentView().findViewById(R.id.iv_daily_buttomtv_home_pop));
        assertTrue(shown(main) instanceof Fragment_Home);
    }

    private static void back(MainActivity main) {
        // A full back press is a down then an up event; the looper then runs whatever they posted.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backKeyGoesHomeThenAsksOnceBeforeLeaving() {
        MainActivity main = main();
        check(main, R.id.rb_main_my);
        // From a tab other than home, the first back only returns home.
        back(main);
        assertTrue(shown(main) instanceof Fragment_Home);
        assertFalse(main.isFinishing());

        back(main);
        assertEquals("再点击一次退出", toast());
        assertFalse(main.isFinishing());
        // after 2 s the first press is forgotten
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // 2.1 s have passed, more than the 2 s window, so this press counts as a new first press
        // and only the next one finishes.
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabJumpsArriveThroughOnNewIntent() {
        MainActivity main = main();
        // toWhichFragment picks the tab: 123 cart, 345 special sell, 654 shop, 456 home; goods_id
        // goes along with the cart jump.
        controller.newIntent(new Intent().putExtra("toWhichFragment", 123).putExtra("goods_id", 101));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof Fragment_Cart);
        controller.newIntent(new Intent().putExtra("toWhichFragment", 345));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof Fragment_SpecialSell);
        controller.newIntent(new Intent().putExtra("toWhichFragment", 654));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof Fragment_Shop);
        controller.newIntent(new Intent().putExtra("toWhichFragment", 456));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof Fragment_Home);
    }

    @Test
    public void updateOfferedDownloadsAndRejectsAnUnsignedPackage() throws Exception {
        server.db.latest_version = 99;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With latest_version at 99 the server reports a newer version, and the check runs when
        // main() starts the activity.
        main();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Cancel closes the dialog without downloading anything.
        click(dialog.findViewById(R.id.btn_input_pwd_cancel));
        assertFalse(dialog.isShowing());

        // Reset so the wait below sees the second activity's dialog, not the first one's.
        ShadowAlertDialog.reset();
        main();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.findViewById(R.id.btn_input_pwd_ok));
        // The downloaded package fails its check, so the app shows the failure toast and no file
        // is left under GSYG/gsyg.apk.
        waitUntil(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "GSYG/gsyg.apk").exists());
    }

    @Test
    public void updateNeedsExternalStorageAndIsOnlyOfferedOnStatus2() throws Exception {
        main();
        settle();
        // With the seeded version no update dialog appears, even after all pending work has
        // settled.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        server.db.latest_version = 99;
        // With storage removed, the OK button refuses with the SD card toast instead of
        // downloading.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        main();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_input_pwd_ok));
        assertEquals("SD卡不可用", toast());
    }

    @Test
    public void checkForUpdatesFromSettingsChecksTheSameWay() throws Exception {
        server.db.latest_version = 99;
        SetActivity set = launch(SetActivity.class);
        click(set.findViewById(R.id.rl_updata_set));
        Intent intent = nextStarted();
        assertEquals(CheckForUpdates.class.getName(), intent.getComponent().getClassName());
        // CheckForUpdates runs the same check and shows the same dialog, OK button included.
        launch(CheckForUpdates.class, intent);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_input_pwd_ok));
    }

    @Test
    public void checkForUpdatesSaysWhenLatestAndRetriesAfterAnError() throws Exception {
        CheckForUpdates latest = launch(CheckForUpdates.class);
        // With the seeded version it finishes after the up-to-date toast.
        waitUntil(latest::isFinishing);
        assertEquals("已是最新版本", toast());

        String real = System.getProperty("shop.server");
        // Binding port 0 takes a free port, and closing the socket at once leaves a port that
        // refuses connections.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("shop.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        CheckForUpdates failed = launch(CheckForUpdates.class);
        waitUntil(() -> failed.findViewById(R.id.rl_error_cart).getVisibility() == View.VISIBLE);
        // The real server is restored and an update offered before reload, so the retry reaches
        // the server and shows the update dialog.
        System.setProperty("shop.server", real);
        server.db.latest_version = 99;
        click(failed.findViewById(R.id.btn_reload));
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }
}
