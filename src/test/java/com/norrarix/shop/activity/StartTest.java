/*
 * Covers the two launch paths chosen by the ISSHOW preference: a first run shows WelcomeActivity's
 * three-page guide and stores ISSHOW, and a later run goes through StartActivity to MainActivity.
 */
package com.norrarix.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.norrarix.shop.AppTestBase;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.ShardPreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

public class StartTest extends AppTestBase {

    @Test
    public void firstRunShowsTheGuideAndStoresIsShow() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager);
        View start = welcome.findViewById(R.id.btn_start_main);
        // Three guide pages and three dots; the start button stays hidden until the last page.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) welcome.findViewById(R.id.ll_point_group)).getChildCount());
        pager.setCurrentItem(1);
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        // Tapping start stores ISSHOW true and starts MainActivity, which opens with the home
        // radio button checked.
        click(start);
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ShardPreferenceUtils.getBoolean(welcome, "ISSHOW", false));
        MainActivity main = launch(MainActivity.class, next);
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.rb_mian_home)).isChecked());
    }

    @Test
    public void laterRunsPassThroughStartActivityToMain() {
        // With ISSHOW already true, the welcome screen finishes at once and starts StartActivity.
        ShardPreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), "ISSHOW", true);
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        assertTrue(welcome.isFinishing());
        Intent toStart = nextStarted();
        assertEquals(StartActivity.class.getName(), toStart.getComponent().getClassName());
        StartActivity start = launch(StartActivity.class, toStart);
        // Advancing the paused main looper two seconds runs what StartActivity posted in that
        // span, which starts MainActivity and finishes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }
}
