/*
 * Fetches the upcoming flash-sale goods over HTTP with Volley, turns the JSON reply into a
 * RushBuyBean with Gson, and adds one inflated row per item to a vertical container. onCreateView
 * inflates the layout, wires the pull-to-refresh view and then starts the request. The response
 * listener stores the bean in a field and posts a delayed message, and the handler renders from
 * that field. Each row opens the product detail screen for its goods id, and onDestroy drops the
 * pending message and cancels the request.
 */
package com.norrarix.shop.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.norrarix.shop.Application.MyApplication;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.View.PullToRefreshView;
import com.norrarix.shop.activity.ShopeDetailActivity;
import com.norrarix.shop.bean.RushBuyBean;

public class FlashSaleWillFragment extends Fragment {

	private View view;
	private LinearLayout ll_container;
	private Gson gson;
	/**
	 * Set only by the response listener; initDta and every row's click listeners read it later, so
	 * a click looks up its item in whatever bean the field holds when tapped.
	 */
	private RushBuyBean rushBuyBean;
	private PullToRefreshView pull_refresh_view;
	private NetUtils mNetUtil;
	/**
	 * Kept in a field only so onDestroy can cancel it.
	 */
	private StringRequest request;

	//消息机制
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only message code 1 triggers rendering; any other code is ignored.
			if (msg.what == 1) {
				initDta();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		// Inflated with a null parent and kept in the view field, which initChildrenView then
		// searches for its child views.
		view = View.inflate(getActivity(), R.layout.fragment_flash_sale_now,null);
		gson = new Gson();
		//初始化控件
		initChildrenView();
		// Runs after initChildrenView because rendering later writes into ll_container, which must
		// already be looked up by then.
		getDataFromNet();
		return view;
	}

	//初始化控件
	private void initChildrenView() {
		ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
		pull_refresh_view = (PullToRefreshView) view.findViewById(R.id.pull_refresh_view);

		// Both refresh listeners end the gesture straight away and send no new request, so pulling
		// leaves the list as it is.
		pull_refresh_view.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				pull_refresh_view.onFooterRefreshComplete();
			}
		});
		pull_refresh_view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				pull_refresh_view.onHeaderRefreshComplete();
			}
		});
	}

	//联网获取数据
	protected void getDataFromNet() {
		mNetUtil = NetUtils.getInstance(getActivity());
		request = new StringRequest(StringRequest.Method.GET,"https://www.shop.example/Apis/index.php?m=Api&c=Active&a=will", new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				// Gson maps the reply's JSON fields onto RushBuyBean by name; a reply that is not
				// valid JSON makes fromJson throw inside this listener.
				rushBuyBean  = gson.fromJson(s,RushBuyBean.class);

				// The parsed bean waits in a field, and rendering runs one second later through
				// the handler. onDestroy drops this message if it is still pending, and cancels the
				// request if its reply has not come yet.
				handler.sendEmptyMessageDelayed(1,1000);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {

			}
		});

		mNetUtil.addToRequestQueue(request);
	}

	private void initDta() {
		//没有数据
		if(rushBuyBean.getStatus() == 1){
			TextView textView = new TextView(getActivity());
			textView.setTextSize(20f);
			textView.setText("即将开始");
			textView.setTextColor(0xaa000000);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics outMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outMetrics);
			int width = outMetrics.widthPixels;
			// Centres the label roughly by raw pixels: on a screen 1080 pixels wide the left
			// margin is 1080/2 - 150 = 390.
			params.leftMargin = width/2-150;
			textView.setLayoutParams(params);
			ll_container.addView(textView);
		}else {
			// Appends one row per result entry; an empty result list adds nothing and leaves the
			// container empty.
			for (int i = 0; i < rushBuyBean.getResult().size(); i++) {
				View viewFlashSale = View.inflate(getActivity(), R.layout.flash_sale_will_item, null);
				ImageView mIv_flash_sale_will = (ImageView)viewFlashSale.findViewById(R.id.iv_flash_sale_will);
				TextView mTv_flash_sale_will_name = (TextView)viewFlashSale.findViewById(R.id.tv_flash_sale_will_name);
				TextView mFlash_sale_promote_Price = (TextView)viewFlashSale.findViewById(R.id.flash_sale_promote_Price);
				TextView mFlash_sale_shop_Price = (TextView)viewFlashSale.findViewById(R.id.flash_sale_shop_Price);
				Button mBtn_ahead = (Button)viewFlashSale.findViewById(R.id.btn_ahead);
				TextView mTv_flash_sale_will_month = (TextView)viewFlashSale.findViewById(R.id.tv_flash_sale_will_month);
				TextView mTv_flash_sale_will_day = (TextView)viewFlashSale.findViewById(R.id.tv_flash_sale_will_day);
				TextView mTv_flash_sale_will_hour = (TextView)viewFlashSale.findViewById(R.id.tv_flash_sale_will_hour);
				TextView mTv_flash_sale_will_minute = (TextView)viewFlashSale.findViewById(R.id.tv_flash_sale_will_minute);

				//加载图片
				MyApplication.imageLoader.displayImage("http://www.shop.example/" + rushBuyBean.getResult().get(i).getGoods_img(), mIv_flash_sale_will, MyApplication.options);
				mTv_flash_sale_will_name.setText(rushBuyBean.getResult().get(i).getName());
				mFlash_sale_promote_Price.setText(rushBuyBean.getResult().get(i).getPromote_price());
				mFlash_sale_shop_Price.setText(rushBuyBean.getResult().get(i).getShop_price());
				//中划线
				mFlash_sale_shop_Price.getPaint().setFlags(mFlash_sale_shop_Price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				//将时间铺上去
				mTv_flash_sale_will_month.setText(rushBuyBean.getResult().get(i).getFormated_promote_start_date_month());
				mTv_flash_sale_will_day.setText(rushBuyBean.getResult().get(i).getFormated_promote_start_date_day());
				mTv_flash_sale_will_hour.setText(rushBuyBean.getResult().get(i).getFormated_promote_start_date_hour());
				mTv_flash_sale_will_minute.setText(rushBuyBean.getResult().get(i).getFormated_promote_start_date_minute());
				//闪购详情
				ll_container.addView(viewFlashSale);


				// Copies the loop index because anonymous listeners can capture only effectively
				// final locals; each listener uses it to find its own item.
				final int finalI = i;


				//详情页
				mBtn_ahead.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), ShopeDetailActivity.class);
						intent.putExtra("goods_id",Integer.parseInt(rushBuyBean.getResult().get(finalI).getGoods_id()));
						getActivity().startActivity(intent);
					}
				});

				//详情页
				mIv_flash_sale_will.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), ShopeDetailActivity.class);
						intent.putExtra("goods_id",Integer.parseInt(rushBuyBean.getResult().get(finalI).getGoods_id()));
						getActivity().startActivity(intent);
					}
				});

				//详情页
				viewFlashSale.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), ShopeDetailActivity.class);
						intent.putExtra("goods_id",Integer.parseInt(rushBuyBean.getResult().get(finalI).getGoods_id()));
						getActivity().startActivity(intent);
					}
				});
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the delayed render message so initDta does not run, or call getActivity(), after
		// the fragment is destroyed. A reply still on its way would post that message again, so its
		// request is cancelled too.
		handler.removeCallbacksAndMessages(null);
		if (request != null) {
			request.cancel();
		}
	}

}
