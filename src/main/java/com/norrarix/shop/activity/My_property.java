/*
 * Shows the signed-in user's two balance figures and links to four related screens. initData reads
 * the stored user_id and builds the text "user_id=<id>". It passes that text through
 * DES3Utils.DESEncryption and then calls getDataFromNet, which posts the result as the token field
 * and writes two fields of the parsed result into TextViews. The response handler relies on
 * getView having already assigned all_money1 and all_money2. The nested adapter and ViewHolder
 * bind a list of GoldBean.ResultEntity rows to a row layout; this activity's own code never
 * references them.
 */
package com.norrarix.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.norrarix.shop.Application.MyApplication;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.CommonUtils;
import com.norrarix.shop.Utils.DES3Utils;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.Utils.ShardPreferenceUtils;
import com.norrarix.shop.bean.GoldBean;
import com.norrarix.shop.bean.MyPropertyBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class My_property extends ActivityForCenter implements View.OnClickListener {
	private TextView all_money1;
	private TextView all_money2;
	private NetUtils mNetUtil;
	private String user_id;
	/**
	 * Plain "user_id=<id>" text before encoding; jiamihou_user_id holds the encoded form that
	 * getParams sends.
	 */
	private String jiami_user_id;
	private String jiamihou_user_id;
	private RelativeLayout rl_RelativeLayout1;
	private RelativeLayout rl_RelativeLayout2;
	private RelativeLayout rl_RelativeLayout3;
	private RelativeLayout rl_RelativeLayout4;

	@Override
	protected void initData() {
		// With no stored value user_id is null, and the concatenation below then yields
		// "user_id=null" rather than throwing.
		user_id = ShardPreferenceUtils.getString(MyApplication.mContext,
				"user_id", null);
		jiami_user_id = "user_id=" + user_id;
		// Computed once here; getParams reads the field later, so the token reflects user_id as it
		// was when initData ran.
		jiamihou_user_id = DES3Utils.DESEncryption(jiami_user_id);
		mTv_name_safe.setText("我的资产");

		getDataFromNet();
	}

	protected void getDataFromNet() {

		// Puts the screen in its loading state; the listeners below end it with onSuccess or
		// onError.
		onLoading();

		mNetUtil = NetUtils.getInstance(getApplicationContext());
		StringRequest stringRequest = new StringRequest(Method.POST,
				"https://www.shop.example/Apis/index.php?m=Api&c=User&a=myprofile", new Response.Listener<String>() {

					@Override
					public void onResponse(String s) {
						// onSuccess runs before parsing, so a response without a result object
						// first reports success and then switches to onError.
						onSuccess();
						Gson gson = new Gson();
						MyPropertyBean myPropertyBean = gson.fromJson(s,
								MyPropertyBean.class);
						final MyPropertyBean.ResultEntity resultEntity = myPropertyBean
								.getResult();
						// A JSON body lacking a result object leaves resultEntity null; the early
						// return keeps the UI code below from dereferencing it.
						if (resultEntity == null) {
							onError();
							return;
						}
						// resultEntity is final so the Runnable can capture it; the two setText
						// calls run inside CommonUtils.RunOnUiThread.
						CommonUtils.RunOnUiThread(new Runnable() {

							@Override
							public void run() {
								all_money1.setText(resultEntity
										.getUser_money_org());
								all_money2.setText(resultEntity.getPay_points());
							}
						});

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						onError();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", jiamihou_user_id);
				return map;
			}
		};

		// Queued on the NetUtils instance; the listeners above run when Volley delivers the
		// response or an error.
		mNetUtil.addToRequestQueue(stringRequest);

	}

	@Override
	protected View getView() {
		View view = View.inflate(getApplicationContext(),
				R.layout.my_property_detail, null);

		rl_RelativeLayout1 = (RelativeLayout) view
				.findViewById(R.id.rl_RelativeLayout1);
		// All four rows share this activity as listener, and onClick tells them apart by view id.
		rl_RelativeLayout1.setOnClickListener(this);
		rl_RelativeLayout2 = (RelativeLayout) view
				.findViewById(R.id.rl_RelativeLayout2);
		rl_RelativeLayout2.setOnClickListener(this);
		rl_RelativeLayout3 = (RelativeLayout) view
				.findViewById(R.id.rl_RelativeLayout3);
		rl_RelativeLayout3.setOnClickListener(this);
		rl_RelativeLayout4 = (RelativeLayout) view
				.findViewById(R.id.rl_RelativeLayout4);
		rl_RelativeLayout4.setOnClickListener(this);

		all_money1 = (TextView) view.findViewById(R.id.all_money1);
		all_money2 = (TextView) view.findViewById(R.id.all_money2);
		// mIv_back_safe and mTv_name_safe come from ActivityForCenter; here the back icon just
		// closes the screen.
		mIv_back_safe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				finish();
			}
		});
		return view;
	}

	@Override
	public void onClick(View view) {
		// Row 1 opens Gold_Balance, row 2 Chinese_Balance, row 3 Gold_recharge and row 4
		// Gold_Cash; any other id does nothing.
		switch (view.getId()) {
		case R.id.rl_RelativeLayout1:
			startActivity(new Intent(getApplicationContext(),
					Gold_Balance.class));
			break;
		case R.id.rl_RelativeLayout2:
			startActivity(new Intent(getApplicationContext(),
					Chinese_Balance.class));
			break;
		case R.id.rl_RelativeLayout3:
			startActivity(new Intent(getApplicationContext(),
					Gold_recharge.class));
			break;
		case R.id.rl_RelativeLayout4:
			startActivity(new Intent(getApplicationContext(),
					Gold_Cash.class));
			break;

		default:
			break;
		}

	}

	/**
	 * Keeps the caller's list by reference, not a copy; getCount dereferences it, so the list must
	 * not be null.
	 */
	public static class My_propertyAdapter extends BaseAdapter {
		public Context context;
		public List<GoldBean.ResultEntity> mList;

		public My_propertyAdapter(Context context,
				List<GoldBean.ResultEntity> list) {
			this.context = context;
			this.mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int i) {
			return mList.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The row position doubles as the item id, so an id follows the position, not the
			// entry, if the list is reordered.
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A null convertView means there is no recycled row: inflate one, cache its three
			// TextViews in a ViewHolder and store the holder as the view's tag. A recycled row
			// gets its holder back from the tag without repeating findViewById.
			if (convertView == null) {
				convertView = View.inflate(MyApplication.mContext,
						R.layout.ay_propertyadapter, null);
				holder = new ViewHolder();
				holder.tv_TextView1 = (TextView) convertView
						.findViewById(R.id.tv_TextView1);
				holder.tv_TextView2 = (TextView) convertView
						.findViewById(R.id.tv_TextView2);
				holder.tv_TextView4 = (TextView) convertView
						.findViewById(R.id.tv_TextView4);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each call rebinds all three fields, so a recycled row never keeps text from its
			// earlier position.
			GoldBean.ResultEntity bean = mList.get(position);
			holder.tv_TextView1.setText(bean.getChange_desc());
			holder.tv_TextView2.setText(bean.getChange_times());
			holder.tv_TextView4.setText(bean.getUser_money());

			return convertView;
		}
	}

	static class ViewHolder {
		public TextView tv_TextView1;
		public TextView tv_TextView2;
		public TextView tv_TextView4;
	}

}
