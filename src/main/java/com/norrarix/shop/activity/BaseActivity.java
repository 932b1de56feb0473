/*
 * Gives screens a shared frame with a title bar, search field, radio buttons, loading panel, error
 * panel with a reload button, and a container for the view a subclass returns from GetChild.
 * onCreate drops the window title, inflates activity_base, binds the views and then wires the
 * click listener. Unlike ActivityForCenter it starts no request by itself: getDataFromNet runs
 * when the reload button is tapped. onLoading, onSuccess and onError switch which of the loading
 * panel, error panel and container is visible.
 */
package com.norrarix.shop.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrarix.shop.R;
import com.norrarix.shop.Utils.DensityUtil;
import com.norrarix.shop.Utils.NetUtils;

public abstract class BaseActivity extends FragmentActivity {

	// 公共部分
	protected TextView tv_name_safe;
	protected RadioButton mTv_popular;
	protected RadioButton mTv_sales;
	protected RadioButton mTv_price;
	protected Button mTv_sift;
	protected ImageView mIv_change;
	protected LinearLayout ll_shoplist;
	protected View view_line;
	protected ImageView mIv_choice_main;
	protected EditText mEt_search_mian;
	protected ImageView mIv_back_mian;
	protected RelativeLayout mRl_message;
	protected RelativeLayout mRl_tittle_mian;
	private RelativeLayout mRl_loading;
	protected RelativeLayout mRl_error;
	private ImageView mPage_iv;
	private Button mBtn_reload;
	protected ImageView mIv_back_safe;
	// 请求网络
	protected NetUtils mNetUtil;
	// 可变区域
	private FrameLayout mFl_container_basefragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*
		 * 能过屏蔽手机title
		 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置提示文字颜色
		DensityUtil.setHintColor(this);

		// Must follow requestWindowFeature, which Android refuses once content has been set;
		// initView then reads its ids from this layout.
		setContentView(R.layout.activity_base);

		// 初始化View
		initView();
		// 初始化事件
		initEvent();

	}

	/**
	 * Empty by default, so the reload button does nothing until a subclass overrides this.
	 */
	protected void getDataFromNet() {

	};

	/**
	 * Shared by the reload button and mPage_iv; views are compared by identity, and only
	 * mBtn_reload leads to getDataFromNet.
	 */
	private View.OnClickListener ClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == mBtn_reload) {
				// 联网请求网络
				getDataFromNet();
			}


		}
	};

	/**
	 * Must run after initView, which assigns both views; called earlier, setOnClickListener would
	 * be called on null fields.
	 */
	private void initEvent() {
		mBtn_reload.setOnClickListener(ClickListener);
		mPage_iv.setOnClickListener(ClickListener);
	}

	/**
	 * 初始化View
	 * 
	 */
	private void initView() {
		tv_name_safe = (TextView) findViewById(R.id.tv_name_safe);
		mTv_popular = (RadioButton) findViewById(R.id.tv_popular);
		mTv_sales = (RadioButton) findViewById(R.id.tv_sales);
		mTv_price = (RadioButton) findViewById(R.id.tv_price);
		mTv_sift = (Button) findViewById(R.id.tv_sift);
		mIv_change = (ImageView) findViewById(R.id.iv_change);
		ll_shoplist = (LinearLayout) findViewById(R.id.ll_shoplist);
		view_line = findViewById(R.id.view_line);

		mIv_choice_main = (ImageView) findViewById(R.id.iv_choice_main);
		mEt_search_mian = (EditText) findViewById(R.id.et_search_mian);
		mIv_back_mian = (ImageView) findViewById(R.id.iv_back_mian);
		mRl_message = (RelativeLayout) findViewById(R.id.rl_message);

		mRl_tittle_mian = (RelativeLayout) findViewById(R.id.rl_tittle_mian);

		mRl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
		mRl_error = (RelativeLayout) findViewById(R.id.rl_error_base);
		mPage_iv = (ImageView) findViewById(R.id.page_iv);
		mBtn_reload = (Button) findViewById(R.id.btn_reload);

		mIv_back_safe = (ImageView) findViewById(R.id.iv_back_safe);
		// GetChild is called inside super.onCreate, before the subclass's onCreate body, so it
		// cannot rely on setup that body does.
		mFl_container_basefragment = (FrameLayout) findViewById(R.id.fl_container_basefragment);
		// 不能直接New 子类实例
		mFl_container_basefragment.addView(GetChild());
	}

	/**
	 * 获取子类布局
	 * 
	 * @return
	 */
	protected abstract View GetChild();

	/**
	 * 联网加载失败
	 */
	protected void onError() {
		// Each state method shows exactly one of the loading panel, the error panel and the
		// content container.
		mRl_loading.setVisibility(View.GONE);
		mRl_error.setVisibility(View.VISIBLE);
		mFl_container_basefragment.setVisibility(View.GONE);
	}

	/**
	 * 联网加载成功
	 */
	protected void onSuccess() {
		mRl_loading.setVisibility(View.GONE);
		mRl_error.setVisibility(View.GONE);
		mFl_container_basefragment.setVisibility(View.VISIBLE);
	}

	/**
	 * 联网加载中
	 */
	protected void onLoading() {
		mRl_loading.setVisibility(View.VISIBLE);
		mRl_error.setVisibility(View.GONE);
		mFl_container_basefragment.setVisibility(View.GONE);
	}

}
