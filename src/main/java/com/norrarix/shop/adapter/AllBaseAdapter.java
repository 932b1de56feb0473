/*
 * Binds a list of order records (MyFormBean.ResultEntity) to order rows. Each row shows the order
 * number, the status, a totals line and one inflated sub-row per goods item. The order's status
 * string decides which buttons appear. At click time the action button's own label decides whether
 * it opens DaiFuKuanPay or posts a receipt confirmation. The cancel path and the confirm path both
 * send an encrypted order_id/status string to the order-status endpoint through the NetUtils
 * queue. When the reply parses with status 0, they remove the order from mList and refresh the
 * list.
 */
package com.norrarix.shop.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norrarix.shop.Application.ImageLoaderOptions;
import com.norrarix.shop.Application.MyApplication;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.CommonUtils;
import com.norrarix.shop.Utils.DES3Utils;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.activity.DaiFuKuanPay;
import com.norrarix.shop.bean.LoginBean;
import com.norrarix.shop.bean.MyFormBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllBaseAdapter extends BaseAdapter {
	public Context context;
	/**
	 * A raw List: getView casts every element to MyFormBean.ResultEntity, so it must contain only
	 * those.
	 */
	public List mList;
	/**
	 * These public views are reassigned for each goods sub-row inflated in getView, so after a
	 * bind they point at the last sub-row of the last bound order.
	 */
	public TextView txt_describe, tv_price, tv_number;
	public ImageView ll_linearlayout_imageview;
	private NetUtils mNetUtil;
	/**
	 * Overwritten on every getView call, so these hold the values of whichever row was bound most
	 * recently, not of a clicked row.
	 */
	private String order_id, order_sn;

	/**
	 * The list is kept by reference, so removals made by the click handlers also change the
	 * caller's list.
	 */
	public AllBaseAdapter(Context mContext, List mList) {
		this.context = mContext;
		this.mList = mList;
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

	/**
	 * Shared by all rows: it is cleared and refilled with each order's goods as that order is
	 * bound, so it only reflects the latest getView call.
	 */
	List<MyFormBean.ResultEntity.OrderGoodsListEntity> orderGoodsListEntity = new ArrayList<MyFormBean.ResultEntity.OrderGoodsListEntity>();
	/**
	 * Caches the row's child views in the row's tag so that recycled rows skip the findViewById
	 * lookups.
	 */
	class ViewHolder {
		public TextView order_number, tv_state, dingdan_details, tv_hhhhhhh;
		public Button list_button, quxiaodingdan;
		public LinearLayout listview_item_gridview1;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means a fresh row, so the views are inflated and cached. Otherwise
		// the tagged holder is reused, and every view below must be reset for the new order.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.allbase_adapter, null);
			viewHolder.order_number = (TextView) convertView
					.findViewById(R.id.order_number);
			viewHolder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);
			viewHolder.dingdan_details = (TextView) convertView
					.findViewById(R.id.dingdan_details);
			viewHolder.quxiaodingdan = (Button) convertView
					.findViewById(R.id.quxiaodingdan);
			viewHolder.list_button = (Button) convertView
					.findViewById(R.id.list_button);
			viewHolder.tv_hhhhhhh = (TextView) convertView
					.findViewById(R.id.tv_hhhhhhh);
			viewHolder.listview_item_gridview1 = (LinearLayout) convertView
					.findViewById(R.id.listview_item_gridview1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final MyFormBean.ResultEntity resultEntityBean = (MyFormBean.ResultEntity) mList
				.get(position);
		String extension_cod = resultEntityBean.getExtension_code();
		order_id=resultEntityBean.getOrder_id();
		order_sn=resultEntityBean.getOrder_sn();

		// Final copy for the anonymous listeners, which run later and change the visibility of
		// this same recycled row.
		final ViewHolder boundHolder = viewHolder;
		// Each bind replaces the previous listener, so a recycled row acts on the order it
		// currently shows.
		viewHolder.quxiaodingdan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// The dialog exists before its view is set so the button handlers can close it.
				// Because of setCancelable(false) below, only the cancel button or an arriving
				// response dismisses it.
				final AlertDialog dialog = builder.create();
				View view = View.inflate(context, R.layout.my_dialog, null);
				TextView tv_my_dialkog = (TextView) view.findViewById(R.id.tv_my_dialkog);
				tv_my_dialkog.setText("确定要删除这"+resultEntityBean.getGoods_count()+"种商品吗?");
				Button btn_input_pwd_cancel = (Button) view
						.findViewById(R.id.btn_input_pwd_cancel);
				btn_input_pwd_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				Button btn_input_pwd_ok = (Button) view
						.findViewById(R.id.btn_input_pwd_ok);
				btn_input_pwd_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Re-reads the order by position at click time; this object is the one the
						// reply handler later removes from mList.
						MyFormBean.ResultEntity resultEntityBean = (MyFormBean.ResultEntity) mList.get(position);
						String id = resultEntityBean.getOrder_id();
						// Example: order id 88 gives "order_id=88,status=13" before encryption.
						// The cancel path sends status 13; the confirm path sends 10.
						String jiami_order_id = "order_id=" + id + ",status=13";
						final String jiamihou_order_id = DES3Utils.DESEncryption(jiami_order_id);
						mNetUtil = NetUtils.getInstance(context);
						StringRequest stringRequest = new StringRequest(
								Request.Method.POST, "https://www.shop.example/Apis/index.php?m=Api&c=User&a=update_order_status",
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										dialog.dismiss();
										LoginBean loginBean = LoginBean.objectFromData(response);
										// A reply that parses to null counts as -1, so only an
										// explicit status 0 removes the order; any other value
										// shows the failure toast.
										int status = loginBean == null ? -1 : loginBean.getStatus();
										if (status == 0) {
											mList.remove(resultEntityBean);
											boundHolder.quxiaodingdan.setVisibility(View.GONE);
											// Notifying after the removal re-runs getView for the
											// remaining rows, and each row resets its button
											// visibility from its order's status.
											notifyDataSetChanged();
										} else {
											Toast.makeText(context, "取消订单失败", Toast.LENGTH_SHORT).show();
										}
									}
								},
								new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError error) {
									}
								}) {
							// Volley calls getParams when it builds the POST body, so the
							// encrypted string goes out as the single form field token.
							@Override
							protected Map<String, String> getParams() throws AuthFailureError {
								Map<String, String> map = new HashMap<String, String>();
								map.put("token", jiamihou_order_id);
								return map;
							}
						};
						mNetUtil.addToRequestQueue(stringRequest);
					}
				});
				dialog.setCancelable(false);
				dialog.setView(view);
				dialog.show();
			}
		});
		viewHolder.list_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label that the status switch below sets is the dispatch key. "付款" opens
				// payment, "确认收货" confirms receipt, and any other label does nothing.
				if (boundHolder.list_button.getText().equals("付款")) {
					MyFormBean.ResultEntity resultEntityBean = (MyFormBean.ResultEntity) mList
							.get(position);
					String orderId = resultEntityBean.getOrder_id();
					Intent intent = new Intent(new Intent(context,
							DaiFuKuanPay.class));
					// The order id travels under the extra key order_idpay.
					intent.putExtra("order_idpay", orderId);
					context.startActivity(intent);
				} else if (boundHolder.list_button.getText().equals("确认收货")) {
					MyFormBean.ResultEntity resultEntityBean = (MyFormBean.ResultEntity) mList
							.get(position);
					String id = resultEntityBean.getOrder_id();
					// Same request as the cancel path but with status 10, e.g.
					// "order_id=88,status=10".
					String jiami_order_id = "order_id=" + id + ",status=10";
					final String jiamihou_order_id = DES3Utils
							.DESEncryption(jiami_order_id);
					mNetUtil = NetUtils.getInstance(context);
					StringRequest stringRequest = new StringRequest(
							Request.Method.POST, "https://www.shop.example/Apis/index.php?m=Api&c=User&a=update_order_status",
							new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									LoginBean loginBean = LoginBean.objectFromData(response);
									int status = loginBean == null ? -1 : loginBean.getStatus();
									if (status == 0) {
										mList.remove(resultEntityBean);
										boundHolder.list_button.setVisibility(View.GONE);
										notifyDataSetChanged();
									} else {
										Toast.makeText(context, "确认收货失败", Toast.LENGTH_SHORT).show();
									}
								}
							},
							new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									// On this path a network error also shows the failure toast.
									Toast.makeText(context, "确认收货失败",Toast.LENGTH_SHORT).show();
								}
							}) {
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> map = new HashMap<String, String>();
							map.put("token", jiamihou_order_id);
							return map;
						}
					};
					mNetUtil.addToRequestQueue(stringRequest);
				}
			}
		});
        //兑换商品处理
		if(extension_cod.equals("exchange_goods")){
			// For exchange_goods orders the total is getIntegral labelled 国币. Other orders use
			// order_amount in 元. Both append shipping_fee in 元.
			viewHolder.dingdan_details.setText("共"+resultEntityBean.getGoods_count()
					+"件商品,"+"合计"
					+resultEntityBean.getIntegral()+"国币(含运费:"+resultEntityBean.getShipping_fee()+"元)");
		}
		//普通订单处理
		else{
			viewHolder.dingdan_details.setText("共"+resultEntityBean.getGoods_count()
					+"件商品,"+"合计"
					+resultEntityBean.getOrder_amount()+"元(含运费:"+resultEntityBean.getShipping_fee()+"元)");
		}
		viewHolder.order_number.setText("订单号 : "
				+ resultEntityBean.getOrder_sn());
		viewHolder.tv_state.setText(resultEntityBean.getOrder_status());
		// A status outside these five cases leaves the buttons and tv_hhhhhhh as the recycled row
		// last set them.
		switch (resultEntityBean.getOrder_status()) {
		case "待付款":
			// Only this case routes its view updates through CommonUtils.RunOnUiThread; the other
			// cases set the views directly inside getView.
			CommonUtils.RunOnUiThread(new Runnable() {
				@Override
				public void run() {
					boundHolder.quxiaodingdan.setVisibility(View.VISIBLE);
					boundHolder.quxiaodingdan.setText("取消订单");
					boundHolder.list_button.setVisibility(View.VISIBLE);
					boundHolder.tv_hhhhhhh.setVisibility(View.GONE);
					boundHolder.list_button.setText("付款");
				}
			});
			break;
		case "待确认":
			viewHolder.quxiaodingdan.setVisibility(View.GONE);
			viewHolder.list_button.setVisibility(View.VISIBLE);
			viewHolder.tv_hhhhhhh.setVisibility(View.GONE);
			viewHolder.list_button.setText("确认收货");
			break;
		case "待发货":
			viewHolder.quxiaodingdan.setVisibility(View.GONE);
			viewHolder.list_button.setVisibility(View.GONE);
			viewHolder.tv_hhhhhhh.setVisibility(View.GONE);

			break;
		case "已关闭":
			viewHolder.quxiaodingdan.setVisibility(View.GONE);
			viewHolder.list_button.setVisibility(View.GONE);
			// tv_hhhhhhh is made visible only for closed orders.
			viewHolder.tv_hhhhhhh.setVisibility(View.VISIBLE);
			break;
		case "完成":
			viewHolder.quxiaodingdan.setVisibility(View.GONE);
			viewHolder.list_button.setVisibility(View.GONE);
			viewHolder.tv_hhhhhhh.setVisibility(View.GONE);
			break;
		}


		List<MyFormBean.ResultEntity.OrderGoodsListEntity> order_goods_list = resultEntityBean.getOrder_goods_list();
		orderGoodsListEntity.clear();
		orderGoodsListEntity.addAll(order_goods_list);

		// A recycled row still holds the previous order's goods sub-rows, so they are removed
		// before this order's are added.
		if (viewHolder.listview_item_gridview1.getChildCount() > 0) {
			viewHolder.listview_item_gridview1.removeAllViews();
		}
		// Adds one ll_linearlayout sub-row per goods entry, with 5-pixel top and bottom margins;
		// for example, an order with three goods gets three sub-rows.
		for (int i = 0; i < resultEntityBean.getOrder_goods_list().size(); i++) {
			MyFormBean.ResultEntity.OrderGoodsListEntity orderGoods = resultEntityBean.getOrder_goods_list().get(i);
			 LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			 LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			 layoutParams.topMargin=5;
			layoutParams.bottomMargin=5;
			// The sub-row is inflated with MyApplication.mContext rather than the adapter's
			// context.
			View view1 = View.inflate(MyApplication.mContext,
			 R.layout.ll_linearlayout, null);
			 ll_linearlayout_imageview = (ImageView) view1.findViewById(R.id.ll_linearlayout_imageview);
			 txt_describe = (TextView) view1.findViewById(R.id.txt_describe);
			 tv_price = (TextView) view1.findViewById(R.id.tv_price);
			tv_number = (TextView) view1.findViewById(R.id.tv_number);
			 view1.setLayoutParams(layoutParams);
			 Message.obtain().what = 7;
            // Exchange orders show exchange_integral with 国币; other orders show goods_price as it
            // is given.
            if(resultEntityBean.getExtension_code().equals("exchange_goods")){
	           tv_price.setText(orderGoods.getExchange_integral()+"国币");
            }else {
	           tv_price.setText(orderGoods.getGoods_price());
            }
			 txt_describe.setText(orderGoods.getGoods_name());
			 tv_number.setText("x"+orderGoods.getGoods_number());
			// goods_thumb is appended to the site host to form the image URL, which loads with the
			// fade-in options.
			ImageLoader.getInstance().displayImage("http://www.shop.example"+ orderGoods.getGoods_thumb(),ll_linearlayout_imageview, ImageLoaderOptions.fadein_options);
			 viewHolder.listview_item_gridview1.addView(view1);
		}



		return convertView;
	}

}
