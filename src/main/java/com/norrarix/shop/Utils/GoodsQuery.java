/*
 * Holds sort and filter state for the goods list; the sort buttons and filter() change it and then
 * run the reload task given to the constructor, and getUrl turns the current state into query
 * parameters.
 */
package com.norrarix.shop.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

/**
 * 商品列表的排序和筛选条件：排序栏(人气/销量/价格)和筛选窗口修改它，每次修改后重新请求；
 * getUrl 把条件拼到列表地址后面。
 */
public class GoodsQuery implements View.OnClickListener {
	public String cat_id;
	private String brand_id;
	private String sell;
	// 排序栏打开时选中的是人气
	private String sort = "popular";
	private String order;
	private RadioButton mTv_popular, mTv_price;
	private ImageView mIv_change;
	private Runnable mReload;

	public GoodsQuery(RadioButton popular, RadioButton sales, RadioButton price, ImageView change, Runnable reload) {
		mTv_popular = popular;
		mTv_price = price;
		mIv_change = change;
		mReload = reload;
		popular.setOnClickListener(this);
		sales.setOnClickListener(this);
		price.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mTv_price) {
			// 价格:每点一次在升序和降序之间切换，箭头跟着翻转
			order = "price".equals(sort) && "asc".equals(order) ? "desc" : "asc";
			sort = "price";
			mIv_change.setRotation("asc".equals(order) ? 0 : 180);
		} else {
			// Any clicked button other than price and popular counts as sales, which is why the
			// sales button needs no field.
			sort = v == mTv_popular ? "popular" : "sales";
		}
		mReload.run();
	}

	/**
	 * 筛选窗口提交：品牌、金币/国币(0/1，可为null)、分类
	 */
	public void filter(String brand_id, String sell, String cat_id) {
		this.brand_id = brand_id;
		this.sell = sell;
		this.cat_id = cat_id;
		mReload.run();
	}

	/**
	 * Each parameter is joined with '&', so base must already contain a query; null values are
	 * skipped. Example: cat_id "5", sort price, order desc gives base +
	 * "&cat_id=5&sort=price&order=desc".
	 */
	public String getUrl(String base) {
		StringBuilder url = new StringBuilder(base);
		append(url, "cat_id", cat_id);
		append(url, "brand_id", brand_id);
		append(url, "sell", sell);
		append(url, "sort", sort);
		// order stays stored after another sort is chosen but is only sent together with the price
		// sort.
		if ("price".equals(sort)) {
			append(url, "order", order);
		}
		return url.toString();
	}

	private static void append(StringBuilder url, String key, String value) {
		if (value != null) {
			url.append('&').append(key).append('=').append(value);
		}
	}
}
