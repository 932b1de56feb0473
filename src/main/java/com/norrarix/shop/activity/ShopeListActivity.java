/*
 * Loads a category's goods into a grid that the user can re-sort and filter. onCreate shows the
 * list title bar and creates a GoodsQuery bound to the sort views, with a Runnable that calls
 * getDataFromNet. It then copies cat_id into the query and does the first load. Each load builds
 * its URL from getBaseUrl plus the query, and a successful reply replaces mBean and the grid
 * adapter. The filter window opens only after a load has succeeded, because it takes its brand and
 * category choices from mBean, and its commit feeds mQuery.filter.
 */
package com.norrarix.shop.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.ContactUtils;
import com.norrarix.shop.Utils.GoodsQuery;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.View.ShopeAttrPopWindow;
import com.norrarix.shop.adapter.GoodsAdapter;
import com.norrarix.shop.bean.ShopeListBean;

/**
 * 分类的商品列表(cat_id)，带排序栏和筛选
 */
public class ShopeListActivity extends BaseActivity {

	private GridView mGv_goods;
	private Gson gson = new Gson();
	// 最近一次返回的数据，筛选窗口用它的品牌和分类
	private ShopeListBean mBean;
	private GoodsQuery mQuery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRl_tittle_mian.setVisibility(View.VISIBLE);
		mEt_search_mian.setVisibility(View.GONE);
		mIv_choice_main.setVisibility(View.GONE);
		tv_name_safe.setText("商品列表");
		ll_shoplist.setVisibility(View.VISIBLE);
		mIv_back_mian.setOnClickListener(onClickListener);
		mTv_sift.setOnClickListener(onClickListener);
		mQuery = new GoodsQuery(mTv_popular, mTv_sales, mTv_price, mIv_change, new Runnable() {
			@Override
			public void run() {
				getDataFromNet();
			}
		});
		if (getIntent().hasExtra("cat_id")) {
			// An int extra of 12 becomes the string "12". If the extra is present but not an int,
			// getIntExtra yields -1 and "-1" is used.
			mQuery.cat_id = getIntent().getIntExtra("cat_id", -1) + "";
		}
		getDataFromNet();
	}

	@Override
	protected View GetChild() {
		// The empty view shows whenever the grid has no adapter or no goods, including before the
		// first reply.
		View view = View.inflate(this, R.layout.goods_list, null);
		mGv_goods = (GridView) view.findViewById(R.id.gv_goods);
		mGv_goods.setEmptyView(view.findViewById(R.id.tv_empty));
		return view;
	}

	/**
	 * 列表地址，排序和筛选条件由 mQuery 加在后面
	 */
	protected String getBaseUrl() {
		return ContactUtils.SINGLESHOPE;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == mIv_back_mian) {
				finish();
			} else if (v == mTv_sift && mBean != null) {
				ShopeAttrPopWindow popWindow = new ShopeAttrPopWindow(ShopeListActivity.this,
						mBean.getResult().getSelect().getBrand(), mBean.getResult().getSelect().getCategory());
				popWindow.setmOnButtonClickListener(new ShopeAttrPopWindow.OnButtonClickListener() {
					@Override
					public void onCommitClick(String brand_id, String sell, String cat_id) {
						mQuery.filter(brand_id, sell, cat_id);
					}
				});
				popWindow.showAtLocation(v, Gravity.RIGHT, 0, 0);
			}
		}
	};

	@Override
	protected void getDataFromNet() {
		mNetUtil = NetUtils.getInstance(this);
		// Exactly one of onSuccess or onError follows, called from the Volley callbacks below.
		onLoading();
		StringRequest request = new StringRequest(Request.Method.GET, mQuery.getUrl(getBaseUrl()), new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				onSuccess();
				mBean = gson.fromJson(s, ShopeListBean.class);
				// A new adapter is built for each reply, so every sort or filter change replaces
				// the whole grid. The same instance also handles item clicks.
				GoodsAdapter adapter = new GoodsAdapter(ShopeListActivity.this, mBean.getResult().getGoods());
				mGv_goods.setAdapter(adapter);
				mGv_goods.setOnItemClickListener(adapter);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				onError();
			}
		});
		mNetUtil.addToRequestQueue(request);
	}
}
