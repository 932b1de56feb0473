/*
 * Walks the app as a first-time user sees it and saves a PNG of each screen under target/screens.
 * It resolves the launcher activity through the package manager, pages through the three guide
 * pages, and taps start. It then builds the main activity from the intent that click fired and
 * checks each of the five tabs in turn. Between steps it runs the main looper and waits, so server
 * replies and images arrive before the screen is drawn. Because it extends AppTestBase, the server
 * and the shop.server property are set up before it runs and cleared after.
 */
package com.norrarix.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norrarix.shop.activity.MainActivity;
import com.norrarix.shop.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): runs the app as a new user sees it, against the stand-in server,
 * and writes a PNG of each screen to target/screens/. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = getLauncher();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager);
        // Three guide pages are walked. Each is set without smooth scrolling, so the capture shows
        // the page at rest rather than mid-animation.
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            shot(welcome, "1-guide-" + (page + 1));
        }
        welcome.findViewById(R.id.btn_start_main).performClick();
        // Builds MainActivity from the intent the start button actually fired, not from a fresh
        // intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        // tabs and names are parallel arrays: index i of names labels the capture of tab i.
        int[] tabs = {R.id.rb_mian_home, R.id.rb_main_classify, R.id.rb_main_shope, R.id.rb_main_cart, R.id.rb_main_my};
        String[] names = {"home", "specialsell", "shop", "cart", "my"};
        for (int i = 0; i < tabs.length; i++) {
            main.mRadioGrop.check(tabs[i]);
            settle();
            // let the image loader's threads deliver the pictures
            Thread.sleep(500);
            settle();
            shot(main, "2-main-" + (i + 1) + "-" + names[i]);
        }
    }

    private static Intent getLauncher() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.norrarix.shop");
        android.content.pm.ResolveInfo info = org.robolectric.RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(intent, 0);
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    private static void shot(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size. A view that was never measured would have width or
        // height 0, and createBitmap throws on that.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screens/" + name + ".png");
    }
}
