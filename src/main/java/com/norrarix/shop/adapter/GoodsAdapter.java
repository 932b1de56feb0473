/*
 * Feeds a grid of goods and also serves as its item-click listener, so callers pass the same
 * instance to setAdapter and setOnItemClickListener. getView fills a recycled item_recommend row
 * with the image, name and price of the goods at that position. A click opens ShopeDetailActivity
 * with that item's goods_id.
 */
package com.norrarix.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrarix.shop.Application.MyApplication;
import com.norrarix.shop.R;
import com.norrarix.shop.activity.ShopeDetailActivity;
import com.norrarix.shop.bean.SpecialSellBean;

import java.util.List;

/**
 * 商品列表的格子(特卖、国币兑换、分类商品、搜索结果共用)：图片、名称、价格，点击进入商品详情
 */
public class GoodsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private Context context;
	private List<SpecialSellBean.Goods> data;

	/**
	 * @param context 启动详情页的Activity
	 */
	public GoodsAdapter(Context context, List<SpecialSellBean.Goods> data) {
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
			// A row is inflated only when the grid has none to recycle. Every field is set on each
			// call, so a reused row never shows the previous goods.
			convertView = View.inflate(context, R.layout.item_recommend, null);
		}
		// For example, shop_price "120" with is_exchange "1" shows as "120国币"; a null or any other
		// is_exchange shows the bare price.
		SpecialSellBean.Goods goods = data.get(position);
		MyApplication.imageLoader.displayImage("http://www.shop.example/" + goods.getGoods_img(),
				(ImageView) convertView.findViewById(R.id.img_recommend_item), MyApplication.options);
		((TextView) convertView.findViewById(R.id.tv_recommend_name)).setText(goods.getName());
		// 国币兑换商品的价格后面加"国币"
		boolean isGuobi = "1".equals(goods.getIs_exchange());
		((TextView) convertView.findViewById(R.id.tv_recommend_price))
				.setText(isGuobi ? goods.getShop_price() + "国币" : goods.getShop_price());
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, ShopeDetailActivity.class);
		// goods_id arrives as text and is parsed here; a non-numeric id makes Integer.parseInt
		// throw NumberFormatException.
		intent.putExtra("goods_id", Integer.parseInt(data.get(position).getGoods_id()));
		context.startActivity(intent);
	}
}
