/*
 * Base class for the Robolectric tests. Before each test it starts a ShopServer on a free port and
 * publishes its address in the shop.server system property. After each test it destroys the image
 * loader, stops the server and clears the property. It also clears the NetUtils singleton, so each
 * test gets a fresh request queue. The static helpers drive the UI on the main looper: login
 * writes preference values, waitUntil and settle pump the looper while background replies arrive,
 * and the rest launch activities, click, and read text, dialogs and toasts.
 */
package com.norrarix.shop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norrarix.shop.Application.MyApplication;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.Utils.ShardPreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

/** Starts the stand-in server for each test and points the app at it through shop.server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which getPort then reads back.
        server = ShopServer.start(0);
        System.setProperty("shop.server", "http://127.0.0.1:" + server.getPort());
        // The request queue is a process-wide singleton: give each test its own, on its own context.
        Field instance = NetUtils.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // The target is null because mInstance is a static field.
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        ImageLoader.getInstance().destroy();
        server.stop();
        System.clearProperty("shop.server");
    }

    protected static void login(String userId) {
        ShardPreferenceUtils.putString(MyApplication.mContext, "user_id", userId);
        ShardPreferenceUtils.putBoolean(MyApplication.mContext, "isLfffuufdhggfon", true);
    }

    /** Runs the main looper until the condition holds, while the network threads answer. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Deadline of 30 seconds. Each pass idles the looper, checks the condition, then sleeps 20
        // ms, so a condition that never holds runs up to about 1500 passes before fail.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Boolean.TRUE.equals treats a null result as not yet met, instead of throwing on
            // unboxing.
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /** Lets the replies of the requests in flight arrive. */
    protected static void settle() throws Exception {
        // A fixed budget of 25 rounds of 20 ms each, about half a second. Unlike waitUntil it
        // never fails, so a slower reply simply misses this window.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs any callback posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent nextStarted() {
        // Each call takes the next recorded intent off the queue, so two calls return two
        // different intents.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The class name of the next activity started, or null. */
    protected static String started() {
        Intent next = nextStarted();
        // Reads the component, so an intent started by action alone, which has no component, would
        // throw here.
        return next == null ? null : next.getComponent().getClassName();
    }

    protected static String dialogText() {
        // Only the most recent dialog is read; an earlier dialog still showing is not seen.
        return text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.tv_my_dialkog);
    }

    protected static void clickInDialog(int id) {
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(id));
    }

    protected static String toast() {
        // Idles first, so a toast posted to the looper is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
