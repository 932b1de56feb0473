/*
 * Collects a new shipping address and posts it to the addaddress endpoint. The region names and
 * the province, city and district ids arrive in initData as intent extras address1 to address6,
 * and tapping the region row goes back to Dingdan_AddAddressActivity. The checkbox sets is_default
 * to 1 or 2. The save button reads the text fields, encrypts the token and sends it only if the
 * inputs pass the check. On status 0 the screen opens Dingdan_Address and finishes; any other
 * status shows a toast.
 */
package com.norrarix.shop.activity;

import android.content.Intent;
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

public class Dingdan_MyAddressDetails extends ActivityForCenter implements View.OnClickListener {

    private TextView my_set_buyaddress_sheng;
    private EditText my_set_buyaddress_jiequ;
    private EditText my_set_buyaddress_name;
    private EditText my_set_buyaddress_phone;
    private Button my_set_buyaddress_address_btn;
    private String name;
    private String phone;
    private String address;
    private String jiamihoudizhi;
    private NetUtils mNetUtil;
    /**
     * 1 marks the new address as default and 2 as not; it starts at 2 to match the unchecked box,
     * and only the checkbox listener changes it.
     */
    private int is_default = 2;
    private CheckBox my_set_address_checkbox;
    private LinearLayout my_set_buyaddress_sheng_linear;
    /**
     * ss, ll and qq hold the region names from extras address1, address2 and address3, joined in
     * that order into provinces.
     */
    private String ll;
    private String qq;
    private String ss;
    /**
     * Region ids from extras address4 to address6, sent as province, city and district.
     */
    private String shengregion_id;
    private String shiregion_id;
    private String quregion_id;
    private String user_id;
    private String provinces;


    @Override
    protected View getView() {
        View view = View.inflate(getApplicationContext(), R.layout.my_address_details, null);
        //返回
        mIv_back_safe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back starts the address list again instead of only closing, so a new instance of
                // that screen loads its data.
                startActivity(new Intent(getApplicationContext(), Dingdan_Address.class));
                finish();
            }
        });
        my_set_buyaddress_sheng_linear = (LinearLayout) view.findViewById(R.id.my_set_buyaddress_sheng_linear);
        // The region row and the save button share this activity's onClick, which switches on the
        // view id.
        my_set_buyaddress_sheng_linear.setOnClickListener(this);
        my_set_buyaddress_sheng = (TextView) view.findViewById(R.id.my_set_buyaddress_sheng);
        my_set_buyaddress_jiequ = (EditText) view.findViewById(R.id.my_set_buyaddress_jiequ);
        my_set_buyaddress_name = (EditText) view.findViewById(R.id.my_set_buyaddress_name);
        my_set_buyaddress_phone = (EditText) view.findViewById(R.id.my_set_buyaddress_phone);
        my_set_address_checkbox = (CheckBox) view.findViewById(R.id.my_set_address_checkbox);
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
        // This screen loads nothing from the network, so the success state is set at once.
        onSuccess();
        user_id = ShardPreferenceUtils.getString(getApplicationContext(), "user_id", null);
        mTv_name_safe.setText("新增收货地址");
        Intent intent = getIntent();
        // Extras are read once; a missing extra is null and appears as the text null in the joined
        // string below.
        ss = intent.getStringExtra("address1");
        ll = intent.getStringExtra("address2");
        qq = intent.getStringExtra("address3");
        shengregion_id = intent.getStringExtra("address4");
        shiregion_id = intent.getStringExtra("address5");
        quregion_id = intent.getStringExtra("address6");

        // For example, province A, city B and district C show as A , B , C.
        provinces = ss + " , " + ll + " , " + qq;
        if (provinces != null) {
            my_set_buyaddress_sheng.setText(provinces);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.my_set_buyaddress_sheng_linear:
                // finish discards this form, so any typed street, name and phone are lost.
                Intent intent1 = new Intent(getApplicationContext(), Dingdan_AddAddressActivity.class);
                startActivity(intent1);
                finish();
                break;
            case R.id.my_set_buyaddress_address_btn:
                // Fields are trimmed, so input that is only whitespace counts as empty in the
                // check below.
                address = my_set_buyaddress_jiequ.getText().toString().trim();
                name = my_set_buyaddress_name.getText().toString().trim();
                phone = my_set_buyaddress_phone.getText().toString().trim();
                //shengregion_id 省id
                //shiregion_id 市id
                //quregion_id 区id
                // user_id 用户id
                String jiamidizhi = "user_id=" + user_id + ","
                        + "consignee=" + name + ",country=" + 1 + ",province=" + shengregion_id + ",city=" + shiregion_id + ",district=" + quregion_id + ","
                        + "address=" + address + ",mobile=" + phone + ",is_default=" + is_default + ",tel=" + phone;
                //Des三重加密
                jiamihoudizhi = DES3Utils.DESEncryption(jiamidizhi);

                // Sends only when provinces, street and name are non-empty and
                // CommonUtils.isPhoneNumberValid accepts the phone. Otherwise a long toast asks
                // for correct input and nothing is queued.
                if (!(provinces.length() >= 1 && address.length() >= 1 && name.length() >= 1 && CommonUtils.isPhoneNumberValid(phone))) {
                    Toast.makeText(getApplicationContext(), "请输入正确的地址,姓名,联系方式", Toast.LENGTH_LONG).show();
                } else {
                    onLoading();
                    mNetUtil = NetUtils.getInstance(MyApplication.mContext);
                    StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop-api.example/Apis/index.php?m=Api&c=User&a=addaddress",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    onSuccess();
                                    Gson gson = new Gson();
                                    LoginBean loginBean = gson.fromJson(s, LoginBean.class);
                                    int status = loginBean.getStatus();
                                    // Status 0 opens a new address list, which fetches the list
                                    // again; any other status keeps the form open so the user can
                                    // retry.
                                    if (status == 0) {
                                        Intent intent = new Intent(getApplicationContext(), Dingdan_Address.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "添加地址失败,请重新添加", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            //设置加载失败状态
                            onError();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("token", jiamihoudizhi);
                            return map;
                        }
                    };
                    mNetUtil.addToRequestQueue(request);
                }
                break;
        }

    }

}
