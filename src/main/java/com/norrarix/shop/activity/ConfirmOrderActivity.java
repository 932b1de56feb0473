/*
 * Shows the order confirmation page and submits the order. initData encrypts a token from the
 * stored user id and the rec_id extra, and getDataFromNet posts it to the checkOut action.
 * requestData reads the status first and, on status 3, fills in the address, goods list and total,
 * and records address_id. The confirm button needs that address_id; getDataFromNets then posts a
 * second token to the done action, and requestData1 picks the next screen from the returned
 * status. onRestart clears the list and repeats the checkOut request, so the page is rebuilt when
 * the user comes back, for example from the address page.
 */
package com.norrarix.shop.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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
import com.norrarix.shop.Application.MyApplication;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.DES3Utils;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.Utils.ShardPreferenceUtils;
import com.norrarix.shop.adapter.ConfirmOrderActivityAdapter;
import com.norrarix.shop.bean.ConfirmOrderActivityBean;
import com.norrarix.shop.bean.JiBiPayActivityBaen;
import com.norrarix.shop.bean.LoginBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmOrderActivity extends ActivityForCenter implements View.OnClickListener {
    private LinearLayout linearLayout3;
    private ListView pay_listview;
    private TextView textView;
    private RelativeLayout relativeLayout;
    private TextView tv_tv1;
    private TextView tv_tv2;
    private TextView tv_heji;
    private TextView tv_yunfei;
    /**
     * Backing list for the adapter; requestData appends to it, so onRestart clears it before each
     * refetch to avoid showing goods twice.
     */
    List<ConfirmOrderActivityBean.ResultEntity.GoodsListEntity> list = new ArrayList<>();
    private Button confirm_btn;
    private double all_price;
    private String user_id;
    private String jiami_canshu;
    private String jiamihou_canshu;
    /**
     * Stays null until a checkOut response carries an address; the confirm button refuses to
     * submit while it is null.
     */
    private String address_id;
    /**
     * The rec_id extra is appended as is to the end of both plaintext token strings.
     */
    private String recid;
    private String order_number;
    private String order_id;
    private String trade_no;
    private String jiamihou_pay;
    private String ordsubject;
    private String notify_url;
    private String string_all_price;
    private String jinbijiamihou;
    private NetUtils mNetUtil;

    @Override
    protected void onRestart() {
        super.onRestart();
        list.clear();
        // The adapter is only set after a status 3 response, so it can still be null here.
        if (pay_listview.getAdapter() != null) ((ConfirmOrderActivityAdapter) pay_listview.getAdapter()).notifyDataSetChanged();
        // Reuses jiamihou_canshu built in initData; the token is not rebuilt on restart.
        getDataFromNet();
    }

    @Override
    protected View getView() {
        View view = View.inflate(getApplicationContext(), R.layout.activity_confirm_order, null);
        // The title bar back icon asks for confirmation through showDialog instead of closing the
        // page directly.
        mIv_back_safe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        linearLayout3 = (LinearLayout) view.findViewById(R.id.linearLayout3);
        linearLayout3.setOnClickListener(this);
        pay_listview = (ListView) view.findViewById(R.id.pay_listview);
        textView = (TextView) view.findViewById(R.id.textView);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        relativeLayout.setVisibility(View.VISIBLE);
        tv_tv1 = (TextView) view.findViewById(R.id.tv_tv1);
        tv_tv2 = (TextView) view.findViewById(R.id.tv_tv2);
        tv_heji = (TextView) view.findViewById(R.id.tv_heji);
        tv_yunfei = (TextView) view.findViewById(R.id.tv_yunfei);
        tv_yunfei.setVisibility(View.VISIBLE);
        confirm_btn = (Button) view.findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (address_id==null){
                    Toast.makeText(getApplicationContext(),"请先填写收货地址",Toast.LENGTH_SHORT).show();
                }else {
                    getDataFromNets();
                }
            }
        });
        return view;
    }

    protected void getDataFromNets() {

        // user_id is read again from preferences on each submit rather than reusing the value read
        // in initData.
        user_id = ShardPreferenceUtils.getString(getApplicationContext(),
                "user_id", null);
        // With user_id "12" and address_id "5", this gives "user_id=12,flow_type=0,address_id=5"
        // followed directly by recid.
        String jiami_pay = "user_id=" + user_id + ",flow_type=0,address_id=" + address_id + recid;
        jiamihou_pay = DES3Utils.DESEncryption(jiami_pay);
        // Shows the loading state; onSuccess or onError in the callbacks ends it.
        onLoading();
        mNetUtil = NetUtils.getInstance(MyApplication.mContext);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop-api.example/Apis/index.php?m=Api&c=Order&a=done", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                onSuccess();
                requestData1(s);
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
                // Volley calls getParams when it builds the request body, so the token is read
                // from the field at that point.
                map.put("token", jiamihou_pay);
                return map;
            }


        };
        mNetUtil.addToRequestQueue(request);


    }

    /**
     * Handles the done response by status: 1 goes to MainActivity and finishes, 2 opens Login, 3
     * finishes, 6 opens PayActivity and finishes, 4 shows a failure dialog, and 7 shows the server
     * message and opens MainActivity. Any other status does nothing.
     */
    private void requestData1(String s) {
        Gson gson1 = new Gson();
        LoginBean loginBean = gson1.fromJson(s, LoginBean.class);
        int status = loginBean.getStatus();
        if (status == 1) {
            Toast.makeText(getApplicationContext(), "购物车没有商品", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        } else if (status == 2) {
            Toast.makeText(getApplicationContext(), "亲，请先登录", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getApplicationContext(), Login.class));
        } else if (status == 3) {
            Toast.makeText(getApplicationContext(), "商品总金额为零,请重新下单", Toast.LENGTH_SHORT).show();
            finish();
        } else if (status == 6) {
            // The same response string is parsed a second time into the richer bean that holds the
            // order fields.
            JiBiPayActivityBaen pay_bean = gson1.fromJson(s, JiBiPayActivityBaen.class);
            JiBiPayActivityBaen.ResultEntity result = pay_bean.getResult();
            order_id = result.getOrder_id();
            trade_no = result.getTrade_no();
            ordsubject = result.getOrdsubject();
            notify_url = result.getNotify_url();
            all_price = result.getAll_price();
            string_all_price = all_price + "";
            Intent intent = new Intent(getApplicationContext(), PayActivity.class);
            // PayActivity receives the order id under the extra key "address".
            intent.putExtra("address", order_id);
            startActivity(intent);
            finish();
        } else if (status == 4) {
            // Both confirming and cancelling this dialog open PayActivity; this page is not
            // finished here.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提交订单失败");
            //为对话框 设置一个确定的按钮
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(getApplicationContext(), PayActivity.class));

                        }
                    });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {

                    startActivity(new Intent(getApplicationContext(), PayActivity.class));

                }
            });
            //创建对话框
            AlertDialog dialog = builder.create();
            //显示对话
            dialog.show();
        } else if (status == 7) {
            Toast.makeText(getApplicationContext(), loginBean.getMessage(), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }


    }

    @Override
    protected void initData() {
        mTv_name_safe.setText("确认订单");
        // If the extra is missing, recid is null, and string concatenation then inserts the text
        // "null".
        recid = getIntent().getStringExtra("rec_id");
        //先要获取这次登陆的身份
        user_id = ShardPreferenceUtils.getString(getApplicationContext(),
                "user_id", null);
        // This token is built only once and is reused by every checkOut request, including those
        // started from onRestart.
        jiami_canshu = "user_id=" + user_id + recid;
        jiamihou_canshu = DES3Utils.DESEncryption(jiami_canshu);
        getDataFromNet();

    }

    protected void getDataFromNet() {


        onLoading();
        mNetUtil = NetUtils.getInstance(MyApplication.mContext);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop-api.example/Apis/index.php?m=Api&c=Order&a=checkOut", new Response.Listener<String>() {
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
                map.put("token", jiamihou_canshu);
                return map;
            }


        };
        mNetUtil.addToRequestQueue(request);


    }

    //解析数据
    private void requestData(String s) {
        Gson gson = new Gson();
        //先解析出状态码，再按状态解析对应的数据
        LoginBean loginBean = gson.fromJson(s, LoginBean.class);
        int status = loginBean.getStatus();
        if (status == 3) {
            ConfirmOrderActivityBean bean = gson.fromJson(s, ConfirmOrderActivityBean.class);
            ConfirmOrderActivityBean.ResultEntity result = bean.getResult();
            List<ConfirmOrderActivityBean.ResultEntity.GoodsListEntity> goods_list = result.getGoods_list();
            ConfirmOrderActivityBean.ResultEntity.TotalEntity total = result.getTotal();
            ConfirmOrderActivityBean.ResultEntity.AddressEntity address = result.getAddress();
            // Without an address, address_id keeps its earlier value (null on a first load) and
            // the page asks the user to add one.
            if (address != null) {
                address_id = address.getAddress_id();
                tv_tv1.setText("收件人 : " + address.getConsignee() + "  " + address.getTel());
                String province = address.getProvince();
                // For these four province names the city is left out, giving "province , district
                // , address"; for every other province the city is placed before the district.
                if (province.equals("北京") || province.equals("上海") || province.equals("天津") || province.equals("重庆")) {
                    tv_tv2.setText("收货地址 : " + address.getProvince() + " , " + address.getDistrict() + " , " + address.getAddress());
                } else {
                    tv_tv2.setText("收货地址 : " + address.getProvince() + " , " + address.getCity() + "  " + address.getDistrict() + " , " + address.getAddress());
                }
            } else {
                tv_tv2.setText("请先添加收货地址");
            }
            // Appends the goods to the list; this relies on onRestart having cleared the list
            // first.
            list.addAll(goods_list);
            // A new adapter is created on each successful response rather than refreshing the old
            // one.
            ConfirmOrderActivityAdapter adapter = new ConfirmOrderActivityAdapter(getApplicationContext(), list);
            pay_listview.setAdapter(adapter);
            // The total includes shipping; goods_amount 100.0 and shipping_price 10.0 show "合计 :
            // 110.0 元", with double formatting keeping the ".0".
            double t = total.getGoods_amount() + total.getShipping_price();
            tv_heji.setText("合计 : " + t + " 元");
            tv_yunfei.setText(" ( 含运费 : " + total.getShipping_price() + " 元 )");
        } else if (status == 2) {
            // Status 2 opens Login and status 1 opens MainActivity; in neither case is this page
            // finished.
            startActivity(new Intent(getApplicationContext(), Login.class));
        } else if (status == 1) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));

        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout3:
                // Opens the address page; coming back triggers onRestart, which reloads the page
                // and picks up the new address_id.
                startActivity(new Intent(getApplicationContext(), Dingdan_Address.class));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the page can only be left through the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the leave dialog from a custom layout. The button found by the cancel id only
     * dismisses the dialog, while the button found by the ok id finishes the page.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        View view = View.inflate(getApplicationContext(), R.layout.my_dialog, null);
        TextView msg = (TextView) view.findViewById(R.id.tv_my_dialkog);
        msg.setText("便宜不等人,请三思而行~");
        Button okButton = (Button) view.findViewById(R.id.btn_input_pwd_cancel);
        okButton.setText("我再想想");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button cancelButton = (Button) view
                .findViewById(R.id.btn_input_pwd_ok);
        cancelButton.setText("去意已决");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        // Because the dialog is not cancelable, only its two buttons can close it.
        dialog.setCancelable(false);
        dialog.show();
    }
}
