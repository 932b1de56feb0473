/*
 * Gold-coin top-up screen. Six radio buttons pick an amount, and tapping the Alipay row sends that
 * amount to the server and passes the server's order data to ChongZhiActivity. Each radio click
 * stores its label, minus the last character, in money1 and shows it in tv_money. money1 stays
 * null until one is clicked, and the Alipay branch checks for that. getDataFromNet encrypts the
 * user id and amount into a single token and posts it. On a reply whose status is not 1, it starts
 * the payment screen with four order fields.
 */
package com.norrarix.shop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.norrarix.shop.Application.MyApplication;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.DES3Utils;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.Utils.ShardPreferenceUtils;
import com.norrarix.shop.alipay.sdk.pay.demo.ChongZhiActivity;
import com.norrarix.shop.bean.ChongZhiBean;
import com.norrarix.shop.bean.LoginBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 金币充值
 */
public class Gold_recharge extends ActivityForCenter implements View.OnClickListener {

	private RadioButton RadioButton1;
	private RadioButton RadioButton2;
	private RadioButton RadioButton3;
	private RadioButton RadioButton4;
	private RadioButton RadioButton5;
	private RadioButton RadioButton6;
	
	private Button property_back;
	private TextView tv_money;
	/**
	 * Full label text of the last radio button clicked. money1 holds the same text with its final
	 * character removed.
	 */
	private String money;
	private String money1;
	
	private RelativeLayout rl_weixinpay;
	private RelativeLayout rl_Alipay;
	private NetUtils mNetUtil;
	
	private String user_id;
	/**
	 * DES3-encrypted form of the user id and amount. It is written in getDataFromNet before the
	 * request is queued and read back in getParams.
	 */
	private String jiamuhouzaixian;
	private ImageButton popWindow;

	@Override
	protected void initData() {
		onSuccess();
		//返回键
		mIv_back_safe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), My_property.class));
				Gold_recharge.this.finish();
			}
		});
		
		mTv_name_safe.setText("我的资产");
		
	}

	@Override
	protected View getView() {
		// Every radio button and the Alipay row send their clicks to this activity's onClick,
		// which dispatches on the view id.
		View view = View.inflate(getApplicationContext(), R.layout.my_property_detail3 , null);
		
		tv_money = (TextView) view.findViewById(R.id.tv_money);
		RadioButton1 = (RadioButton) view.findViewById(R.id.RadioButton1);
		RadioButton1.setOnClickListener(this);
		
		RadioButton2 = (RadioButton) view.findViewById(R.id.RadioButton2);
		RadioButton2.setOnClickListener(this);
		
		RadioButton3 = (RadioButton) view.findViewById(R.id.RadioButton3);
		RadioButton3.setOnClickListener(this);
		
		RadioButton4 = (RadioButton) view.findViewById(R.id.RadioButton4);
		RadioButton4.setOnClickListener(this);
		
		RadioButton5 = (RadioButton) view.findViewById(R.id.RadioButton5);
		RadioButton5.setOnClickListener(this);
		
		RadioButton6 = (RadioButton) view.findViewById(R.id.RadioButton6);
		RadioButton6.setOnClickListener(this);
		
		rl_Alipay = (RelativeLayout) view.findViewById(R.id.rl_Alipay);
		rl_Alipay.setOnClickListener(this);
		
		
		return view;
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RadioButton1:
			money = (String) RadioButton1.getText();
			// Drops the last character of the label, so a label of "100元" becomes "100". This
			// trimmed text is both shown and sent as the amount.
			money1 = money.substring(0,money.length()-1);
			tv_money.setText(money1);
			break;
			
		case R.id.RadioButton2:
			money = (String) RadioButton2.getText();
			money1 = money.substring(0,money.length()-1);
			tv_money.setText(money1);
			break;
			
		case R.id.RadioButton3:
			money = (String) RadioButton3.getText();
			money1 = money.substring(0,money.length()-1);
			tv_money.setText(money1);
			break;
			
		case R.id.RadioButton4:
			money = (String) RadioButton4.getText();
			money1 = money.substring(0,money.length()-1);
			tv_money.setText(money1);
			break;
			
		case R.id.RadioButton5:
			money = (String) RadioButton5.getText();
			money1 = money.substring(0,money.length()-1);
			tv_money.setText(money1);
			break;
			
		case R.id.RadioButton6:
			money = (String) RadioButton6.getText();
			money1 = money.substring(0,money.length()-1);
			tv_money.setText(money1);
			break;
			
		case R.id.rl_Alipay:
			// No amount has been picked yet, because money1 is only set by a radio click. The
			// request is skipped and the user is prompted instead.
			if (money1 == null) {
				Toast.makeText(getApplicationContext(), "请选择充值金额", Toast.LENGTH_SHORT).show();
				break;
			}
			getDataFromNet();
			break;

		default:
			break;
		}
	}

	/**
	 * Reads user_id from shared preferences at call time. If none is stored, the plain text reads
	 * "user_id=null", since string concatenation prints null. The token is built before the
	 * request is queued, so getParams finds it set when Volley calls it.
	 */
	protected void getDataFromNet() {
		onLoading();
		
		//GET user_id
		user_id = ShardPreferenceUtils.getString(MyApplication.mContext, "user_id", null);
		
		//加密前的在线支付参数，将它加密过后才传到服务器端
		String jiamizaixian = "user_id="+user_id+",amount="+money1;
		//get jiamuhouzaixian
		jiamuhouzaixian = DES3Utils.DESEncryption(jiamizaixian);
		
		mNetUtil = NetUtils.getInstance(getApplicationContext());
		StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://www.shop.example/Apis/index.php?m=Api&c=User&a=get_recharge_info", new Response.Listener<String>() {
			
			@Override
			public void onResponse(String data) {
				onSuccess();
				Gson gson=new Gson();
				//为了得到status
				LoginBean loginBean = gson.fromJson(data, LoginBean.class);
				// Any status other than 1 is treated as an order and the reply is parsed again as
				// ChongZhiBean. A status of 1 leaves the screen as it is, with no message.
				if (loginBean.getStatus() != 1) {
					//采用支付宝支付
					ChongZhiBean chongZhiBean = gson.fromJson(data, ChongZhiBean.class);
					//得到result
					ChongZhiBean.ResultEntity result = chongZhiBean.getResult();
					String pay_order_sn = result.getPay_order_sn();
					String ali_pay_order_sn = result.getAli_pay_order_sn();
					String amount = result.getAmount();
					String notify_url = result.getNotify_url();
					
					// Passes the four order fields as string extras, each keyed by its own name.
					Intent intent = new Intent(getApplicationContext(), ChongZhiActivity.class);
					intent.putExtra("pay_order_sn", pay_order_sn);
					intent.putExtra("ali_pay_order_sn", ali_pay_order_sn);
					intent.putExtra("amount", amount);
					intent.putExtra("notify_url", notify_url);
					startActivity(intent);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				onError();
			}
		}){

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> hashMap=new HashMap<String, String>();
				// The only POST field is the encrypted token. The user id and amount are not sent
				// in plain form.
				hashMap.put("token", jiamuhouzaixian);
				return hashMap;
			}
			
		};
		mNetUtil.addToRequestQueue(stringRequest);
	}

}
