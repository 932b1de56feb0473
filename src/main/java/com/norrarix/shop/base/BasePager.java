/*
 * Builds the shared page layout for the order tabs: a pull-to-refresh list plus loading, error and
 * empty-order views. Subclasses override initshuju to fetch data, and both the reload button and a
 * pull from either end call it. onLoading, onSuccess and onError each leave exactly one of the
 * loading view, the error view and the list visible.
 */
package com.norrarix.shop.base;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norrarix.shop.R;
import com.norrarix.shop.activity.MyFormActivity;

public class BasePager{
	public  PullToRefreshListView pull_refresh_list;
	public View mRootView;
	public MyFormActivity mActivity;
	private RelativeLayout rl_loading;
	private RelativeLayout rl_error_cart;
	private Button btn_reload;
	public LinearLayout meiyou_dingdan;
	public ListView listView;
	public BasePager(Activity activity) {
		// The cast requires the host to be a MyFormActivity; any other Activity throws
		// ClassCastException here.
		this.mActivity = (MyFormActivity) activity;
		// initView runs inside this constructor, before subclass field initializers, so it only
		// wires views and listeners and loads no data.
		mRootView = initView();
	}

	public View initView() {
		View view = View.inflate(mActivity, R.layout.base_pager, null);
		btn_reload = (Button) view.findViewById(R.id.btn_reload);
		meiyou_dingdan = (LinearLayout) view.findViewById(R.id.meiyou_dingdan);
		btn_reload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initshuju();
			}
		});
		rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
		rl_error_cart = (RelativeLayout) view.findViewById(R.id.rl_error_cart);

		pull_refresh_list = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		// BOTH allows pulls at both ends, and subclasses tell a restart (pull from start) from a
		// next page (pull from end) by reading the current mode.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				initshuju();
			}
		});

		listView = pull_refresh_list.getRefreshableView();
		listView.setSelector(android.R.color.transparent);
		listView.setDividerHeight(0);
		return view;
	}

	/**
	 * Empty here, so the reload button and pulls do nothing unless a subclass puts the load logic
	 * in it.
	 */
	public void initshuju() {

	}

	protected void onError() {
		rl_loading.setVisibility(View.GONE);

		rl_error_cart.setVisibility(View.VISIBLE);

		pull_refresh_list.setVisibility(View.GONE);

	}

	protected void onSuccess() {
		rl_loading.setVisibility(View.GONE);

		rl_error_cart.setVisibility(View.GONE);

		pull_refresh_list.setVisibility(View.VISIBLE);

	}

	protected void onLoading() {

		rl_loading.setVisibility(View.VISIBLE);

		rl_error_cart.setVisibility(View.GONE);

		pull_refresh_list.setVisibility(View.GONE);

	}
}
