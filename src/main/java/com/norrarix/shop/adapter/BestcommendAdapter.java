/*
 * Shows up to nine recommended SpecialSellBean.Goods as cells, each with an image, a name and the
 * shop price. Each cell also has an iv_guobi marker whose visibility the showGuobi constructor
 * flag fixes for the whole adapter.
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
import com.norrarix.shop.bean.SpecialSellBean;

import java.util.ArrayList;

public class BestcommendAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SpecialSellBean.Goods> data;
	private boolean showGuobi;

	public BestcommendAdapter(Context context, ArrayList<SpecialSellBean.Goods> data, boolean showGuobi) {
		super();
		this.context = context;
		this.data = data;
		this.showGuobi = showGuobi;
	}


	@Override
	public int getCount() {
		// 最多显示九个(三行),更多的由"查看更多"进入列表
		return Math.min(data.size(), 9);
	}

	/**
	 * Returns null here and id 0 below for every position, so callers must index the data list
	 * themselves.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * These fields only hold the views of the most recently built cell.
	 */
	private ImageView mIv_icon_itembestcommend;
	private TextView mTv_name_itembestcommend;
	private TextView mTv_price_itembestcommend;
	private TextView mTv_sell_itembestcommend;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call and convertView is ignored, so nothing from a
		// previous cell carries over.
		View inflate = View.inflate(context, R.layout.item_bestcommend, null);
		if(showGuobi) {
			inflate.findViewById(R.id.iv_guobi).setVisibility(View.VISIBLE);
		}else{
			inflate.findViewById(R.id.iv_guobi).setVisibility(View.GONE);
		}
		mIv_icon_itembestcommend = (ImageView) inflate.findViewById(R.id.iv_icon_itembestcommend);
		mTv_name_itembestcommend = (TextView) inflate.findViewById(R.id.tv_name_itembestcommend);
		mTv_price_itembestcommend = (TextView) inflate.findViewById(R.id.tv_price_itembestcommend);
		// goods_img is appended to the site root to build the image URL.
		MyApplication.imageLoader.displayImage("http://www.shop.example/" + data.get(position).getGoods_img(), mIv_icon_itembestcommend, MyApplication.options);
		mTv_name_itembestcommend.setText(data.get(position).getName());
		mTv_price_itembestcommend.setText(data.get(position).getShop_price());
		return inflate;
	}

}
