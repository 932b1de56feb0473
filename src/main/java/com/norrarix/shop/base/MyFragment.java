/*
 * Shows one product category as a banner image above a list of sub-category groups. The category
 * id comes from the fragment arguments and is sent with a Volley GET request. The JSON reply is
 * parsed with Gson into a SecondClassifyBean and handed to setData. Each list row pairs a title
 * with a grid of buttons, and tapping a button opens ShopeListActivity for that sub-category and
 * appends its name to a cached search-history string. The methods onLoading, onSuccess and onError
 * switch between the loading panel, the list and the error panel, and tapping the error panel runs
 * the request again.
 */
package com.norrarix.shop.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.norrarix.shop.Application.MyApplication;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.ACache;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.View.GridViewOnScrollView;
import com.norrarix.shop.activity.ShopeListActivity;
import com.norrarix.shop.bean.SecondClassifyBean;

import java.util.ArrayList;

public class MyFragment extends Fragment {

	public static final String TAG = "MyFragment";
	private int catId;
	private LinearLayout view;
	private ListView list_view;
	private ACache mCache;
	private String value;
	private RelativeLayout rl_loading;
	private RelativeLayout rl_error_cart;
	private View image;
	private NetUtils mNetUtil;
	private ImageView iv_topshow;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The argument key is the class's own tag string; with no such argument the id is -1, and
		// that value is still sent in the request.
		catId = getArguments().getInt("MyFragment", -1);
		mCache = ACache.get(getActivity());
		// The history string is read once per view creation, and every grid-button tap appends to
		// this in-memory copy before writing it back.
		value = mCache.getAsString("serch_history");
		
		view = (LinearLayout) View.inflate(getActivity(), R.layout.listview, null);
		list_view = (ListView) view.findViewById(R.id.list_view);
		// The header view is inflated here, but it is only attached to the list once data arrives
		// in setData; iv_topshow inside it receives the banner.
		image = View.inflate(getActivity(), R.layout.feblei_headinmage, null);
		iv_topshow = (ImageView) image.findViewById(R.id.iv_topshow);
		
		//加载失败等刷新页面
		rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
		rl_error_cart = (RelativeLayout) view.findViewById(R.id.rl_error_cart);
		
		// Retrying calls initData, which first shows the loading panel again and then queues a
		// fresh request.
		rl_error_cart.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				initData();
				
			}});
		//实例化请求队列类
		mNetUtil = NetUtils.getInstance(getActivity());
		// The request is only queued here, and its reply arrives through the listeners after this
		// view has been returned.
		initData();
		return view;
	}

	private void initData() {
		//请求网络前调用此函数更改页面的显示
		onLoading();
		// The category id is appended to the query string, so catId 12 ends the URL with
		// cat_id=12.
		StringRequest request =
		//请求方式，请求URL	
		new StringRequest(Request.Method.GET,"https://www.shop.example/Apis/index.php?m=Api&c=Category&a=getCateOne&cat_id="+catId,new Response.Listener<String>(){
			//请求成功的回调
			@Override
			public void onResponse(String response) {
				//请求成功后调用此方法更改页面显示
				onSuccess();
				// The list is made visible before parsing, so the adapter and header are set on an
				// already visible list.
				Gson gson = new Gson();
				SecondClassifyBean secondClassifyBean = gson.fromJson(response, SecondClassifyBean.class);
				setData(secondClassifyBean);
			}},new Response.ErrorListener(){
			//请求失败的回调
			@Override
			public void onErrorResponse(VolleyError error) {
				//请求失败后调用此方法更改页面显示
				onError();
			}});
		mNetUtil.addToRequestQueue(request);

	}

	/**
	 * The banner's goods_thumb path is appended to the site root to form the image URL.
	 */
	private void setData(final SecondClassifyBean secondClassifyBean) {
		
		MyApplication.imageLoader.displayImage("http://www.shop.example/"+secondClassifyBean.getResult().getBanner().getGoods_thumb(), iv_topshow, MyApplication.options);
		
		if(image!=null){
			// The header is added before setAdapter, as older ListView versions require headers to
			// be added before an adapter is set.
			list_view.addHeaderView(image);
		}
		list_view.setAdapter(new ListViewAdapter(secondClassifyBean.getResult().getCategory()));
		
	}

	
	
	
	
	//listview+gridview
	
	public class ListViewAdapter extends BaseAdapter{

		/**
		 * Each Category entry becomes one list row.
		 */
		ArrayList<SecondClassifyBean.Category> result;
		public ListViewAdapter(ArrayList<SecondClassifyBean.Category> result) {
			super();
			this.result = result;
		}

		@Override
		public int getCount() {
			return result.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			// Recycled rows reuse the ViewHolder kept in the view tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView==null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.adapter_category_title, null);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.listview_item_gridview = (GridViewOnScrollView) convertView.findViewById(R.id.listview_item_gridview);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_title.setText(result.get(position).getName());
			// A new grid adapter is built on every bind from this row's getCat_id list, so a
			// recycled row shows the buttons of its new position.
			holder.listview_item_gridview.setAdapter(new GridViewAdapter(result.get(position).getCat_id()));
			return convertView;
		}	
	}
	
	
	static class ViewHolder {
	    public TextView tv_title;
	    public GridViewOnScrollView listview_item_gridview;
	}
	
	
	/**
	 * Each Cat_id entry becomes one button in a row's grid.
	 */
	public class GridViewAdapter extends BaseAdapter{
		ArrayList<SecondClassifyBean.Cat_id> cat_id;
		public GridViewAdapter(ArrayList<SecondClassifyBean.Cat_id> cat_id) {
			super();
			this.cat_id = cat_id;
		}

		@Override
		public int getCount() {
			return cat_id.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHo viewHo;
			if (convertView==null) {
				convertView	 = View.inflate(getActivity(), R.layout.adapter_category_info, null);
				 viewHo = new ViewHo();
				 viewHo.bu1 = (Button) convertView.findViewById(R.id.bu1);
				convertView.setTag(viewHo);
			}else{
				viewHo = (ViewHo) convertView.getTag();
			}
			// The label and the listener are both set on every bind, so a recycled button opens
			// the entry at its current position.
			viewHo.bu1.setText(cat_id.get(position).getName());
			//给按钮设置点击监听
			viewHo.bu1.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),ShopeListActivity.class);
					// The entry id is a string parsed to an int; a non-numeric id throws
					// NumberFormatException at the moment of the tap.
					intent.putExtra("cat_id", Integer.parseInt(cat_id.get(position).getId()));
					getActivity().startActivity(intent);
					
						// Names are joined with "*"; if the history holds "shoes" and the user
						// taps "bags", the result is "shoes*bags".
						value=(value+"*"+cat_id.get(position).getName());
					
					// keep the search history for 30 days
					mCache.put("serch_history",value, 60 * 60 * 24 * 30);
				}});
		
			
			return convertView;
		}
	}	
	
	
	static class ViewHo {
	    Button bu1;
	}
	
	//请求网络前调用此函数更改页面的显示
	protected void onLoading() {
		// Only one of the three panels is visible at a time: the loading panel while the request
		// is pending.
		rl_loading.setVisibility(View.VISIBLE);
		list_view.setVisibility(View.GONE);
		rl_error_cart.setVisibility(View.GONE);
	}
	//请求成功后调用此方法更改页面显示
	protected void onSuccess() {
		list_view.setVisibility(View.VISIBLE);
		rl_loading.setVisibility(View.GONE);
		rl_error_cart.setVisibility(View.GONE);
	}
	//请求失败后调用此方法更改页面显示
	protected void onError() {
		rl_loading.setVisibility(View.GONE);
		list_view.setVisibility(View.GONE);
		rl_error_cart.setVisibility(View.VISIBLE);
	}

}
