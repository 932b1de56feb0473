/*
 * Runs the payment step for an order and picks its screen from the integer STATUS extra of the
 * launching intent. Status 5 shows the success panels and starts a countdown at once. Status 8
 * opens a modal dialog where the user can pay with gold coins through a POST to the order API, or
 * pass the order on to PayDemoActivity. The gold-coin reply goes to requestData, whose status 4
 * shows the same success panels. The shared TimerTask and the isClose flag let the automatic
 * return to MyFormActivity and the user's own exits work together.
 */
package com.norrarix.shop.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.norrarix.shop.alipay.sdk.pay.demo.PayDemoActivity;
import com.norrarix.shop.bean.LoginBean;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class GuoBiPayActivity extends ActivityForCenter {
	private LinearLayout ll_hhhjdjdsj;
	private LinearLayout ll_daojishi;
	private RelativeLayout rl_gongxi;

	private AlertDialog dialog;
	private RelativeLayout rl_address_set;
	private ImageView iv_chahao;
	private RelativeLayout rl_zhifuabopay;
	private RelativeLayout rl_weixinpay;
	private String user_id;
	private String order_id;
	private String ordsubject;
	private NetUtils mNetUtil;
	/**
	 * Encrypted token built in the status 8 branch; it is the only parameter of the gold-coin
	 * POST.
	 */
	private String jinbijiamihou;
	private String jiamihou_pay1;
	private String trade_no;
	private String notify_url;
	/**
	 * Text form of the all_price extra, because PayDemoActivity receives the price as a string
	 * extra.
	 */
	private String string_all_price;
	private TextView tv_my_dialkog;
	private Button btn_input_pwd_cancel;
	private Button btn_input_pwd_ok;
	private boolean myboolean = false;

	public static final String DIZHI = "addess";

	@Override
	protected View getView() {
		View view = View.inflate(getApplicationContext(), R.layout.guobipayactivity, null);
		// Exits to the order list and sets isClose, so the countdown will not start MyFormActivity
		// a second time.
		mIv_back_safe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), MyFormActivity.class));
				finish();
				isClose=true;
			}
		});
		rl_gongxi = (RelativeLayout) view.findViewById(R.id.rl_gongxi);
		ll_daojishi = (LinearLayout) view.findViewById(R.id.ll_daojishi);
		tv_kskskk = (TextView) view.findViewById(R.id.tv_kskskk);
		tv_jishi = (TextView) view.findViewById(R.id.tv_jishi);
		 ll_hhhjdjdsj = (LinearLayout) view.findViewById(R.id.ll_hhhjdjdsj);
		 into_myform = (TextView) view.findViewById(R.id.into_myform);
		return view;
	}

	private TextView tv_kskskk;

	private TextView tv_jishi;

	private TextView into_myform;

	private Timer timer;
	// 1 是金币不足 2 订单不存在 3 数据操作异常 4 支付成功
	@Override
	protected void onRestart() {
		super.onRestart();
		// The activity keeps the same intent, so initData reads the same STATUS again each time it
		// comes back from the background; with status 8 a new payment dialog is built and shown.
		initData();
	}
	@Override
	protected void initData() {
	 
		 mTv_name_safe.setText("付款");
		 user_id = ShardPreferenceUtils.getString(getApplicationContext(), "user_id", null);
		 Intent intent = getIntent();
		// A missing extra gives -1, which falls to default: only the title is set and no panel or
		// dialog appears.
		int status = intent.getIntExtra("STATUS", -1);
		Log.e("tag", "status=" + status);
		switch (status) {
		case 5:// 金币支付成功
			
			onSuccess();
			rl_gongxi.setVisibility(View.VISIBLE);
			ll_daojishi.setVisibility(View.VISIBLE);
			ll_hhhjdjdsj.setVisibility(View.VISIBLE);
			into_myform.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(getApplicationContext(), MyFormActivity.class));
					finish();
					isClose=true;
				}
			});
			// onRestart runs this again: the countdown already scheduled keeps running
			if (timer == null) {
				timer = new Timer();
				timer.schedule(task, 1000, 1000);
			}
			break;
		case 8:// 弹出框
			trade_no = intent.getStringExtra("trade_no");
			notify_url = intent.getStringExtra("notify_url");
			order_id = intent.getStringExtra("order_id");
			 ordsubject = intent.getStringExtra("ordsubject");
			// A missing all_price gives -1, so both the token and the price passed on carry -1.
			int all_price = intent.getIntExtra("all_price", -1);
			 string_all_price= all_price+"";
			// Example: user_id "7", order_id "35", ordsubject "A1", price 1200 give
			// "user_id=7,order_id=35,order_sn=A1,total_fee=1200"; an unset stored user_id appears
			// as "user_id=null".
			String jinbijiami =("user_id="+user_id+",order_id="+order_id+",order_sn="+ordsubject+",total_fee="+all_price);
			jinbijiamihou = DES3Utils.DESEncryption(jinbijiami);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The dialog is created before its content view so the click listeners below can
			// dismiss it. Because setCancelable(false) is set, back presses and outside touches
			// leave it open.
			dialog = builder.create();
			View view = View.inflate(this, R.layout.my_dialog_yunfei, null);
			rl_address_set = (RelativeLayout) view.findViewById(R.id.rl_address_set);
			iv_chahao = (ImageView) view.findViewById(R.id.iv_chahao);
			iv_chahao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					startActivity(new Intent(getApplicationContext(), MyFormActivity.class));
					finish();
				}
			});
			rl_address_set.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The callbacks below call onSuccess or onError. Volley delivers them on the
					// main thread, so requestData can change views directly.
					onLoading();
					mNetUtil = NetUtils.getInstance(MyApplication.mContext);
					StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/Apis/index.php?m=Api&c=Order&a=pay",
							new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									onSuccess();
									requestData(response);
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									onError();
								}
							}) {
						// 添加参数
						protected java.util.Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> map = new HashMap<String, String>();
							map.put("token", jinbijiamihou);
							return map;
						};
					};
					mNetUtil.addToRequestQueue(request);
				}
			});
			rl_zhifuabopay = (RelativeLayout) view.findViewById(R.id.rl_zhifuabopay);
			rl_zhifuabopay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), PayDemoActivity.class);
					intent.putExtra("notify_url", notify_url);
					intent.putExtra("all_price", string_all_price);
					intent.putExtra("trade_no", trade_no);
					intent.putExtra("ordsubject", ordsubject);
					startActivity(intent);
					dialog.dismiss();
					finish();
				}
			});
			dialog.setCancelable(false);
			dialog.setView(view);
			dialog.show();
			break;
		default:
			break;
		}

	}

	private void requestData(String response) {
		Gson gson = new Gson();
		// Only getStatus and getMessage of the parsed bean are read; a status not listed below
		// does nothing and leaves the payment dialog open.
		LoginBean jiexiJsonForLogin = gson.fromJson(response, LoginBean.class);
		int status2 = jiexiJsonForLogin.getStatus();
		if (status2 == 1) {// 余额不足
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final AlertDialog  dialog2 = builder.create();
			View view = View.inflate(getApplicationContext(), R.layout.my_dialog, null);
			tv_my_dialkog = (TextView) view.findViewById(R.id.tv_my_dialkog);
			tv_my_dialkog.setText("金币余额不足,是否前去充值?");
			btn_input_pwd_cancel = (Button) view.findViewById(R.id.btn_input_pwd_cancel);// 取消
			btn_input_pwd_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog2.dismiss();
				}
			});
			btn_input_pwd_ok = (Button) view.findViewById(R.id.btn_input_pwd_ok);// 确定
			btn_input_pwd_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The user can open recharge while the payment dialog is also closed;
					// onRestart later rebuilds that dialog from the unchanged intent.
					startActivity(new Intent(getApplicationContext(), Gold_recharge.class));
					dialog2.dismiss();
					dialog.dismiss();
				}
			});
			dialog2.setCancelable(false);
			dialog2.setView(view);
			dialog2.show();

		} else if (status2 == 2) {// 当前订单不存在
			Toast.makeText(getApplicationContext(), "当前订单不存在,请重新下单", Toast.LENGTH_SHORT).show();
			finish();
		} else if (status2 == 3) {// 数据操作异常
			Toast.makeText(getApplicationContext(), "当前数据操作异常", Toast.LENGTH_SHORT).show();
			finish();
		} else if (status2 == 4) {// 支付成功
			// Success closes the payment dialog and wires the back icon and link again, each one
			// setting isClose before leaving.
			dialog.dismiss();
			rl_gongxi.setVisibility(View.VISIBLE);
			ll_daojishi.setVisibility(View.VISIBLE);
			ll_hhhjdjdsj.setVisibility(View.VISIBLE);
			mIv_back_safe.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(getApplicationContext(), MyFormActivity.class));
					finish();
					isClose=true;
				}
			});
			into_myform.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), MyFormActivity.class);
					startActivity(intent);
					finish();
					isClose=true;
				}
			});
			timer = new Timer();
			timer.schedule(task, 1000, 1000);
		} else if (status2 == 7) {
			Toast.makeText(getApplicationContext(), jiexiJsonForLogin.getMessage(), Toast.LENGTH_SHORT).show();
			startActivity(new Intent(getApplicationContext(), MyFormActivity.class));
		} else if (status2 == 8) {
			Toast.makeText(getApplicationContext(), jiexiJsonForLogin.getMessage(), Toast.LENGTH_SHORT).show();
			startActivity(new Intent(getApplicationContext(), MyFormActivity.class));
		}
	}

	/**
	 * Seconds left on the countdown. Each tick takes one off before showing it, so the user sees
	 * 14 down to 0, about one per second.
	 */
	private int recLen = 15;
	TimerTask task = new TimerTask() {
		@Override
		public void run() {

			// TimerTask runs on the timer's own thread, so the text change and navigation are
			// posted to the UI thread.
			runOnUiThread(new Runnable() { // UI thread
				@Override
				public void run() {
					recLen--;
					tv_jishi.setText("" + recLen);
					// Example: the fifteenth tick drops recLen from 1 to 0, which stops the timer
					// and ends the countdown.
					if (recLen < 1) {
						timer.cancel();
						 
						if(!isClose){
							Intent intent = new Intent(getApplicationContext(), MyFormActivity.class);
							startActivity(intent);
							finish();
						}
							
					}
				}
			});
		}
	};
	/**
	 * Set by every manual exit to the order list, so the expired countdown does not open it again.
	 */
	private boolean isClose;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always leads to the order list instead of the previous screen, and isClose stops
		// the countdown from navigating afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(getApplicationContext(),MyFormActivity.class));
			finish();
			isClose=true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
