/*
 * Robolectric tests for the settings screen, the help and version web pages and the message list.
 * They check which screen each settings row starts, which URL each web page loads and that the
 * test server serves it as HTML. The message tests cover the first load, pull to refresh, opening
 * a row's detail, and a failed load that the reload button recovers from. pullDown sends raw touch
 * events, and page fetches a URL the way the app rewrites it.
 */
package com.norrarix.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrarix.shop.AppTestBase;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.NetUtils;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class SettingsTest extends AppTestBase {

    @Test
    public void setRowsOpenTheirScreensAndBackCloses() {
        SetActivity set = launch(SetActivity.class);
        // rows and screens are parallel arrays, so the row at index i must start the screen at
        // index i.
        int[] rows = {R.id.rl_address_set, R.id.rl_accountsafe_set, R.id.rl_updata_set, R.id.rl_state_set, R.id.rl_help_set};
        Class<?>[] screens = {MyAddress.class, AccountSafeActivity.class, CheckForUpdates.class, StateActivity.class, HelpActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(set.findViewById(rows[i]));
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        // The back icon finishes the settings screen, not just the screen it last opened.
        click(set.findViewById(R.id.iv_back_safe));
        assertTrue(set.isFinishing());
    }

    @Test
    public void helpAndVersionPagesLoadTheStandInsPages() throws Exception {
        HelpActivity help = launch(HelpActivity.class);
        StateActivity state = launch(StateActivity.class);
        assertEquals("帮助中心", ((TextView) help.findViewById(R.id.tv_name_safe)).getText().toString());
        assertEquals("版本说明", ((TextView) state.findViewById(R.id.tv_name_safe)).getText().toString());
        // The shadow WebView records the last URL passed to it, without loading it.
        String helpUrl = shadowOf((WebView) help.findViewById(R.id.webvieww)).getLastLoadedUrl();
        String stateUrl = shadowOf((WebView) state.findViewById(R.id.webvieww)).getLastLoadedUrl();
        assertEquals("https://shop.example/Apis/index.php?m=Api&c=Share&a=index", helpUrl);
        assertEquals("https://www.mall.example/Apis/index.php?m=Api&c=Share&a=index1", stateUrl);
        // Both pages come from the test server after rewriting, and each must contain the heading
        // matching its screen title.
        assertTrue(page(helpUrl).contains("<h3>帮助中心</h3>"));
        assertTrue(page(stateUrl).contains("<h3>版本说明</h3>"));
    }

    @Test
    public void messagesShowAfterTheRequestPullRefreshRepeatsItAndARowOpensTheDetail() throws Exception {
        final MessageActivity messages = launch(MessageActivity.class);
        final ListView list = (ListView) messages.findViewById(R.id.lv_message);
        // The content pane is shown only after the message request returns.
        waitUntil(() -> list.getAdapter() != null && content(messages).getVisibility() == View.VISIBLE);
        assertEquals(3, list.getAdapter().getCount());
        // Builds row 0 straight from the adapter, so the title can be checked and the view reused
        // for the item click.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("系统消息", ((TextView) row.findViewById(R.id.tv_message_title)).getText().toString());

        // A 300px drag starts a new request: the loading pane shows at once, then the content pane
        // returns.
        pullDown(messages.findViewById(R.id.grid_pull_refresh_view));
        assertEquals(View.VISIBLE, messages.findViewById(R.id.rl_loading).getVisibility());
        waitUntil(() -> content(messages).getVisibility() == View.VISIBLE);

        // The row position, 0, decides which message the detail screen gets.
        list.performItemClick(row, 0, 0);
        Intent detail = nextStarted();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(View.VISIBLE, launch(MessageDetailActivity.class, detail).findViewById(R.id.rl_message).getVisibility());
    }

    @Test
    public void aFailedMessageRequestShowsTheErrorPaneAndReloadRetries() throws Exception {
        // Saves the server address so it can be restored once the error pane shows.
        String server = System.getProperty("shop.server");
        // Points requests at an address they cannot reach, so the first load fails.
        System.setProperty("shop.server", "http://127.0.0.1:1");
        final MessageActivity messages = launch(MessageActivity.class);
        final View error = messages.findViewById(R.id.rl_error_base);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        // Restores the real server before reloading, so the retry succeeds and the error pane
        // hides.
        System.setProperty("shop.server", server);
        click(messages.findViewById(R.id.btn_reload));
        waitUntil(() -> content(messages).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(3, ((ListView) messages.findViewById(R.id.lv_message)).getAdapter().getCount());
    }

    private static View content(MessageActivity activity) {
        return activity.findViewById(R.id.fl_container_basefragment);
    }

    /** A finger drags down 300px over the pull view and lifts. */
    private static void pullDown(View pull) {
        long t = SystemClock.uptimeMillis();
        // A down at y=10, then moves to 60 and 310, a 300px drag in total at x=50.
        float[] ys = {10, 60, 310};
        for (int i = 0; i < ys.length; i++) {
            // Timestamps go up by 1ms per event, so each event comes after the one before.
            MotionEvent e = MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, ys[i], 0);
            pull.dispatchTouchEvent(e);
        }
        // The up is at the last position (310), which ends the drag.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 3, MotionEvent.ACTION_UP, 50, 310, 0));
    }

    private static String page(String url) throws Exception {
        // Fetches through NetUtils.rewriteUrl, the same mapping the app uses, so the request
        // reaches the test server.
        HttpURLConnection c = (HttpURLConnection) new URL(NetUtils.rewriteUrl(url)).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getContentType().startsWith("text/html"));
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop. The bytes are then
            // decoded as UTF-8 so the Chinese headings match.
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            return new String(b.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
