/*
 * Builds each row of the first-level category list as a plain TextView 50 dp high, and marks the
 * row whose index equals the static CactoryActivity.mPosition. The highlight is decided only in
 * getView, so a change to mPosition shows once the list redraws its rows.
 */
package com.norrarix.shop.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrarix.shop.Utils.DensityUtil;
import com.norrarix.shop.activity.CactoryActivity;
import com.norrarix.shop.bean.FirstClassifyBean;

import java.util.List;

/**
 * 一级分类列表：每行一个分类名，CactoryActivity.mPosition 那一行高亮
 */
public class MyAdapter extends BaseAdapter {
	private Context context;
	private List<FirstClassifyBean.Result> data;

	public MyAdapter(Context context, List<FirstClassifyBean.Result> data) {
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
		// A recycled row is always a TextView built in the branch below, so only its text and
		// colours need setting.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50)));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(15);
		}
		tv.setText(data.get(position).getName());
		// 选中的分类：白底红字
		if (position == CactoryActivity.mPosition) {
			tv.setBackgroundColor(0xffffffff);
			tv.setTextColor(0xffe4393c);
		} else {
			// The else branch resets both colours, since a recycled row may still be the
			// highlighted one.
			tv.setBackgroundColor(0xfff2f2f2);
			tv.setTextColor(0xff333333);
		}
		return tv;
	}
}
