/*
 * Confirmation screen shown after a balance payment that counts down from 15 and then opens
 * MyFormActivity. initData starts a Timer, and each tick is posted to the UI thread, where it
 * decrements recLen and shows it in tv_jishi. Once recLen drops below 1 the timer is cancelled,
 * and the screen navigates and finishes unless isClose has been set. The back icon, the back key
 * and the into_myform link navigate at once and set isClose, so the countdown does not open
 * MyFormActivity a second time.
 */
package com.norrarix.shop.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrarix.shop.R;

import java.util.Timer;
import java.util.TimerTask;

public class PaySuccessActivity extends ActivityForCenter implements View.OnClickListener {

    private TextView into_myform;
    private RelativeLayout rl_gongxi;
    private TextView tv_kskskk;
    private LinearLayout ll_daojishi;
    private TextView tv_jishi;
    private LinearLayout ll_hhhjdjdsj;
    private Timer timer;
    /**
     * Seconds left: the first tick, one second after initData, shows 14, and the fifteenth shows 0
     * and triggers the redirect.
     */
    private int recLen = 15;
    private boolean isClose;

    @Override
    protected void initData() {
        // Called right away, since this screen loads nothing from the network.
        onSuccess();
        mTv_name_safe.setText("付款");
        timer = new Timer();
        timer.schedule(task, 1000, 1000);
    }

    /**
     * Runs on the Timer's background thread, so all counter and view work is posted with
     * runOnUiThread.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recLen--;
                    tv_jishi.setText(recLen + "");
                    if (recLen <1) {
                        timer.cancel();
                        // isClose is true once the user has left by another route; skipping here
                        // avoids a second launch of MyFormActivity.
                        if(!isClose)
                        {
                            Intent intent = new Intent(getApplicationContext(), MyFormActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            });
        }
    };

    @Override
    protected View getView() {
        View view = View.inflate(getApplicationContext(), R.layout.pay_success_activity, null);
        mIv_back_safe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MyFormActivity.class);
                startActivity(intent);
                finish();
                isClose = true;
            }
        });
        rl_gongxi = (RelativeLayout) view.findViewById(R.id.rl_gongxi);
        tv_kskskk = (TextView) view.findViewById(R.id.tv_kskskk);
        ll_daojishi = (LinearLayout) view.findViewById(R.id.ll_daojishi);
        tv_jishi = (TextView) view.findViewById(R.id.tv_jishi);
        ll_hhhjdjdsj = (LinearLayout) view.findViewById(R.id.ll_hhhjdjdsj);
        into_myform = (TextView) view.findViewById(R.id.into_myform);
        into_myform.setOnClickListener(this);
        return view;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        // Back behaves like the into_myform link, then still falls through to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(getApplicationContext(), MyFormActivity.class);
            startActivity(intent);
            finish();
            isClose = true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.into_myform:
                Intent intent = new Intent(getApplicationContext(), MyFormActivity.class);
                startActivity(intent);
                finish();
                isClose = true;
                break;
        }
    }
}
