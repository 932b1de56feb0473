/*
 * Shows version notes by loading a fixed remote page into a WebView with JavaScript enabled, under
 * the base header titled in initData. getView inflates activity_help and makes the back button
 * finish.
 */
package com.norrarix.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.norrarix.shop.R;

public class StateActivity extends ActivityForCenter {

    private View view;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    private void initView() {

        // Looked up through the activity rather than through view, so the inflated layout must
        // already be attached to the window when initView runs.
        webview = (WebView) this.findViewById(R.id.webvieww);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl("https://www.mall.example/Apis/index.php?m=Api&c=Share&a=index1");
    }

    private void initEvent() {

    }

    @Override
    protected void initData() {
        onSuccess();
        mTv_name_safe.setText("版本说明");
    }

    @Override
    protected View getView() {
        view = View.inflate(this, R.layout.activity_help, null);
        mIv_back_safe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        return view;
    }
}
