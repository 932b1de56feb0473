/*
 * Lists a fixed set of messages from two parallel arrays, one row per title with its text beneath.
 */
package com.norrarix.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrarix.shop.R;

/**
 * 消息列表：固定的几条消息
 */
public class MessageAdapter extends BaseAdapter {
	/**
	 * TEXTS[i] belongs to TITLES[i]. getCount uses TITLES.length, so TEXTS must have at least as
	 * many entries.
	 */
	private static final String[] TITLES = {"系统消息", "订单消息", "活动消息"};
	private static final String[] TEXTS = {"欢迎来到商城，祝您购物愉快！", "订单的付款、发货和收货提醒会显示在这里。", "限时抢购每天准时开始，敬请关注。"};
	private Context context;

	public MessageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public Object getItem(int position) {
		// Only the title is returned as the item, not its text.
		return TITLES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_message, null);
		}
		((TextView) convertView.findViewById(R.id.tv_message_title)).setText(TITLES[position]);
		((TextView) convertView.findViewById(R.id.tv_message_text)).setText(TEXTS[position]);
		return convertView;
	}
}
