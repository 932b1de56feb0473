/*
 * Shows the help center page in a WebView with JavaScript turned on. The page sits inside the
 * ActivityForCenter frame, whose title is set in initData and whose back icon, set up in getView,
 * closes the screen.
 */
package com.norrarix.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.norrarix.shop.R;

public class HelpActivity extends ActivityForCenter {

	private View view;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		initView();
		initEvent();
	}

	private void initView() {
		webview = (WebView) findViewById(R.id.webvieww);
		// 开启JS支持
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl("https://shop.example/Apis/index.php?m=Api&c=Share&a=index");

	}

	private void initEvent() {
	}

	@Override
	protected void initData() {
		// Called at once, because the page loads inside the WebView and not through a request made
		// by this activity.
		onSuccess();
		mTv_name_safe.setText("帮助中心");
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
