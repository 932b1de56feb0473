/*
 * An activity that loads the user's pay_points account log and lists it. initData sets up the back
 * button and builds and encrypts the token "user_id=...,type=pay_points". It then calls
 * getDataFromNet, which posts that token. The reply is read once for its status: 1 shows an error
 * and closes the screen, 0 parses the entries into GoldBean and shows them through My_property's
 * adapter, and any other status changes nothing.
 */
package com.norrarix.shop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.norrarix.shop.Application.MyApplication;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.DES3Utils;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.Utils.ShardPreferenceUtils;
import com.norrarix.shop.bean.GoldBean;
import com.norrarix.shop.bean.LoginBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 金币明细
 */
public class Chinese_Balance extends ActivityForCenter {

	private String user_id;
	private ListView lv_listview;
	/**
	 * Entries are appended on each successful reply and never cleared.
	 */
	private List<GoldBean.ResultEntity> list = new ArrayList<GoldBean.ResultEntity>();

	private String jiamihoujibi;

	private NetUtils mNetUtil;

	@Override
	protected void initData() {
		mIv_back_safe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), My_property.class));
				finish();
			}
		});
		user_id = ShardPreferenceUtils.getString(MyApplication.mContext, "user_id", null);

		// Example: a stored id of 7 gives "user_id=7,type=pay_points". Without a stored id the
		// string carries "user_id=null".
		String jiamijibi = "user_id="+user_id+",type=pay_points";
		jiamihoujibi = DES3Utils.DESEncryption(jiamijibi);
		mTv_name_safe.setText("我的资产");
		getDataFromNet();
	}

	protected void getDataFromNet() {
		onLoading();
		mNetUtil = NetUtils.getInstance(getApplicationContext());
		
		StringRequest	request = new StringRequest(Request.Method.POST, "https://www.shop.example/Apis/index.php?m=Api&c=user&a=get_account_log", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				onSuccess();
				Gson gson = new Gson();
				// The same reply is parsed twice: first as LoginBean to read the status, then as
				// GoldBean for the entries.
				LoginBean loginBean = gson.fromJson(response, LoginBean.class);
				int status = loginBean.getStatus();
				if (status == 1) {
					Toast.makeText(getApplicationContext(), "获取资产失败", Toast.LENGTH_SHORT).show();

					finish();
				} else if (status == 0) {
					GoldBean goldBean = gson.fromJson(response, GoldBean.class);
					List<GoldBean.ResultEntity> result = goldBean.getResult();
					list.addAll(result);
					// A new adapter is created over the whole accumulated list on each success.
					lv_listview.setAdapter(new My_property.My_propertyAdapter(getApplicationContext(), list));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onError();
			}
		}){
			
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> param = new HashMap<String, String>();
				param.put("token", jiamihoujibi);
				return param;
			}
		};
		mNetUtil.addToRequestQueue(request);
	}

	@Override
	protected View getView() {
		View view = View.inflate(getApplicationContext(), R.layout.my_property_detail2, null);
		// lv_listview is assigned here, so this must run before the network reply arrives.
		lv_listview = (ListView) view.findViewById(R.id.lv_listview);
		return view;
	}
}
