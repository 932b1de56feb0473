/*
 * Shows the signed-in user's saved shipping addresses and lets a tap choose one. initData encrypts
 * the stored user_id into a token, and getDataFromNet posts it to the myaddress endpoint.
 * requestData1 parses the reply into the shared list and shows either the list or the empty-state
 * panel. Tapping a row posts that address to editaddress with is_default=1 and closes the screen,
 * while either add button opens Dingdan_AddAddressActivity. onRestart clears the list and fetches
 * again, so coming back from another screen reloads the data.
 */
package com.norrarix.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.norrarix.shop.bean.LoginBean;
import com.norrarix.shop.bean.MyAddressBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dingdan_Address extends ActivityForCenter {

    private ListView address_listView;
    private String user_id;
    private String jiamihoumy;
    private NetUtils mNetUtil;
    /**
     * Backs both the adapter and the row-click handler, so a clicked position indexes the same
     * data the rows show; requestData1 only appends to it and onRestart empties it.
     */
    List<MyAddressBean.ResultEntity> list = new ArrayList<>();
    private MyAddressAdapter addressAdapter;
    private ImageButton ib_add_address;
    /**
     * These fields are copied from the tapped row and used only to build the editaddress token.
     */
    private String address_id;
    private String namef;
    private String shengAddress_id;
    private String shiAddress_id;
    private String quAddress_id;
    private String address;
    private String phone;
    private String jiamihoudizhiff;
    /**
     * requestData1 shows exactly one of these two: the empty-state panel or the bottom add button.
     */
    private LinearLayout ll_kong_dizhi;
    private RelativeLayout bt_add_address;

    @Override
    protected void initData() {

        // With no stored user_id the default is null, and the concatenation below turns that into
        // the text user_id=null.
        user_id = ShardPreferenceUtils.getString(getApplicationContext(), "user_id", null);
        // The token plaintext is comma-separated key=value pairs; for example, user id 42 gives
        // user_id=42 before encryption.
        String jiamimu = "user_id=" + user_id;
        //Des三重加密
        jiamihoumy = DES3Utils.DESEncryption(jiamimu);
        // This must run after jiamihoumy is set, because getParams reads that field when Volley
        // builds the POST body.
        getDataFromNet();
    }

    /**
     * Posts the token as the single form field token and passes the raw reply to requestData1;
     * onLoading, onSuccess and onError from ActivityForCenter bracket the request.
     */
    protected void getDataFromNet() {
        onLoading();
        mNetUtil = NetUtils.getInstance(MyApplication.mContext);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop-api.example/Apis/index.php?m=Api&c=User&a=myaddress",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        onSuccess();
                        requestData1(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onError();
            }
        }) {
            // Volley calls getParams when it builds the body, so it sends the value jiamihoumy
            // holds at that moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", jiamihoumy);
                return map;
            }
        };
        mNetUtil.addToRequestQueue(request);
    }

    /**
     * Reads the reply first as LoginBean only to get status, then again as MyAddressBean for the
     * rows. Status 0 with rows shows the list; status 0 with no rows, or status 1, shows the empty
     * panel; any other status changes nothing.
     */
    private void requestData1(String s) {
        Gson gson = new Gson();
        LoginBean loginBean = gson.fromJson(s, LoginBean.class);
        int status = loginBean.getStatus();
        if (status == 0) {
            MyAddressBean myAddressBean = gson.fromJson(s, MyAddressBean.class);
            List<MyAddressBean.ResultEntity> result = myAddressBean.getResult();

            // This appends rather than replaces, so the list has to be cleared before a refetch,
            // which onRestart does.
            list.addAll(result);
            // Each reply creates a new adapter around the same list object, so later changes to
            // the list reach it through notifyDataSetChanged.
            addressAdapter = new MyAddressAdapter(getApplicationContext(), list);
            // The views used here are looked up in getView, so this relies on getView having run
            // before the reply arrives.
            if (list.size() == 0) {
                bt_add_address.setVisibility(View.GONE);
                ll_kong_dizhi.setVisibility(View.VISIBLE);
            } else {
                bt_add_address.setVisibility(View.VISIBLE);
                ll_kong_dizhi.setVisibility(View.GONE);
                address_listView.setAdapter(addressAdapter);
            }

        } else if (status == 1) {
            bt_add_address.setVisibility(View.GONE);
            ll_kong_dizhi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the layout and wires the back button, row taps and both add buttons.
     */
    @Override
    protected View getView() {
        View view = View.inflate(getApplicationContext(), R.layout.my_address, null);
        //返回
        mIv_back_safe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        address_listView = (ListView) view.findViewById(R.id.address_listView);
        address_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes list directly; this matches the adapter because both use the
                // same list.
                address_id = list.get(position).getAddress_id();
                namef = list.get(position).getConsignee();
                shengAddress_id = list.get(position).getProvince_id();//收货人省id

                shiAddress_id = list.get(position).getCity_id();//收货人市id

                quAddress_id = list.get(position).getDistrict_id();//收货人区id

                address = list.get(position).getAddress();//收货人地址
                phone = list.get(position).getTel();//收货人手机号
                // Resends every field of the chosen address with country=1 and is_default=1, plus
                // address_id to name the record; phone fills both mobile and tel. Example: user 42
                // and address 7 give user_id=42,...,address_id=7.
                String jiamidizhiff = "user_id=" + user_id + ","
                        + "consignee=" + namef + ",country=" + 1 + ",province=" + shengAddress_id + ",city=" + shiAddress_id + ",district=" + quAddress_id + ","
                        + "address=" + address + ",mobile=" + phone + ",is_default=" + 1 + ",tel=" + phone + ",address_id=" + address_id;
                //Des三重加密
                jiamihoudizhiff = DES3Utils.DESEncryption(jiamidizhiff);
                onLoading();
                mNetUtil = NetUtils.getInstance(MyApplication.mContext);
                StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop-api.example/Apis/index.php?m=Api&c=User&a=editaddress",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                onSuccess();
                                Gson gson = new Gson();
                                LoginBean loginBean = gson.fromJson(s, LoginBean.class);
                                loginBean.getStatus();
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
                        map.put("token", jiamihoudizhiff);
                        return map;
                    }
                };
                mNetUtil.addToRequestQueue(request);
                // finish runs right after the request is queued, without waiting for the reply, so
                // leaving the screen does not depend on how the edit turns out.
                finish();
            }
        });

        ll_kong_dizhi = (LinearLayout) view.findViewById(R.id.ll_kong_dizhi);
        ib_add_address = (ImageButton) view.findViewById(R.id.ib_add_address);
        ib_add_address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Coming back from this activity triggers onRestart, which reloads the list.
                startActivity(new Intent(getApplicationContext(), Dingdan_AddAddressActivity.class));
            }
        });

        bt_add_address = (RelativeLayout) view.findViewById(R.id.bt_add_address);

        bt_add_address.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Dingdan_AddAddressActivity.class));
            }
        });
        mTv_name_safe.setText("我的收货地址");
        return view;
    }

    /**
     * Holds a reference to the list passed in, not a copy of it, so clearing or appending to the
     * activity's list changes what it shows after notifyDataSetChanged.
     */
    public class MyAddressAdapter extends BaseAdapter {

        public Context context;
        public List<MyAddressBean.ResultEntity> mList;

        public MyAddressAdapter(Context context, List<MyAddressBean.ResultEntity> list) {
            this.context = context;
            this.mList = list;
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
            // The row id is just the position, because the rows carry no stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Fresh rows are inflated and their four TextViews cached in a ViewHolder; recycled
            // rows take the holder back from the tag.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.dingdan_address_adapter_item, null);
                holder = new ViewHolder();
                holder.address_name = (TextView) convertView.findViewById(R.id.address_name);
                holder.phone_number = (TextView) convertView.findViewById(R.id.phone_number);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.address_detailed = (TextView) convertView.findViewById(R.id.address_detailed);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final MyAddressBean.ResultEntity beand = mList.get(position);
            final String myADDRESS_ID = beand.getAddress_id();
            String jiamiuuu = "user_id=" + user_id + "," + "address_id=" + myADDRESS_ID;
            //Des三重加密
            DES3Utils.DESEncryption(jiamiuuu);
            // Only is_default == 1 shows the default marker. Both branches set visibility, because
            // a recycled row keeps the visibility it had before.
            int aDefault = beand.getIs_default();
            holder.address_name.setText(beand.getConsignee());
            holder.phone_number.setText(beand.getTel());
            if (aDefault == 1) {
                holder.tv_state.setVisibility(View.VISIBLE);
            } else {
                holder.tv_state.setVisibility(View.GONE);
            }
            String province = beand.getProvince();
            // For these four provinces the city part is left out. For example, province 北京,
            // district D and address A show as 收货地址 : 北京 , D , A; any other province shows
            // province, city and district.
            if (province.equals("北京") || province.equals("上海") || province.equals("天津") || province.equals("重庆")) {
                holder.address_detailed.setText("收货地址 : " + beand.getProvince() + " , " + beand.getDistrict() + " , " + beand.getAddress());
            } else {
                holder.address_detailed.setText("收货地址 : " + beand.getProvince() + " , " + beand.getCity() + "  " + beand.getDistrict() + " , " + beand.getAddress());
            }

            return convertView;
        }
    }


    /**
     * Caches one row's TextViews on the row view through setTag, so findViewById runs once per
     * inflated row.
     */
    static class ViewHolder {
        TextView address_name;//姓名
        TextView address_detailed;//详细地址
        TextView phone_number;//电话号码
        TextView tv_state;//默认地址标记

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clearing first stops requestData1's addAll from duplicating rows. notifyDataSetChanged
        // updates the ListView at once, so it does not read old positions while the reply is
        // pending.
        list.clear();
        if (addressAdapter != null) addressAdapter.notifyDataSetChanged();
        getDataFromNet();
    }
}
