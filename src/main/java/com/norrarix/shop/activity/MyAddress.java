/*
 * Lists the signed-in user's shipping addresses, lets the user delete one after a confirmation
 * dialog, and opens the screens for adding or editing an address. initData reads user_id from
 * shared preferences and encrypts "user_id=<id>" with DES3Utils to form the request token, and
 * getDataFromNet posts that token. requestData1 parses the reply into the shared list field and
 * switches between the list and the empty-address layout. MyAddressAdapter wraps that same list
 * object, so a row removed after a successful delete also disappears from the list that item
 * clicks read. onRestart clears the list and fetches again, so returning from the add screen shows
 * fresh data.
 */
package com.norrarix.shop.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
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

/**
 * 我的地址
 */
public class MyAddress extends ActivityForCenter implements View.OnClickListener {

    private ListView address_listView;
    private RelativeLayout bt_add_address;
    private ImageButton ib_add_address;
    private MyAddressAdapter addressAdapter;
    /**
     * Backing list shared with every MyAddressAdapter created in requestData1; each response
     * appends to it, and only onRestart empties it.
     */
    List<MyAddressBean.ResultEntity> list = new ArrayList<MyAddressBean.ResultEntity>();
    private LinearLayout ll_kong_dizhi;
    private NetUtils mNetUtil;
    private String mDesc;
    private String user_id;
    /**
     * Encrypted token for the list request, computed once in initData and reused by every later
     * getDataFromNet call, including the ones made from onRestart.
     */
    private String jiamihoumy;

    @Override
    protected View getView() {

        // Back opens SetActivity explicitly and finishes this screen rather than just popping
        // back.
        mIv_back_safe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intenti = new Intent(getApplicationContext(), SetActivity.class);
                startActivity(intenti);
                finish();
            }
        });
        View view = View.inflate(getApplicationContext(), R.layout.my_address, null);
        address_listView = (ListView) view.findViewById(R.id.address_listView);
        ll_kong_dizhi = (LinearLayout) view.findViewById(R.id.ll_kong_dizhi);
        ib_add_address = (ImageButton) view.findViewById(R.id.ib_add_address);
        // This button and bt_add_address both open AddAddressActivity without finishing, so
        // onRestart reloads the list when the user returns.
        ib_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), AddAddressActivity.class));
            }
        });
        bt_add_address = (RelativeLayout) view.findViewById(R.id.bt_add_address);
        bt_add_address.setOnClickListener(this);
        mTv_name_safe.setText("我的收货地址");

        //点击条目的监时听
        address_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every field of the tapped address is copied into extras for BianJiAddress,
                // including the province, city and district ids needed to resubmit it;
                // list.get(position) matches the row because the adapter wraps this same list, and
                // this screen then finishes.
                Intent i = new Intent(getApplicationContext(), BianJiAddress.class);
                MyAddressBean.ResultEntity bean = list.get(position);
                String name = bean.getConsignee();
                String nunmber = bean.getTel();
                String sheng = bean.getProvince();
                String address_id = bean.getAddress_id();
                String shengAddress_id = bean.getProvince_id();
                String shiAddress_id = bean.getCity_id();
                String quAddress_id = bean.getDistrict_id();
                String shi = bean.getCity();
                String qun = bean.getDistrict();
                String xiangxi = bean.getAddress();
                int is_default = bean.getIs_default();
                i.putExtra("name", name);
                i.putExtra("nunmber", nunmber);
                i.putExtra("sheng", sheng);
                i.putExtra("shi", shi);
                i.putExtra("qun", qun);
                i.putExtra("xiangxi", xiangxi);
                i.putExtra("address_id", address_id);
                i.putExtra("shengAddress_id", shengAddress_id);//省份ID
                i.putExtra("shiAddress_id", shiAddress_id);//城市ID
                i.putExtra("quAddress_id", quAddress_id);//区ID
                i.putExtra("is_default", is_default);
                startActivity(i);
                finish();
            }
        });
        return view;
    }


    @Override
    protected void initData() {
        //获取用户id
        user_id = ShardPreferenceUtils.getString(getApplicationContext(), "user_id", null);
        //加密
        String jiamimu = "user_id=" + user_id;
        // The plaintext is the literal "user_id=" followed by the stored id; if user_id is null,
        // string concatenation produces "user_id=null".
        jiamihoumy = DES3Utils.DESEncryption(jiamimu);
        getDataFromNet();
    }

    //请求数据
    protected void getDataFromNet() {
        onLoading();
        mNetUtil = NetUtils.getInstance(MyApplication.mContext);
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.shop.example/Apis/index.php?m=Api&c=User&a=myaddress", new Response.Listener<String>() {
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
            // Volley sends these params form-encoded in the POST body; the encrypted token is the
            // only field.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //发送到服务器的参数
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", jiamihoumy);
                return map;
            }
        };
        mNetUtil.addToRequestQueue(request);
    }


    //解析json数据
    private void requestData1(String s) {

        Gson gson = new Gson();
        // The body is first read as a LoginBean only to get its status; status 0 means success and
        // triggers a second parse of the same string as MyAddressBean.
        LoginBean loginBean = gson.fromJson(s, LoginBean.class);
        int status = loginBean.getStatus();
        if (status == 0) {
            //解析数据
            MyAddressBean myAddressBean = gson.fromJson(s, MyAddressBean.class);
            List<MyAddressBean.ResultEntity> result = myAddressBean.getResult();
            // addAll appends rather than replaces, which is why onRestart clears the list before
            // fetching again; without that, every return to this screen would duplicate every
            // address.
            list.addAll(result);
            // A new adapter is built on every successful response, but it is attached to the
            // ListView only when the list is non-empty.
            addressAdapter = new MyAddressAdapter(getApplicationContext(), list);
            // An empty result hides bt_add_address and shows ll_kong_dizhi; status 1 below gives
            // the same layout, and any other status leaves the views unchanged.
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

    @Override
    public void onClick(View v) {
        // Handles only bt_add_address, the one view registered with this listener, so the view
        // argument is not checked.
        startActivity(new Intent(getApplicationContext(), AddAddressActivity.class));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The list is cleared and the current adapter notified before the request is sent, so
        // stale rows are not shown while it runs; the adapter is still null if no status-0
        // response has arrived yet.
        list.clear();
        if (addressAdapter != null) addressAdapter.notifyDataSetChanged();
        getDataFromNet();
    }

    /**
     * 我的地址适配器
     */
    public class MyAddressAdapter extends BaseAdapter {
        public Context context;
        public List<MyAddressBean.ResultEntity> mList;

        public MyAddressAdapter(Context context, List<MyAddressBean.ResultEntity> mlist) {
            this.context = context;
            this.mList = mlist;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a new row view and ViewHolder are built only when convertView is
            // null; otherwise the holder stored in the tag supplies the child views.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.myaddressadapter_item, null);
                holder = new ViewHolder();
                holder.address_name = (TextView) convertView.findViewById(R.id.address_name);
                holder.phone_number = (TextView) convertView.findViewById(R.id.phone_number);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.address_detailed = (TextView) convertView.findViewById(R.id.address_detailed);
                holder.ib_imageww = (ImageView) convertView.findViewById(R.id.ib_imageww);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final MyAddressBean.ResultEntity beand = mList.get(position);
            final String myADDRESS_ID = beand.getAddress_id();

            //加密
            String jiamiuuu = "user_id="+ user_id+",address_id="+myADDRESS_ID;
            // The delete token is computed on each bind as "user_id=<id>,address_id=<id>" and is
            // captured, together with position, by the delete listener below.
            final String jiamihouuu = DES3Utils.DESEncryption(jiamiuuu);

            int defaut = beand.getIs_default();
            holder.address_name.setText(beand.getConsignee());
            holder.phone_number.setText(beand.getTel());
            // An is_default of 1 shows the default tag and any other value hides it; the hide must
            // be explicit because the row view may be recycled from a default address.
            if (defaut == 1) {
                holder.tv_state.setVisibility(View.VISIBLE);
            } else {
                holder.tv_state.setVisibility(View.GONE);
            }
            String province = beand.getProvince();
            // For these four municipalities the city part is left out, giving for example "收货地址 :
            // 上海 , <district> , <address>"; other provinces put the city before the district.
            if (province.equals("北京") || province.equals("上海") || province.equals("天津") || province.equals("重庆")) {

                holder.address_detailed.setText("收货地址 : " + beand.getProvince() + " , " +
                        beand.getDistrict() + " , " + beand.getAddress());
            } else {
                holder.address_detailed.setText("收货地址 : " + beand.getProvince() + " , " +
                        beand.getCity() + "  " + beand.getDistrict() + " , " + beand.getAddress());
            }

            // A new click listener is set on every bind, replacing the one left by the row's
            // previous address, so the button deletes the address now shown.
            holder.ib_imageww.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(MyAddress.this);
                    // The dialog is created before its content view is set, and the callbacks
                    // dismiss this same instance; setCancelable(false) stops back presses and
                    // outside taps from closing it.
                    final AlertDialog dialog = builder.create();
                    View view = View.inflate(getApplicationContext(), R.layout.my_dialog, null);
                    TextView tv_my_dialkog = (TextView) view.findViewById(R.id.tv_my_dialkog);
                    tv_my_dialkog.setText("确定要删除这个收货地址吗?");
                    final Button btn_input_pwd_cancel = (Button) view.findViewById(R.id.btn_input_pwd_cancel);
                    final Button btn_input_pwd_ok = (Button) view.findViewById(R.id.btn_input_pwd_ok);
                    btn_input_pwd_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //删除某一个地址
                            mNetUtil = NetUtils.getInstance(MyApplication.mContext);
                            // The delete request sends only the encrypted token, and the dialog
                            // stays open until the response or the error arrives.
                            StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop.example/Apis/index.php?m=Api&c=User&a=deladdress",
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String s) {
                                            Gson gson = new Gson();
                                            dialog.dismiss();
                                            LoginBean loginBean = gson.fromJson(s, LoginBean.class);
                                            int status = loginBean.getStatus();
                                            if (status == 0) {
                                                // position is the index captured when this row was
                                                // bound; the notifyDataSetChanged below rebinds the
                                                // rows, so the remaining delete buttons receive
                                                // their new positions.
                                                mList.remove(position);
                                                if (mList.size() > 0) {
                                                    bt_add_address.setVisibility(View.VISIBLE);
                                                    ll_kong_dizhi.setVisibility(View.GONE);
                                                } else {
                                                    bt_add_address.setVisibility(View.GONE);
                                                    ll_kong_dizhi.setVisibility(View.VISIBLE);
                                                }
                                                // Notifies the outer addressAdapter field rather
                                                // than this adapter; both wrap the same list object.
                                                addressAdapter.notifyDataSetChanged();
                                            } else if (status == 1) {
                                                // Status 1 and network errors show the same failure
                                                // toast; any other status only closes the dialog.
                                                Toast.makeText(getApplicationContext(), "删除地址失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    dialog.dismiss();
                                    Toast.makeText(getApplicationContext(), "删除地址失败", Toast.LENGTH_SHORT).show();
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("token", jiamihouuu );
                                    return map;
                                }
                            };
                            mNetUtil.addToRequestQueue(request);
                        }
                    });
                    btn_input_pwd_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.setView(view);
                    dialog.show();
                }
            });
            return convertView;
        }
    }


    /**
     * Caches a row's child views in the row's tag so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        TextView address_name;
        TextView phone_number;
        TextView tv_state;
        TextView address_detailed;
        ImageView ib_imageww;
    }
}
