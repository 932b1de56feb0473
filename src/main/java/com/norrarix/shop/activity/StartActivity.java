/*
 * Shows a full-screen splash layout, then after DELAY milliseconds opens MainActivity and finishes
 * itself. The pending Runnable is posted in onCreate and removed in onDestroy.
 */
package com.norrarix.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.norrarix.shop.R;

/**
 * 启动页: 引导页看过以后每次启动都先到这里, 停留片刻后进入主页
 */
public class StartActivity extends Activity {

    /**
     * Milliseconds, so the splash stays for one and a half seconds.
     */
    private static final long DELAY = 1500;
    private Handler mHandler = new Handler();

    private Runnable mToMain = new Runnable() {
        @Override
        public void run() {
            // Calling finish() after starting MainActivity keeps the splash off the back stack.
            startActivity(new Intent(StartActivity.this, MainActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        mHandler.postDelayed(mToMain, DELAY);
    }

    @Override
    protected void onDestroy() {
        //返回键退出时不再进入主页
        mHandler.removeCallbacks(mToMain);
        super.onDestroy();
    }
}
