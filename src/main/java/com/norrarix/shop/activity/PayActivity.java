/*
 * Loads payment details for one order and lets the user pay either from the account balance or
 * through PayDemoActivity. The order id arrives as the ADDRESS extra. getDataFromNet encodes
 * "user_id=<id>,order_id=<id>", posts it as token, and requestData branches on the status code;
 * for status 3 it stores trade_no, ordsubject, all_price, notify_url and user_money in fields.
 * getNetJinBi reads those fields to post a second encoded token, and requestData12 then chooses a
 * recharge prompt, an error toast or PaySuccessActivity. The rl_zhifuabopay click forwards the
 * same fields as extras, onRestart repeats the first request, and both the back icon and the back
 * key open one leave-confirmation dialog.
 */
package com.norrarix.shop.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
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
import com.norrarix.shop.bean.DaiFuKuanBean;
import com.norrarix.shop.bean.LoginBean;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends ActivityForCenter implements View.OnClickListener {

    private TextView textView2;
    private TextView textView4;
    private String str;
    private TextView tv_gold_pay;
    private String user_money;
    /**
     * String form of all_price set in requestData, sent as the all_price extra.
     */
    private String string_all_price;
    private String order_id;
    private String trade_no;
    private String ordsubject;
    /**
     * Plain token text for the balance payment; jinbijiamihou holds its encoded form, which
     * getParams reads.
     */
    private String jinbijiami;
    private double all_price;
    private String jinbijiamihou;
    private Button btn_input_pwd_cancel;
    private Button btn_input_pwd_ok;
    private NetUtils mNetUtil;
    private String mDesc;
    private TextView tv_my_dialkog;
    private String notify_url;
    private RelativeLayout rl_zhifuabopay;
    private RelativeLayout rl_weixinpay;
    private RelativeLayout rl_address_set;
    /**
     * Intent extra key whose value this screen uses as the order id.
     */
    public static final String ADDRESS = "address";
    private String jiamihoupay;
    private String jiamipay;
    private String user_id;
    public static final String REC_ID = "rec_id";

    @Override
    protected View getView() {
        View view = View.inflate(getApplicationContext(), R.layout.activity_pay, null);
        mIv_back_safe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon asks for confirmation instead of finishing directly.
                showDialog();
            }
        });

        textView4 = (TextView) view.findViewById(R.id.textView4);
        textView2 = (TextView) view.findViewById(R.id.textView2);
        tv_gold_pay = (TextView) view.findViewById(R.id.tv_gold_pay);

        rl_address_set = (RelativeLayout) view.findViewById(R.id.rl_address_set);
        rl_address_set.setOnClickListener(this);
        rl_zhifuabopay = (RelativeLayout) view.findViewById(R.id.rl_zhifuabopay);
        rl_zhifuabopay.setOnClickListener(this);
        return view;
    }

    @Override
    protected void initData() {
        mTv_name_safe.setText("付款");
        getDataFromNet();
    }

    private void getDataFromNet() {
        // Read on each call, including from onRestart, so the same intent's order id is reused
        // every time.
        order_id = getIntent().getStringExtra(ADDRESS);
        user_id = ShardPreferenceUtils.getString(MyApplication.mContext, "user_id", null);
        // For user 12 and order 34 this gives "user_id=12,order_id=34" before encoding.
        jiamipay = "user_id=" + user_id + "," + "order_id=" + order_id;
        jiamihoupay = DES3Utils.DESEncryption(jiamipay);
        onLoading();
        mNetUtil = NetUtils.getInstance(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Method.POST, "https://www.shop.example/Apis/index.php?m=Api&c=Order&a=orderPay", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                onSuccess();
                // requestData decides what to show from the status field of the body.
                requestData(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", jiamihoupay);
                return map;
            }
        };
        mNetUtil.addToRequestQueue(stringRequest);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen, for example from Gold_recharge, fetches the order again so
        // the shown balance and price are refreshed.
        getDataFromNet();
    }

    private void requestData(String s) {
        Gson gson = new Gson();
        // The body is first read as LoginBean only to get status and message; for status 3 it is
        // parsed again as DaiFuKuanBean to reach the result fields.
        LoginBean loginBean = gson.fromJson(s, LoginBean.class);
        int status = loginBean.getStatus();
        // Status 1 and 2 zero the three amount views and show a toast; the payment fields are not
        // touched, so they stay null or keep values from an earlier load.
        if (status == 1) {
            loginBean.getMessage();
            textView2.setText("0  元 ");
            textView4.setText("0  元 ");
            tv_gold_pay.setText("0 元 ");
            Toast.makeText(getApplicationContext(), "订单没有商品", Toast.LENGTH_SHORT).show();
        } else if (status == 2) {
            loginBean.getMessage();

            textView2.setText("0");
            textView4.setText("0");
            tv_gold_pay.setText("0 元 ");
            Toast.makeText(getApplicationContext(), "用户不存在", Toast.LENGTH_SHORT).show();

        } else if (status == 3) {
            DaiFuKuanBean daiFuKuanBean = gson.fromJson(s, DaiFuKuanBean.class);
            daiFuKuanBean.getMessage();
            user_money = daiFuKuanBean.getResult().getUser_money();
            trade_no = daiFuKuanBean.getResult().getTrade_no();
            ordsubject = daiFuKuanBean.getResult().getOrdsubject();
            // all_price is a double, so its string form always has a decimal part: 12.5 becomes
            // "12.5" and 10 becomes "10.0".
            all_price = daiFuKuanBean.getResult().getAll_price();
            notify_url = daiFuKuanBean.getResult().getNotify_url();
            string_all_price = all_price + "";
            textView2.setText(daiFuKuanBean.getResult().getAll_price() + "");
            // textView2 shows the total price, textView4 the order number and tv_gold_pay the
            // user's balance.
            textView4.setText(daiFuKuanBean.getResult().getOrder_number() + "");
            tv_gold_pay.setText(user_money + " 元 ");
        } else if (status == 7 || status == 8) {
            String message = loginBean.getMessage();
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getApplicationContext(), MyFormActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rl_address_set:
                // Starts the balance payment, which uses the fields stored by requestData.
                getNetJinBi();
                break;
            case R.id.rl_zhifuabopay:
                // Forwards the values stored by requestData; until a status 3 response arrives
                // they are null.
                Intent intent1 = new Intent(getApplicationContext(), PayDemoActivity.class);
                intent1.putExtra("notify_url", notify_url);
                intent1.putExtra("all_price", string_all_price);
                intent1.putExtra("trade_no", trade_no);
                intent1.putExtra("ordsubject", ordsubject);
                startActivity(intent1);
                finish();
                finish();
                break;
            default:
                break;
        }
    }

    private void getNetJinBi() {
        onLoading();
        // Built at click time; for example user 12, order 34, ordsubject A1 and total 12.5 give
        // "user_id=12,order_id=34,order_sn=A1,total_fee=12.5". ordsubject goes out under the name
        // order_sn.
        jinbijiami = "user_id=" + user_id + "," + "order_id=" + order_id + "," + "order_sn=" + ordsubject + "," + "total_fee=" + all_price;
        jinbijiamihou = DES3Utils.DESEncryption(jinbijiami);
        mNetUtil = NetUtils.getInstance(MyApplication.mContext);
        StringRequest stringRequest = new StringRequest(Method.POST, "https://www.shop.example/Apis/index.php?m=Api&c=Order&a=pay", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                onSuccess();
                requestData12(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", jinbijiamihou);
                return map;
            }
        };
        mNetUtil.addToRequestQueue(stringRequest);
    }

    private void requestData12(String s) {
        Gson gson = new Gson();
        LoginBean loginBean = gson.fromJson(s, LoginBean.class);
        // Status 1 opens a dialog offering Gold_recharge, 2 and 3 show error toasts, 4 opens
        // PaySuccessActivity and finishes, and 7 or 8 show the message and open MyFormActivity;
        // any other code does nothing.
        int status = loginBean.getStatus();
        if (status == 1) {

            // Built on the activity rather than the application context, since an AlertDialog
            // needs an activity window.
            AlertDialog.Builder builder2 = new AlertDialog.Builder(PayActivity.this);
            final AlertDialog dialog2 = builder2.create();
            View dialogView = View.inflate(getApplicationContext(), R.layout.my_dialog, null);
            tv_my_dialkog = (TextView) dialogView.findViewById(R.id.tv_my_dialkog);
            tv_my_dialkog.setText("金币余额不足,是否前去充值?");
            btn_input_pwd_cancel = (Button) dialogView.findViewById(R.id.btn_input_pwd_cancel);
            btn_input_pwd_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog2.dismiss();
                }
            });
            btn_input_pwd_ok = (Button) dialogView.findViewById(R.id.btn_input_pwd_ok);
            btn_input_pwd_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On return from the recharge screen, onRestart fetches the order again.
                    startActivity(new Intent(getApplicationContext(), Gold_recharge.class));
                    dialog2.dismiss();
                }
            });
            // Not cancelable, so only its two buttons close it.
            dialog2.setCancelable(false);
            dialog2.setView(dialogView);
            dialog2.show();

        } else if (status == 2) {
            Toast.makeText(getApplicationContext(), "当前订单不存在,请重新下单", Toast.LENGTH_SHORT).show();
        } else if (status == 3) {
            Toast.makeText(getApplicationContext(), "当前数据操作异常", Toast.LENGTH_SHORT).show();
        } else if (status == 4) {
            Intent intent = new Intent(getApplicationContext(), PaySuccessActivity.class);
            startActivity(intent);
            finish();
        } else if (status == 7 || status == 8) {
            String message = loginBean.getMessage();
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getApplicationContext(), MyFormActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog();
            // consume back so the confirmation dialog decides whether to leave
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reuses the my_dialog layout and relabels its two buttons. The cancel button only dismisses
     * and keeps the user on the payment. The OK button opens MyFormActivity and finishes this
     * screen.
     */
    public void showDialog() {
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        final AlertDialog dialog2 = builder2.create();
        View dialogView = View.inflate(getApplicationContext(), R.layout.my_dialog, null);
        TextView tv_content_dialkog = (TextView) dialogView.findViewById(R.id.tv_my_dialkog);
        tv_content_dialkog.setText("确定要放弃这个订单吗？");
        Button btn_continue_pay = (Button) dialogView.findViewById(R.id.btn_input_pwd_cancel);
        btn_continue_pay.setText("继续支付");
        btn_continue_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        Button btn_queding_go = (Button) dialogView.findViewById(R.id.btn_input_pwd_ok);
        btn_queding_go.setText("确认离开");
        btn_queding_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MyFormActivity.class));
                finish();
                dialog2.dismiss();
            }

        });
        dialog2.setView(dialogView);
        // Not cancelable, so neither the back key nor an outside touch closes it; a button choice
        // is required.
        dialog2.setCancelable(false);
        dialog2.show();


    }
}
