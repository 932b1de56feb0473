/*
 * Shows a fixed message-detail layout inside the BaseActivity frame and makes the inherited
 * mRl_message view visible; it reads no intent extras and sends no requests.
 */
package com.norrarix.shop.activity;

import android.os.Bundle;
import android.view.View;

import com.norrarix.shop.R;

/**
 * 消息详情
 *
 */
public class MessageDetailActivity extends BaseActivity {

    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRl_message.setVisibility(View.VISIBLE);
    }

    @Override
    protected View GetChild() {
        view = View.inflate(this, R.layout.activity_messagedetail, null);
        return view;
    }

}
