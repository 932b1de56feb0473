/*
 * Lists the goods of an order being confirmed, one row per GoodsListEntity, showing the thumbnail,
 * name, price, quantity and shipping price. Rows are recycled through a ViewHolder kept in each
 * view's tag.
 */
package com.norrarix.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrarix.shop.Application.ImageLoaderOptions;
import com.norrarix.shop.R;
import com.norrarix.shop.bean.ConfirmOrderActivityBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ConfirmOrderActivityAdapter extends BaseAdapter {

	/**
	 * Held by reference; getCount and getView read it directly, so it must be non-null.
	 */
	public List<ConfirmOrderActivityBean.ResultEntity.GoodsListEntity> mList ;
	public Context context;

	public ConfirmOrderActivityAdapter(Context context,List<ConfirmOrderActivityBean.ResultEntity.GoodsListEntity> mList){
		this.context=context;
		this.mList=mList;

	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder{
		public ImageView ll_linearlayout_imagevi;
		public TextView txt_describe,tv_jiageq,tv_sellnum,tv_chima,yunfei11;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and view lookups happen only for fresh rows; recycled rows reuse the tagged
		// holder.
		if(convertView==null){
			convertView=View.inflate(context,R.layout.confirm_orderactivity_adapter_item,null);
			viewHolder=new ViewHolder();
			viewHolder.ll_linearlayout_imagevi=(ImageView)convertView.findViewById(R.id.ll_linearlayout_imagevi);
			viewHolder.txt_describe=(TextView)convertView.findViewById(R.id.txt_describe);
			viewHolder.tv_jiageq=(TextView)convertView.findViewById(R.id.tv_jiageq);
			viewHolder.tv_sellnum=(TextView)convertView.findViewById(R.id.tv_sellnum);
			viewHolder.yunfei11=(TextView)convertView.findViewById(R.id.yunfei11);
			viewHolder.tv_chima=(TextView)convertView.findViewById(R.id.tv_chima);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		ConfirmOrderActivityBean.ResultEntity.GoodsListEntity goodsListEntityBean = mList.get(position);
		// goods_thumb is used as the full image URL, with no host prefix.
		ImageLoader.getInstance().displayImage(goodsListEntityBean.getGoods_thumb(),viewHolder.ll_linearlayout_imagevi, ImageLoaderOptions.fadein_options );
        viewHolder.txt_describe.setText(goodsListEntityBean.getGoods_name());
		viewHolder.tv_jiageq.setText(goodsListEntityBean.getGoods_price());
		// For example, goods_number 2 shows "2 个", and the shipping line shows "运费 : " followed by
		// shipping_price.
		viewHolder.tv_sellnum.setText(goodsListEntityBean.getGoods_number() + " 个");
		viewHolder.yunfei11.setText("运费 : " + goodsListEntityBean.getShipping_price());
		// Cleared on every bind so a recycled row never keeps earlier size text.
		viewHolder.tv_chima.setText("");
		return convertView;
	}

}
