/*
 * Fetches recommended goods with a Volley GET request and shows them in a grid. Tapping an item
 * opens ShopeDetailActivity for it. The JSON reply is read by hand with org.json: each entry of
 * the "result" array becomes a SelectionBean carrying thumb, name, shop_price and id. The list
 * mList is shared by the parser, RecommendAdapter and onItemClick. Since the adapter is only set
 * once a reply arrives, items can only be tapped after that point.
 */
package com.norrarix.shop.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norrarix.shop.Application.MyApplication;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.View.GridViewOnScrollView;
import com.norrarix.shop.activity.ShopeDetailActivity;
import com.norrarix.shop.bean.SelectionBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFragment extends Fragment implements AdapterView.OnItemClickListener {



	private GridViewOnScrollView gridViewOnScrollView;
	private GridViewOnScrollView mGv_recommend_gridview;
	private View view;
	private NetUtils mNetUtils;
	/**
	 * Replaced with a new list on every reply; the adapter and click handler index into it.
	 */
	private List<SelectionBean> mList;
	private RecommendAdapter adpter;
	private SelectionBean selectionBean;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.recommend_fragment,null);
		initView();
		gridViewOnScrollView = (GridViewOnScrollView) view.findViewById(R.id.gv_shop_gridview);
		// The fragment itself receives grid taps through onItemClick.
		gridViewOnScrollView.setOnItemClickListener(this);
		getDataFromNet();
		return view;
	}
	private void getDataFromNet() {
		mNetUtils = NetUtils.getInstance(getActivity());
		//访问网络
		StringRequest stringRequest=new StringRequest(Request.Method.GET, "https://www.shop.example/Apis/index.php?m=Api&c=Index&a=get_recommend_goods", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Entries parsed before a JSONException stay in the list and are still shown,
				// because the adapter is set after the catch.
				mList = new ArrayList<SelectionBean>();
				try {
					JSONObject jsonObject=new JSONObject(response);
					// A reply without a "result" array throws here and leaves the list empty.
					JSONArray result=jsonObject.getJSONArray("result");
					for (int i=0;i<result.length();i++){
						JSONObject jsonObject1=result.getJSONObject(i);
						selectionBean=new SelectionBean();
						// The thumb value is a relative path, prefixed with the site root in
						// getView.
						selectionBean.setImageUrl(jsonObject1.getString("thumb"));
						selectionBean.setName(jsonObject1.getString("name"));
						selectionBean.setShop_price(jsonObject1.getString("shop_price"));
						selectionBean.setId(jsonObject1.getString("id"));

						mList.add(selectionBean);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// A new adapter is set for each reply, so the grid always reflects the latest
				// mList.
				adpter = new RecommendAdapter();
				gridViewOnScrollView.setAdapter(adpter);

			}
		}, new Response.ErrorListener() {
			// A failed request leaves the grid without an adapter and shows nothing.
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});

		mNetUtils.addToRequestQueue(stringRequest);
	}

	private void initView() {
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent();
		// The grid has no header, so position maps directly to the mList index.
		String goods_id=mList.get(position).getId();
		// The id string is converted with Integer.valueOf, and a non-numeric id throws
		// NumberFormatException.
		int good_id=Integer.valueOf(goods_id);
		intent.putExtra("goods_id",good_id);
		intent.setClass(getActivity(),ShopeDetailActivity.class);
		getActivity().startActivity(intent);
	}

	class RecommendAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Both branches return mList.size().
			return  mList.size()==0?0:mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView==null){
				convertView=View.inflate(getActivity(),R.layout.item_recommend,null);
				convertView.setTag(new ViewHolder(convertView));
			}
			// The three child views are looked up through a new holder on every bind.
			ViewHolder holder=new ViewHolder(convertView);
			// Reuses the fragment-wide selectionBean field, which the parse loop also writes.
			selectionBean = mList.get(position);
			holder.tv_recommend_name.setText(selectionBean.getName());
			holder.tv_recommend_price.setText(selectionBean.getShop_price());
			String imgUrl=selectionBean.getImageUrl();
			// An item with thumb "img/a.jpg" loads from the site root followed by img/a.jpg.
			MyApplication.imageLoader.displayImage("http://www.shop.example/"+imgUrl, holder.img_recommend_item,MyApplication.options);
			return convertView;
		}

		private class ViewHolder{
			private ImageView img_recommend_item;
			private TextView tv_recommend_name;
			private TextView tv_recommend_price;
			public ViewHolder(View convertView) {
				img_recommend_item=((ImageView) convertView.findViewById(R.id.img_recommend_item));
				tv_recommend_name=((TextView) convertView.findViewById(R.id.tv_recommend_name));
				tv_recommend_price=((TextView) convertView.findViewById(R.id.tv_recommend_price));
			}

		}
	}


}
