/*
 * An activity that edits one saved shipping address. getView inflates the form and wires the
 * listeners. initData fills the form from the launching intent's extras. Pressing the save button
 * validates the fields, joins them into one comma-separated key=value string, encrypts it with
 * DES3Utils and posts it as a single "token" parameter. The checkbox listener keeps is_default
 * current for that request. The toolbar back button, the back key and a successful save each open
 * MyAddress and finish this screen.
 */
package com.norrarix.shop.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.norrarix.shop.Utils.CommonUtils;
import com.norrarix.shop.Utils.DES3Utils;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.Utils.ShardPreferenceUtils;
import com.norrarix.shop.bean.LoginBean;

import java.util.HashMap;
import java.util.Map;

public class BianJiAddress extends ActivityForCenter implements View.OnClickListener {

	private LinearLayout my_set_buyaddress_sheng_linear;
	private TextView my_set_buyaddress_sheng;
	private EditText my_set_buyaddress_jiequ;

	private EditText my_set_buyaddress_name;

	private EditText my_set_buyaddress_phone;

	private Button my_set_buyaddress_address_btn;

	private CheckBox my_set_address_checkbox;

	private String myprovinces;

	private String user_id;
	private String jiamihoudizhiff;
	/**
	 * Default flag sent to the server: 1 when the checkbox is ticked, 2 when not. Only the
	 * checkbox listener changes it.
	 */
	private int is_default = 2;

	private String name;
	private String namef;
	private String phone;
	private String address;
	private String nunmber;
	private String sheng;
	private String shi;
	private String qun;
	private String xiangxi;
	private String address_id;
	private NetUtils mNetUtil;

	/**
	 * Default flag received from the caller. It is -1 when the extra is absent, and only the value
	 * 1 ticks the checkbox.
	 */
	private int is_defaultt;

	/**
	 * The province, city and district ids below come from the intent. They are sent unchanged,
	 * because this screen has no way to edit them.
	 */
	private String shengAddress_id;

	private String shiAddress_id;

	private String quAddress_id;

	@Override
	protected View getView() {
		View view = View.inflate(getApplicationContext(), R.layout.my_address_details, null);
		

		// The back button returns explicitly to the MyAddress list rather than to whatever screen
		// is below this one.
		mIv_back_safe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),MyAddress.class));
				finish();
			}
			
			
		});
		my_set_buyaddress_sheng_linear = (LinearLayout) view.findViewById(R.id.my_set_buyaddress_sheng_linear);
		my_set_buyaddress_sheng_linear.setOnClickListener(this);
		my_set_buyaddress_sheng = (TextView) view.findViewById(R.id.my_set_buyaddress_sheng);
		my_set_buyaddress_jiequ = (EditText) view.findViewById(R.id.my_set_buyaddress_jiequ);
		my_set_buyaddress_name = (EditText) view.findViewById(R.id.my_set_buyaddress_name);
		my_set_buyaddress_phone = (EditText) view.findViewById(R.id.my_set_buyaddress_phone);
		my_set_address_checkbox = (CheckBox) view.findViewById(R.id.my_set_address_checkbox);

		// The listener is attached before initData calls setChecked, so prefilling the checkbox
		// also updates is_default.
		my_set_address_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					is_default = 1;
				} else {
					is_default = 2;
				}
			}
		});
		my_set_buyaddress_address_btn = (Button) view.findViewById(R.id.my_set_buyaddress_address_btn);
		my_set_buyaddress_address_btn.setOnClickListener(this);

		return view;
	}

	@Override
	protected void initData() {
		onSuccess();
		// Returns null when no user id is stored, and the request string then carries the text
		// "null".
		user_id = ShardPreferenceUtils.getString(getApplicationContext(), "user_id", null);
		mTv_name_safe.setText("新增收货地址");
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		nunmber = intent.getStringExtra("nunmber");
		sheng = intent.getStringExtra("sheng");
		shi = intent.getStringExtra("shi");
		qun = intent.getStringExtra("qun");

		is_defaultt = intent.getIntExtra("is_default", -1);

		xiangxi = intent.getStringExtra("xiangxi");
		address_id = intent.getStringExtra("address_id");

		shengAddress_id = intent.getStringExtra("shengAddress_id");
		shiAddress_id = intent.getStringExtra("shiAddress_id");
		quAddress_id = intent.getStringExtra("quAddress_id");

		// Java string concatenation turns a missing extra into the text "null", for example "null
		// , null , null".
		myprovinces = sheng + " , " +shi + " , " +qun;

		if (is_defaultt == 1) {
			// When the box goes from unchecked to checked, this fires the listener and sets
			// is_default to 1. Leaving it unchecked keeps the initial 2.
			my_set_address_checkbox.setChecked(true);
		} else {
			my_set_address_checkbox.setChecked(false);
		}

		my_set_buyaddress_jiequ.setText(xiangxi);
		my_set_buyaddress_name.setText(name);
		my_set_buyaddress_phone.setText(nunmber);

		if (myprovinces != null) {
			my_set_buyaddress_sheng.setText(myprovinces);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_set_buyaddress_sheng_linear:
			// This screen is finished, so any text typed here is not kept when the region picker
			// opens.
			Intent intent1 = new Intent(getApplicationContext(), AddAddressActivity.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.my_set_buyaddress_address_btn:

			address = my_set_buyaddress_jiequ.getText().toString().trim();
			namef = my_set_buyaddress_name.getText().toString().trim();
			phone = my_set_buyaddress_phone.getText().toString().trim();
			// The phone is sent both as mobile and as tel, and country is fixed at 1. Example:
			// "user_id=7,consignee=A,country=1,province=2,city=3,district=4,address=B,mobile=1...,is_default=1,tel=1...,address_id=9".
			String jiamidizhiff = "user_id=" + user_id +",consignee="+namef+",country=1" + ",province=" + shengAddress_id + ",city=" + shiAddress_id + ",district=" + quAddress_id
					+  ",address=" + address+",mobile="+phone+",is_default="+is_default+",tel="+phone + ",address_id="+address_id;
			jiamihoudizhiff = DES3Utils.DESEncryption(jiamidizhiff);
			// No request is sent if the street, the name or myprovinces is empty, or if
			// CommonUtils.isPhoneNumberValid rejects the phone. The user gets one combined message
			// instead.
			if (myprovinces.length() < 1 || address.length() < 1 || namef.length() < 1||!CommonUtils.isPhoneNumberValid(phone)) {
				Toast.makeText(getApplicationContext(), "请输入正确的地址,姓名,联系方式", Toast.LENGTH_LONG).show();

			} else {

				onLoading();

				// NetUtils is obtained through getInstance with the application context, so the
				// request outlives this activity's context.
				mNetUtil = NetUtils.getInstance(MyApplication.mContext);

				StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop.example/Apis/index.php?m=Api&c=User&a=editaddress",
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								onSuccess();
								Gson	gson = new Gson();

								// Only the status field of the reply is used, so it is read
								// through the generic LoginBean. A status of 0 means the save
								// succeeded.
								LoginBean loginBean = gson.fromJson(response, LoginBean.class);

								int status = loginBean.getStatus();
								if (status == 0) {
									Toast.makeText(getApplicationContext(), "添加地址成功", Toast.LENGTH_SHORT).show();
									startActivity(new Intent(getApplicationContext(),MyAddress.class));
									finish();
								} else {
									Toast.makeText(getApplicationContext(), "添加地址失败,请重新添加或没有修改地址", Toast.LENGTH_SHORT).show();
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
						Map<String, String> param = new HashMap<String, String>();
						// The whole address travels in this single encrypted "token" field, which
						// is filled in just before the request is queued.
						param.put("token", jiamihoudizhiff);
						return param;
					}
					
				};
				mNetUtil.addToRequestQueue(request);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the MyAddress list and finishes this screen. super.onKeyDown still runs
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			startActivity(new Intent(getApplicationContext(),MyAddress.class));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
