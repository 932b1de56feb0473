/*
 * Shows the payment summary for an existing order and hands off to the payment screen. initData
 * encrypts the user id and the order_idpay extra into a token and posts it to the orderPay action.
 * requestData shows the result; only status 3 stores the trade fields and sets flag. Tapping
 * my_cpay opens DaiFuKuan with those fields only while flag is set. The back key and back icon
 * both open a leave dialog that returns to MyFormActivity.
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
import com.norrarix.shop.alipay.sdk.pay.demo.DaiFuKuan;
import com.norrarix.shop.bean.DaiFuKuanBean;
import com.norrarix.shop.bean.LoginBean;

import java.util.HashMap;
import java.util.Map;

public class DaiFuKuanPay extends ActivityForCenter implements View.OnClickListener {
    private RelativeLayout my_cpay;
    private TextView textView2;
    private TextView textView4;
    private RelativeLayout rl_weixinpay;
    private TextView is_sucdess;
    /**
     * Guards the pay click; it is set only when a status 3 response has filled in the trade
     * fields.
     */
    private boolean flag = false;
    private String order_id;
    private String user_id;
    private String jiamipay;
    private String jiamihoupay;
    private NetUtils mNetUtil;
    private String trade_no;
    private String ordsubject;
    private double all_price;
    private String notify_url;
    /**
     * all_price as text for the intent extra, e.g. 59.9 becomes "59.9".
     */
    private String all;

    @Override
    protected View getView() {
        View view = View.inflate(getApplicationContext(), R.layout.activity_pay_form, null);
        mIv_back_safe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        is_sucdess = (TextView) view.findViewById(R.id.is_sucdess);
        textView2 = (TextView) view.findViewById(R.id.textView2);
        textView4 = (TextView) view.findViewById(R.id.textView4);
        my_cpay = (RelativeLayout) view.findViewById(R.id.my_cpay);
        my_cpay.setOnClickListener(this);


        return view;
    }

    @Override
    protected void initData() {
        // Shows the loading state; onSuccess or onError in the callbacks ends it.
        onLoading();
        mTv_name_safe.setText("付款");
        //先要获取这次登陆的身份
        order_id = getIntent().getStringExtra("order_idpay");
        user_id = ShardPreferenceUtils.getString(MyApplication.mContext,
                "user_id", null);
        // With user_id "12" and order_id "345", this gives "user_id=12,order_id=345" before
        // encryption.
        jiamipay = "user_id=" + user_id + ",order_id=" + order_id;
        jiamihoupay = DES3Utils.DESEncryption(jiamipay);
        mNetUtil = NetUtils.getInstance(getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop-api.example/Apis/index.php?m=Api&c=Order&a=orderPay", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                onSuccess();
                requestData(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Volley reads this when it builds the body, after initData has set jiamihoupay.
                map.put("token", jiamihoupay);
                return map;
            }
        };
        mNetUtil.addToRequestQueue(request);
    }

    //解析数据
    private void requestData(String s) {
        Gson gson = new Gson();
        LoginBean loginBean = gson.fromJson(s, LoginBean.class);
        int status = loginBean.getStatus();
        // Statuses 1 and 2 show the server message, zero both amount fields and clear flag, so
        // paying stays blocked.
        if (status == 1) {
            String message = loginBean.getMessage();
            is_sucdess.setText(message);
            textView2.setText("0");
            textView4.setText("0");
            flag = false;
            Toast.makeText(getApplicationContext(), "订单没有商品", Toast.LENGTH_SHORT).show();
        } else if (status == 2) {
            String message = loginBean.getMessage();
            is_sucdess.setText(message);
            textView2.setText("0");
            textView4.setText("0");
            flag = false;
            Toast.makeText(getApplicationContext(), "用户不存在", Toast.LENGTH_SHORT).show();
        } else if (status == 3) {
            // The response is parsed a second time into the bean that holds the payment fields.
            DaiFuKuanBean bean = gson.fromJson(s, DaiFuKuanBean.class);
            String message = bean.getMessage();
            trade_no = bean.getResult().getTrade_no();
            ordsubject = bean.getResult().getOrdsubject();
            all_price = bean.getResult().getAll_price();
            notify_url = bean.getResult().getNotify_url();
            all = all_price + "";
            is_sucdess.setText(message);
            textView2.setText(bean.getResult().getAll_price() + "");
            textView4.setText(bean.getResult().getOrder_number() + "");
            // Only this branch enables the pay click.
            flag = true;
        } else if (status == 7 || status == 8) {
            Toast.makeText(getApplicationContext(), loginBean.getMessage(), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getApplicationContext(),MyFormActivity.class));
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.my_cpay:
                // While flag is false, the tap is ignored without any message.
                if (flag) {
                    Intent intent = new Intent(getApplicationContext(), DaiFuKuan.class);
                    // The extras are passed under the shortened keys exactly as written; the
                    // receiving screen has to read the same spellings.
                    intent.putExtra("all_pric",all);
                    intent.putExtra("trade_n",trade_no);
                    intent.putExtra("ordsubjec",ordsubject);
                    intent.putExtra("notify_ur",notify_url);
                    startActivity(intent);
                    // Finishing removes this page, so going back from the payment screen does not
                    // return here.
                    finish();

                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the leave dialog. The button found by the cancel id only dismisses it so the user can
     * keep paying, while the button found by the ok id opens MyFormActivity and finishes this
     * page.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        View view = View.inflate(getApplicationContext(), R.layout.my_dialog, null);
        TextView msg = (TextView) view.findViewById(R.id.tv_my_dialkog);
        msg.setText("确定要放弃这个订单吗？");
        Button okButton = (Button) view.findViewById(R.id.btn_input_pwd_cancel);
        okButton.setText("继续支付");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button cancelButton = (Button) view
                .findViewById(R.id.btn_input_pwd_ok);
        cancelButton.setText("确认离开");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MyFormActivity.class));
                finish();
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        // The dialog cannot be cancelled, so the user must choose one of its two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }
}
