/*
 * Shows a list half the screen high that walks the user from province to city to district,
 * fetching each level from the server by the chosen region's id. One ListView and adapter serve
 * every level: getRegion refills the parallel lists mRegions and mNames and records the level, and
 * the click handler reads that level to decide whether to go deeper or report the three names.
 * After reporting, the window dismisses itself and reloads the provinces so the next showing
 * starts over.
 */
package com.norrarix.shop.View;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.bean.AddressBean1;

import java.util.ArrayList;
import java.util.List;

/**
 * 省/市/区选择弹窗：一个列表依次显示省、市、区，选中区后回调并关闭。
 */
public class AddressPopWindow extends PopupWindow {

	private static final String URL = "https://www.shop.example/Apis/index.php?m=Api&c=User&a=get_next_region&region_id=";

	private Activity mActivity;
	private OnButtonClickListener mOnButtonClickListener;
	private TextView mTv_title;
	private ListView mLv_address;
	private ArrayAdapter<String> mAdapter;
	private List<String> mNames = new ArrayList<String>();
	/**
	 * Kept in the same order as mNames, so a clicked position indexes both lists.
	 */
	private List<AddressBean1.ResultEntity> mRegions = new ArrayList<AddressBean1.ResultEntity>();
	private int mLevel;// 0:省 1:市 2:区
	private String mProvice;
	private String mCity;
	private Gson gson = new Gson();

	public void setmOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
		mOnButtonClickListener = onButtonClickListener;
	}

	public AddressPopWindow(Activity activity) {
		mActivity = activity;
		View popView = View.inflate(activity, R.layout.address_popwindow, null);
		setContentView(popView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(activity.getResources().getDisplayMetrics().heightPixels / 2);
		setFocusable(true);
		setOutsideTouchable(true);
		// 点back键和其他地方使其消失
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));

		mTv_title = (TextView) popView.findViewById(R.id.tv_title_addresspop);
		mLv_address = (ListView) popView.findViewById(R.id.lv_addresspop);
		// Forces black text on every row, since the rows otherwise take their text colour from the
		// theme while the popup background is white.
		mAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, mNames) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				tv.setTextColor(Color.BLACK);
				return tv;
			}
		};
		mLv_address.setAdapter(mAdapter);
		mLv_address.setOnItemClickListener(onItemClickListener);
		// Provinces are requested with region_id "1", the same id used when starting over after a
		// choice.
		getRegion("1", 0);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			AddressBean1.ResultEntity region = mRegions.get(position);
			// mLevel changes only once a reply arrives, so until then clicks still act on the list
			// being shown.
			if (mLevel == 0) {
				mProvice = region.getRegion_name();
				getRegion(region.getRegion_id(), 1);
			} else if (mLevel == 1) {
				mCity = region.getRegion_name();
				getRegion(region.getRegion_id(), 2);
			} else {
				if (mOnButtonClickListener != null) {
					mOnButtonClickListener.onCommitClick(mProvice, mCity, region.getRegion_name());
				}
				dismiss();
				// 下次打开从省开始
				getRegion("1", 0);
			}
		}
	};

	/**
	 * 联网获取region_id的下一级地区，显示为第level级
	 */
	private void getRegion(String region_id, final int level) {
		// The region id travels in the query string; the POST carries no body parameters.
		StringRequest request = new StringRequest(Request.Method.POST, URL + region_id,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						AddressBean1 bean = gson.fromJson(s, AddressBean1.class);
						List<AddressBean1.ResultEntity> result = bean.getResult();
						// An empty level leaves the list, title and mLevel as they were, so the
						// user stays one step up and can pick again.
						if (result == null || result.isEmpty()) {
							Toast.makeText(mActivity, "没有更多地址", Toast.LENGTH_SHORT).show();
							return;
						}
						mLevel = level;
						mRegions.clear();
						mRegions.addAll(result);
						mNames.clear();
						for (AddressBean1.ResultEntity region : result) {
							mNames.add(region.getRegion_name());
						}
						mAdapter.notifyDataSetChanged();
						// Jumps back to the first row so a new level does not open at the previous
						// scroll position.
						mLv_address.setSelection(0);
						if (level == 0) {
							mTv_title.setText("请选择省份");
						} else if (level == 1) {
							// The title repeats the names already chosen, taken from mProvice and
							// mCity as stored by the click handler.
							mTv_title.setText(mProvice + " > 请选择城市");
						} else {
							mTv_title.setText(mProvice + " " + mCity + " > 请选择区县");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Toast.makeText(mActivity, "网络好忙呀！", Toast.LENGTH_SHORT).show();
					}
				});
		NetUtils.getInstance(mActivity).addToRequestQueue(request);
	}

	public interface OnButtonClickListener {
		void onCommitClick(String provice, String city, String town);
	}
}
