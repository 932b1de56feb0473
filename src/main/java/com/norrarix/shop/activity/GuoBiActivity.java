/*
 * Checkout screen for an exchange order paid in 国币. It loads the cart, address and totals, then on
 * confirmation submits the order and acts on the server's status code. initData encrypts the user
 * id with type 4 into a token, and getDataFromNet posts it. When the status is 3, requestData
 * fills in the address, the goods list and the totals. The confirm button needs the address_id
 * stored by that step, and getDataFromNetzs then posts a second token with flow_type 4 and that
 * address. requestData1 shows a message or a dialog, or opens GuoBiPayActivity. onRestart clears
 * the list and reloads, and both back paths go through showDialog.
 */
package com.norrarix.shop.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.norrarix.shop.Application.ImageLoaderOptions;
import com.norrarix.shop.Application.MyApplication;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.DES3Utils;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.Utils.ShardPreferenceUtils;
import com.norrarix.shop.bean.ConfirmOrderActivityBean;
import com.norrarix.shop.bean.LoginBean;
import com.norrarix.shop.bean.YunFeiBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 兑换中心 -- 国币结算页面
 * 
 */
public class GuoBiActivity extends ActivityForCenter {

	
	private LinearLayout linearLayout3;
	private ListView pay_listview;
	private TextView tv_tv1; // 收件人
	private TextView tv_tv2; // 具体的收货地址
	private TextView tv_heji;  // 合计 YYY个国币
	private TextView tv_yunfei; // ( 含运费 : XX.X 元)
	private Button confirm_btn; // 确认付款
	private NetUtils mNetUtil; 
	private String string_all_price;
	private String user_id;
	private String jiami_canshu; // 加密前的参数 
	private String jiamihou_canshu; // 加密后的参数 
	/**
	 * Filled from the first response's address and sent inside the submit token.
	 */
	private String address_id;
	private RelativeLayout relativeLayout;
	private String recid;
	/**
	 * Token for the submit request. It is computed in getDataFromNetzs before queueing and read in
	 * that request's getParams.
	 */
	private String jiamihou_pay1;
	private TextView tv_my_dialkog;
	private Button btn_input_pwd_cancel;
	private Button btn_input_pwd_ok;
	private String jinbijiamihou;
	private TextView textView;

	
	/**
	 * Backing list shared with the adapter. requestData appends to it and onRestart clears it, so
	 * a reload shows each item once rather than twice.
	 */
	List<ConfirmOrderActivityBean.ResultEntity.GoodsListEntity> list=new ArrayList<ConfirmOrderActivityBean.ResultEntity.GoodsListEntity>();
	 
   /**
    * Runs when the screen comes back, for example after Dingdan_Address, so a newly added address
    * appears. It reuses the token built in initData, so the stored user_id is not read again.
    */
   @Override
protected void onRestart() {
	   // 请求网络数据
	   super.onRestart();
	   // 清空集合
	   list.clear();
	   // Refreshes the current adapter on the now-empty list so old rows disappear while the
	   // reload runs. The null check skips this before any response has set an adapter.
	   if (pay_listview.getAdapter() != null) ((ConfirmOrderActivityAdapter) pay_listview.getAdapter()).notifyDataSetChanged();
	   // 调用请求网络的方法 ，重新请求网络
	   getDataFromNet();
   }	

	@Override
	protected View getView() {
		View view = View.inflate(getApplicationContext(), R.layout.activity_confirm_order , null);
		
		// 点击返回键，弹出确认框
		mIv_back_safe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The header back button asks for confirmation instead of leaving at once.
				showDialog();
			}
		});	
			
		// 点击收货地址
		linearLayout3 = (LinearLayout) view.findViewById(R.id.linearLayout3);
		linearLayout3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 跳转到配送地址页面
				startActivity(new Intent(getApplicationContext(), Dingdan_Address.class));
			}
		});
		
	
		
		// 商品列表
		pay_listview = (ListView) view.findViewById(R.id.pay_listview);
		
		// 收货信息布局
		relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
		
		textView = (TextView) view.findViewById(R.id.textView);
		
		// 收件人
		tv_tv1 = (TextView) view.findViewById(R.id.tv_tv1);
		// 具体的收货地址
		tv_tv2 = (TextView) view.findViewById(R.id.tv_tv2);
		// 合计
		tv_heji = (TextView) view.findViewById(R.id.tv_heji);
		// 含运费
		tv_yunfei = (TextView) view.findViewById(R.id.tv_yunfei);
		// 确认付款按钮
		confirm_btn = (Button) view.findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				// address_id stays null until requestData finds an address, so an order cannot be
				// submitted without one.
				if(address_id == null)
				{
					// 提示用户未留地址
					Toast.makeText(getApplicationContext(), "请先添加收货地址", Toast.LENGTH_SHORT).show();
				}else
				{
					// 进行第二次网络请求，获取返回值为订单号、通知地址、商品号
					getDataFromNetzs();
					

				}
			}
		});
		
		
		
		return view;
		
	}

	/**
	 * Builds the plain text "user_id=…,flow_type=4,address_id=…" from fields set earlier by
	 * initData and requestData, and encrypts it. It then posts to the gbdone endpoint, and the
	 * reply goes to requestData1.
	 */
	private void getDataFromNetzs() {
		// 第1步，加密  user_id=用户ID,flow_type=4,address_id=收货地址ID
		String jiami_pay1 = "user_id="+user_id+",flow_type="+4+",address_id="+address_id;
		// 密文
		jiamihou_pay1 = DES3Utils.DESEncryption(jiami_pay1);
		
		onLoading();		
		// 2. 创建Volley的对象
		mNetUtil = NetUtils.getInstance(MyApplication.mContext);
		// 3. 创建请求对象
		StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://www.shop.example/Apis/index.php?m=Api&c=Order&a=gbdone", new Response.Listener<String>() {

			@Override
			public void onResponse(String data) {
				onSuccess();
				requestData1(data);
			}

		}, new Response.ErrorListener() {// 请求失败
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				onError();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {// 在这里设置需要post的参数
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("token", jiamihou_pay1);
				return params;
			}
		};

		// 4. 将请求添加到队列当中
		mNetUtil.addToRequestQueue(stringRequest);
		
	}
	

	/**
	 * Reads the status through LoginBean first. Only in the status 8 case, where the order fields
	 * exist, is the same reply parsed again as YunFeiBean. A status other than 1, 2, 4, 5, 7 or 8
	 * does nothing.
	 */
	private void requestData1(String data) {
		Gson gson=new Gson();
		LoginBean loginBean = gson.fromJson(data, LoginBean.class);
		loginBean.getMessage();
		int status = loginBean.getStatus();
		
		// 根据status的取值，进行判断
		if(status ==1)
		{
			// 购物车没有商品
			Toast.makeText(getApplicationContext(), "购物车没有商品", Toast.LENGTH_LONG).show();
		}
		else if(status==2)
		{
			// 请先登录
			Toast.makeText(getApplicationContext(), "亲，请先登录", Toast.LENGTH_LONG).show();
		}
		else if(status==5)
		{
			// Status 5 opens GuoBiPayActivity with only the status extra and closes this screen.
			Intent intent = new Intent(getApplicationContext(), GuoBiPayActivity.class);
			intent.putExtra("STATUS", 5);
			startActivity(intent);
			finish();
		}
		else if(status==4)
		{   // 自定义提示框
			// 1. 创建一个提示框
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// dialog is final so that the button listeners below can dismiss it.
			final AlertDialog dialog = builder.create();
			
			// 2. 将一个布局文件填充成View对象
			View view = View.inflate(getApplicationContext(), R.layout.my_dialog, null);
			tv_my_dialkog = (TextView) view.findViewById(R.id.tv_my_dialkog);
			tv_my_dialkog.setText("国币余额不足,请去购买商品兑换国币!");
			btn_input_pwd_cancel = (Button) view.findViewById(R.id.btn_input_pwd_cancel);
			btn_input_pwd_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 点击取消
					dialog.dismiss();
				}
			});
			btn_input_pwd_ok = (Button) view.findViewById(R.id.btn_input_pwd_ok);
			btn_input_pwd_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 点击确定
					startActivity(new Intent(getApplicationContext(), MainActivity.class));
					
					finish();
					dialog.dismiss();
				}
			});
			
			// 3. 把View添加SetView显示处理
			dialog.setCancelable(false);
			// Together with setCancelable(false) above, this means the back key cannot close the
			// dialog; the user must tap one of the two buttons.
			dialog.setView(view);
			dialog.show();
					
		}else if(status==7)
		{
			// Status 7 shows the server's own message and opens MainActivity without finishing
			// this screen.
			Toast.makeText(getApplicationContext(), loginBean.getMessage(), Toast.LENGTH_SHORT).show();
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
		}
		else if(status ==8)
		{
			// 跳转到指定的支付页面 ，同时需要传值
			YunFeiBean yunFeiBean = gson.fromJson(data, YunFeiBean.class);
			// Unlike the other branches, status 8 carries a result object. Its trade_no,
			// notify_url, order_id, ordsubject and integer all_price are all forwarded as extras
			// along with STATUS 8.
			YunFeiBean.ResultEntity result = yunFeiBean.getResult();
			
			String trade_no = result.getTrade_no();
			String notify_url = result.getNotify_url();
			String order_id = result.getOrder_id();
			String ordsubject = result.getOrdsubject();
			int all_price = result.getAll_price();
			
			Intent intent = new Intent(getApplicationContext(), GuoBiPayActivity.class);
			intent.putExtra("STATUS", 8);
			intent.putExtra("trade_no", trade_no);
			intent.putExtra("notify_url", notify_url);
			intent.putExtra("order_id", order_id);
			intent.putExtra("ordsubject", ordsubject);
			intent.putExtra("all_price", all_price);
			startActivity(intent);
			// finish removes the checkout screen, so returning from payment does not come back
			// here.
			finish();
		}
	}

	/**
	 * Builds the first token once; both getDataFromNet and the onRestart reload post this same
	 * value. For example, a user id of 12 gives the plain text "user_id=12,type=4" before
	 * encryption.
	 */
	@Override
	protected void initData() {
		// 设置标题
		mTv_name_safe.setText("确认订单");
		
		//1，获得到USER_ID
		user_id = ShardPreferenceUtils.getString(getApplicationContext(), "user_id", null);
		
		// 第1步，加密  user_id=用户ID,type=4
		jiami_canshu="user_id="+user_id+",type="+4;
		// 密文
		jiamihou_canshu = DES3Utils.DESEncryption(jiami_canshu);
		
		
		// 请求网络数据
		getDataFromNet();

	}

	/**
	 * Posts the checkout token to checkOutExchange. On success the reply is parsed by requestData,
	 * while a network failure only calls onError.
	 */
	protected void getDataFromNet() {
		
		onLoading();		
		// 2. 创建Volley的对象
		mNetUtil = NetUtils.getInstance(MyApplication.mContext);
		// 3. 创建请求对象
		StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://www.shop.example/Apis/index.php?m=Api&c=Order&a=checkOutExchange", new Response.Listener<String>() {

			@Override
			public void onResponse(String data) {
				onSuccess();
				requestData(data);
			}

		}, new Response.ErrorListener() {// 请求失败
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				onError();
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {// 在这里设置需要post的参数
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("token", jiamihou_canshu);
				return params;
			}
		};

		// 4. 将请求添加到队列当中
		mNetUtil.addToRequestQueue(stringRequest);

	}

	/**
	 * Only status 3 fills the screen. Status 2 opens Login and status 1 opens MainActivity, in
	 * both cases without finishing this one, and any other status leaves the views unchanged.
	 */
	private void requestData(String data) {
		Gson gson=new Gson();
		// 从此处得到了status
		LoginBean loginBean = gson.fromJson(data, LoginBean.class);
		int status = loginBean.getStatus();
		if(status==3)
		{
			// 如果购物车存在
			// 看是否有地址
			ConfirmOrderActivityBean confirmOrderActivityBean = gson.fromJson(data, ConfirmOrderActivityBean.class);
			
			ConfirmOrderActivityBean.ResultEntity result = confirmOrderActivityBean.getResult();
			
			List<ConfirmOrderActivityBean.ResultEntity.GoodsListEntity> goods_list = result.getGoods_list();
			
			ConfirmOrderActivityBean.ResultEntity.TotalEntity total = result.getTotal(); 
			
			ConfirmOrderActivityBean.ResultEntity.AddressEntity address = result.getAddress();
			
			// 判断如果地址存在，显示地址出来
			if(address!=null)
			{
				// 设置取得address_id的值
				address_id = address.getAddress_id();
				
				tv_tv1.setText("收件人 : "+address.getConsignee()+"  "+address.getTel());
				
				String province = address.getProvince();
				
				// The four municipalities skip the city part. For province 北京 the line reads
				// province, district, street, while other provinces add the city after the
				// province.
				if(province.equals("北京") || province.equals("上海") ||province.equals("天津") ||province.equals("重庆"))
				{
					// 直辖市不显示城市，直接显示区县
					tv_tv2.setText("收货地址 : "+address.getProvince()+" , "+address.getDistrict()+" , "+address.getAddress());
				}else
				{
					tv_tv2.setText("收货地址 : "+address.getProvince()+" , "+address.getCity()+"  "+address.getDistrict()+" , "+address.getAddress());
				}
			}else
			{
				// 如果没有地址存在，显示添加收货地址
				tv_tv1.setText("请先添加收货地址");
			}
			
			
			
			// 设置适配器
			list.addAll(goods_list)	;
			
			 // A new adapter is built on each successful load, always wrapping the same list
			 // field.
			 ConfirmOrderActivityAdapter adapter = new ConfirmOrderActivityAdapter(getApplicationContext(), list);
			 
			 pay_listview.setAdapter(adapter);
			 
			 // 显示收货信息布局
			 relativeLayout.setVisibility(View.VISIBLE);
			 
			 // 设置合计 ( 含运费 : YY 元 )
		    tv_heji.setText("合计 : "+total.getTotal_exchange_integral()+" 个国币"	);	
		    // The totals come from the total entity: the exchange integral is shown as the 国币 sum
		    // and the shipping price in yuan.
		    tv_yunfei.setText("( 含运费 : "+total.getShipping_price()+" 元 )"	);	
		}else if(status==2){
			// 如果用户没有登录，跳转到登录界面
			startActivity(new Intent(getApplicationContext(), Login.class));
		}else if(status==1)
		{// 如果购物车中没有东西，回到主界面
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
		}
	
	}
	
	/**
	 * List adapter over goods entries that reuses row views through a ViewHolder stored in each
	 * row's tag.
	 */
	public class ConfirmOrderActivityAdapter extends BaseAdapter
	{
		public Context context;
		public List<ConfirmOrderActivityBean.ResultEntity.GoodsListEntity> mList;
		
		public ConfirmOrderActivityAdapter(Context context,List<ConfirmOrderActivityBean.ResultEntity.GoodsListEntity> mList)
		{
			super();
			this.context =context;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolderConfrim = null;
			
			// A new row inflates the item layout and caches its six views in the tag. A recycled
			// row takes them back from the tag without calling findViewById again.
			if(convertView==null)
			{
				convertView = View.inflate(context, R.layout.confirm_orderactivity_adapter_item, null);
				viewHolderConfrim = new ViewHolder();
				
				viewHolderConfrim.ll_linearlayout_imagevi = (ImageView) convertView.findViewById(R.id.ll_linearlayout_imagevi);
				viewHolderConfrim.txt_describe = (TextView) convertView.findViewById(R.id.txt_describe);
				viewHolderConfrim.tv_jiageq = (TextView) convertView.findViewById(R.id.tv_jiageq);
				viewHolderConfrim.tv_sellnum = (TextView) convertView.findViewById(R.id.tv_sellnum);
				viewHolderConfrim.yunfei11 = (TextView) convertView.findViewById(R.id.yunfei11);
				viewHolderConfrim.tv_chima = (TextView) convertView.findViewById(R.id.tv_chima);
				
				convertView.setTag(viewHolderConfrim);
			}else{
				viewHolderConfrim = (ViewHolder) convertView.getTag();
			}
			
			ConfirmOrderActivityBean.ResultEntity.GoodsListEntity goodsListEntityBean = mList.get(position);
			
			ImageLoader.getInstance().displayImage(goodsListEntityBean.getGoods_thumb(), viewHolderConfrim.ll_linearlayout_imagevi,ImageLoaderOptions.fadein_options);
			viewHolderConfrim.txt_describe.setText(goodsListEntityBean.getGoods_name());
			viewHolderConfrim.tv_jiageq.setText(goodsListEntityBean.getExchange_integral());
	 		viewHolderConfrim.tv_sellnum.setText(goodsListEntityBean.getGoods_number()+" 个");
	 		viewHolderConfrim.yunfei11.setText("运费 : "+goodsListEntityBean.getShipping_price());
	 		// Cleared on every bind so that a recycled row keeps no text from an earlier item.
	 		viewHolderConfrim.tv_chima.setText("");
	 		
			return convertView;
		}
		class ViewHolder
		{
			public TextView yunfei11;
			public TextView txt_describe;
			public TextView tv_jiageq;
			public TextView tv_sellnum;
			public TextView tv_chima;
			public ImageView ll_linearlayout_imagevi;
		}
	}


   // 点击手机的返回键，弹出确认框
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and turned into the confirmation dialog. Every other key goes
		// to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			showDialog();
			// 由确认框决定是否退出
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
  
	/**
	 * Exit confirmation shared by the header back button and the hardware back key. Only the
	 * confirm button finishes the activity, and the dialog cannot be dismissed by any means other
	 * than its two buttons.
	 */
	public void showDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dialog = builder.create();
		View view = View.inflate(getApplicationContext(), R.layout.my_dialog, null);
		
		TextView tv_my_dialkog = (TextView) view.findViewById(R.id.tv_my_dialkog);
		tv_my_dialkog.setText("便宜不等人,请三思而行~");
		
		Button btn_input_pwd_cancel = (Button) view.findViewById(R.id.btn_input_pwd_cancel);
		btn_input_pwd_cancel.setText("我再想想");
		btn_input_pwd_cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 点击取消
						dialog.dismiss();
					}
				});
		
		Button btn_input_pwd_ok = (Button) view.findViewById(R.id.btn_input_pwd_ok);
		btn_input_pwd_ok.setText("去意已决");
		btn_input_pwd_ok.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						GuoBiActivity.this.finish();
						dialog.dismiss();
					}
				});
		
		dialog.setView(view);
		dialog.setCancelable(false);
		dialog.show();
	}


 }
