/*
 * Fills the home page's recommended-goods grid from a list of HomeRecommendBean.Result, reusing
 * the item_recommend row layout for the thumbnail, name and price. It handles no clicks itself.
 */
package com.norrarix.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrarix.shop.Application.MyApplication;
import com.norrarix.shop.R;
import com.norrarix.shop.bean.HomeRecommendBean;

import java.util.ArrayList;

/**
 * 首页推荐商品的格子：图片、名称、价格
 */
public class HomeRecommendAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HomeRecommendBean.Result> data;

	public HomeRecommendAdapter(Context context, ArrayList<HomeRecommendBean.Result> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when nothing can be recycled. Every view is then set again,
			// so a reused row shows the current item.
			convertView = View.inflate(context, R.layout.item_recommend, null);
		}
		HomeRecommendBean.Result result = data.get(position);
		// The thumbnail path is appended to a fixed host and loaded asynchronously through the
		// shared image loader with its shared options.
		MyApplication.imageLoader.displayImage("http://www.shop.example/" + result.getThumb(),
				(ImageView) convertView.findViewById(R.id.img_recommend_item), MyApplication.options);
		((TextView) convertView.findViewById(R.id.tv_recommend_name)).setText(result.getName());
		((TextView) convertView.findViewById(R.id.tv_recommend_price)).setText(result.getShop_price());
		return convertView;
	}
}
