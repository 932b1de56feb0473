/*
 * An activity that shows a category list next to a fragment for the selected category. onCreate
 * asks the server for the categories. When the reply arrives, it is parsed into FirstClassifyBean,
 * and loadData fills the ListView and places a MyFragment whose arguments hold the selected
 * category's id. Tapping a row updates the static mPosition, refreshes the adapter and swaps in a
 * new fragment for that row.
 */
package com.norrarix.shop.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.norrarix.shop.Application.MyApplication;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.base.MyAdapter;
import com.norrarix.shop.base.MyFragment;
import com.norrarix.shop.bean.FirstClassifyBean;

public class CactoryActivity extends ActivityForCenter implements AdapterView.OnItemClickListener {

	private ListView listView;
	private Gson gson;
	private NetUtils mNetUtil;
	private FirstClassifyBean firstBean;
	/**
	 * Static, so the last selection persists across instances of this activity in the same
	 * process. loadData uses it to pick the initially shown category, so it must be a valid index
	 * into the newly loaded list.
	 */
	public static int mPosition;
	private MyAdapter myAdapter;
	private MyFragment myFragment;
	View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gson = new Gson();

		// The list view is assigned in getView, so getView must have run before the network reply
		// reaches loadData.
		initChildrenData();

	}

	private void initChildrenData() {
		mTv_name_safe.setText("商品分类");
		mNetUtil = NetUtils.getInstance(getApplicationContext());
		onLoading();
		StringRequest request = new StringRequest(Request.Method.GET, "https://www.shop.example/Apis/index.php?m=Api&c=Category&a=index", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				onSuccess();
				firstBean = gson.fromJson(response, FirstClassifyBean.class);
				loadData();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				onError();
			}
		});
		mNetUtil.addToRequestQueue(request);
	}

	private void loadData() {
		myAdapter = new MyAdapter(MyApplication.mContext, firstBean.getResult());
		listView.setAdapter(myAdapter);
		listView.setOnItemClickListener(this);

		myFragment = new MyFragment();// 创建一个fragment

		Bundle bundle = new Bundle();
		// The fragment receives only the category id, under the key "MyFragment".
		bundle.putInt("MyFragment", firstBean.getResult().get(mPosition).getId());

		myFragment.setArguments(bundle);
		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		fragmentTransaction.replace(R.id.fragment_container, myFragment);// 在activity中替换fragment//替换不是添加
		// 回复可能在页面进入后台之后才到
		fragmentTransaction.commitAllowingStateLoss();

	}

	@Override
	protected void initData() {

	}

	@Override
	protected View getView() {

		 view = View.inflate(MyApplication.mContext, R.layout.dd, null);
		mIv_back_safe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				CactoryActivity.this.finish();
				
			}
		});
		listView = (ListView) view.findViewById(R.id.listview);

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mPosition = position;

		myAdapter.notifyDataSetChanged();
		myFragment = new MyFragment();// 创建一个fragment
		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		fragmentTransaction.replace(R.id.fragment_container, myFragment);// 在activity中替换fragment//替换不是添加
		// The arguments can be set after replace because the transaction is only carried out at
		// commit.
		Bundle bundle = new Bundle();
		bundle.putInt("MyFragment", firstBean.getResult().get(position).getId());
		myFragment.setArguments(bundle);
		// A plain commit is used here because a row tap happens while the activity is in the
		// foreground.
		fragmentTransaction.commit();
	}

}
