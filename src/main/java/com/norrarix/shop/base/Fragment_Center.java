/*
 * Builds the account screen: it shows the user's name and rank, a login prompt or avatar, and
 * entry points to orders, collections, property and settings. GetChild inflates the layout, wires
 * the views and does a first fetch; onResume re-reads the stored user id, fetches again and
 * toggles the views by the stored login flag. getDataFromNet posts the id, encrypted by DES3Utils,
 * as a "token" form field and fills the name and rank texts when the reply status is 0. Clicks
 * check the same login flag and open Login when it is false, otherwise the chosen screen.
 */
package com.norrarix.shop.base;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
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
import com.norrarix.shop.View.CircleImageView;
import com.norrarix.shop.activity.Login;
import com.norrarix.shop.activity.MyFormActivity;
import com.norrarix.shop.activity.My_collect;
import com.norrarix.shop.activity.My_property;
import com.norrarix.shop.activity.SetActivity;
import com.norrarix.shop.bean.LoginBean;
import com.norrarix.shop.bean.MyCenterBean;

import java.util.HashMap;
import java.util.Map;

public class Fragment_Center extends BaseFragment implements View.OnClickListener {
    private View view;
    private TextView please_login;
    private Button bt_Button;
    private TextView mnumber;
    private RadioButton mobligation;
    /**
     * Read from shared preferences under "user_id"; when nothing is stored it is null and the
     * token plaintext becomes "user_id=null".
     */
    private String user_id;
    private TextView mwatch_dingdan;
    private RadioButton mshipped;
    private RadioButton mconfirmed;
    private RadioButton moff;
    private RelativeLayout mmy_property;
    private RelativeLayout mmy_collect;
    private NetUtils mNetUtil;
    private TextView mhuiyuan;
    /**
     * Plaintext of the token, always of the form "user_id=<id>".
     */
    private String jiami_user_id;
    /**
     * Encrypted token that getParams sends as the "token" form field.
     */
    private String jiamihou_user_id;
    private RelativeLayout mrl_ggg;
    private CircleImageView tupian;

    @Override
    protected View GetChild() {
        // initView must run after this line, since it looks up every child inside view.
        view = View.inflate(MyApplication.mContext, R.layout.fragment_center, null);
        initView();
        // The token is built before getDataFromNet because getParams reads jiamihou_user_id when
        // Volley builds the request body.
        user_id = ShardPreferenceUtils.getString(MyApplication.mContext, "user_id", null);
        jiami_user_id = "user_id=" + user_id ;
        jiamihou_user_id = DES3Utils.DESEncryption(jiami_user_id);
        getDataFromNet();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-read on every resume, so a login or logout done on another screen changes the token
        // used by the next fetch.
        user_id = ShardPreferenceUtils.getString(MyApplication.mContext, "user_id", null);
        jiami_user_id = "user_id=" + user_id ;
        jiamihou_user_id = DES3Utils.DESEncryption(jiami_user_id);
        getDataFromNet();

        // The flag defaults to false, so a missing key counts as logged out.
        Boolean isLogin = ShardPreferenceUtils.getBoolean(MyApplication.mContext, "isLfffuufdhggfon", false);
        if (!isLogin) {
            please_login.setVisibility(View.VISIBLE);
            mnumber.setVisibility(View.GONE);
            mhuiyuan.setVisibility(View.GONE);
            // When logged out, the avatar goes back to the default image and the name and rank
            // texts are hidden.
            tupian.setImageResource(R.mipmap.touxiang);
        }else {mnumber.setVisibility(View.VISIBLE);
            mhuiyuan.setVisibility(View.VISIBLE);
            please_login.setVisibility(View.GONE);}
        // The avatar key is "icon" plus the user id, so each id keeps its own stored URI; if no
        // URI is stored, the current image stays.
        final String imageUrl = ShardPreferenceUtils.getString(getActivity(), "icon"+user_id, null);
        if (imageUrl != null){
            // Posted to the view's message queue, so the URI is applied on the UI thread after
            // work already queued on it.
            tupian.post(new Runnable() {
                @Override
                public void run() {
                    tupian.setImageURI(Uri.parse(imageUrl));
                }
            });
            if (imageUrl !=null){
                tupian.post(new Runnable() {
                    @Override
                    public void run() {
                        tupian.setImageURI(Uri.parse(imageUrl));
                    }
                });
            }
        }
    }


    /**
     * Requires activity, from BaseFragment, to be set before GetChild, because the settings view
     * belongs to the host activity.
     */
    private void initView() {
        please_login = (TextView) view.findViewById(R.id.please_login);
        please_login.setOnClickListener(this);
        bt_Button = (Button) view.findViewById(R.id.bt_Button);
        bt_Button.setOnClickListener(this);
        tupian = (CircleImageView) view.findViewById(R.id.tupian);
        mnumber = (TextView) view.findViewById(R.id.number);
        mhuiyuan = (TextView) view.findViewById(R.id.huiyuan);
        mrl_ggg = (RelativeLayout) view.findViewById(R.id.rl_ggg);
        mwatch_dingdan = (TextView) view.findViewById(R.id.watch_dingdan);
        mwatch_dingdan.setOnClickListener(this);
        mobligation = (RadioButton) view.findViewById(R.id.obligation);
        mobligation.setOnClickListener(this);
        mshipped = (RadioButton) view.findViewById(R.id.shipped);
        mshipped.setOnClickListener(this);
        mconfirmed = (RadioButton) view.findViewById(R.id.confirmed);
        mconfirmed.setOnClickListener(this);
        moff = (RadioButton) view.findViewById(R.id.off);
        moff.setOnClickListener(this);
        mmy_property = (RelativeLayout) view.findViewById(R.id.my_property);
        mmy_property.setOnClickListener(this);
        mmy_collect = (RelativeLayout) view.findViewById(R.id.my_collect);
        mmy_collect.setOnClickListener(this);
        // Settings opens Login when the flag is false, otherwise SetActivity.
        activity.mTvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean isLogin = ShardPreferenceUtils.getBoolean(MyApplication.mContext, "isLfffuufdhggfon", false);
                if (!isLogin) {
                    startActivity(new Intent(getContext(),Login.class));
                }else {
                    activity.startActivity(new Intent(activity,SetActivity.class));
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Built before the switch but only started by the five order entries.
        Intent intent = new Intent(getContext(),MyFormActivity.class);
        Boolean isLogin = ShardPreferenceUtils.getBoolean(MyApplication.mContext, "isLfffuufdhggfon", false);

        // Each order entry passes a different int under the key "MyFormActivity": 4 for
        // watch_dingdan, then 0, 1, 2 and 3 for obligation, shipped, confirmed and off.
        switch (v.getId()) {
            // The login prompt opens Login without checking the flag.
            case R.id.please_login:
                startActivity(new Intent(getContext(),Login.class));
                break;
            case R.id.watch_dingdan:
                if (!isLogin) {
                    startActivity(new Intent(getContext(),Login.class));
                }else {
                    intent.putExtra("MyFormActivity",4);
                    startActivity(intent);
                }
                break;
            case R.id.obligation:
                if (!isLogin) {
                    startActivity(new Intent(getContext(),Login.class));
                }else {
                    intent.putExtra("MyFormActivity",0);
                    startActivity(intent);
                }
                break;
            case R.id.shipped:
                if (!isLogin) {
                    startActivity(new Intent(getContext(),Login.class));
                }else {
                    intent.putExtra("MyFormActivity",1);
                    startActivity(intent);
                }

                break;
            case R.id.confirmed:
                if (!isLogin) {
                    startActivity(new Intent(getContext(),Login.class));
                }else {
                    intent.putExtra("MyFormActivity",2);
                    startActivity(intent);
                }

                break;
            case R.id.off:

                if (!isLogin) {
                    startActivity(new Intent(getContext(),Login.class));
                }else {
                    intent.putExtra("MyFormActivity",3);
                    startActivity(intent);
                }

                break;
            // Collections and property use the same login check as the order entries.
            case R.id.my_collect:
                if (!isLogin) {
                    startActivity(new Intent(getContext(),Login.class));
                }else {
                    startActivity(new Intent(getContext(),My_collect.class));
                }


                break;
            case R.id.my_property:
                if (!isLogin) {
                    startActivity(new Intent(getContext(),Login.class));
                }else {
                    startActivity(new Intent(getContext(),My_property.class));
                }


                break;

            case R.id.bt_Button:
                // ACTION_CALL places the call straight away, without the dialer step, and needs
                // the CALL_PHONE permission.
                Intent callIntent=new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+"4000000000"));
                startActivity(callIntent);

                break;
        }


    }

    @Override
    protected void getDataFromNet() {
        // onLoading is paired with onSuccess or onError in the callbacks below.
        onLoading();
        mNetUtil = NetUtils.getInstance(getActivity());

        StringRequest request;
       request = new StringRequest(Request.Method.POST, "https://www.shop.example/Apis/index.php?m=Api&c=User&a=my",
               new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onSuccess();

                Gson gson = new Gson();
                LoginBean loginBean = LoginBean.objectFromData(response);
                //空回复或非JSON页面不显示用户信息
                int status = loginBean == null ? -1 : loginBean.getStatus();
                // Only status 0 updates the texts; any other status, including -1, leaves the name
                // and rank already shown.
                if (status == 0) {

                    // The same reply is parsed a second time, now as MyCenterBean, to reach the
                    // fields under result.
                    final MyCenterBean myCenterBean = gson.fromJson(response, MyCenterBean.class);
                        myCenterBean.getResult().getUser_id();
                        String user_name = myCenterBean.getResult().getUser_name();
                        String rank_name = myCenterBean.getResult().getRank_name();
                    mnumber.setText(user_name);
                    mhuiyuan.setText(rank_name);


                }


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or server error the texts are left unchanged.
                onError();
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("token",jiamihou_user_id);
                return map;
            };
        };
        // NetUtils.getInstance returns a shared request queue holder, which also serves the other
        // screens.
        mNetUtil.addToRequestQueue(request);

    }
}
