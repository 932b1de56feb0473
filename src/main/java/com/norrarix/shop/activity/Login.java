/*
 * Handles sign-in two ways. The password path packs the name and password into one
 * "user_name=…,password=…" string, encrypts it with DES3Utils and posts it as a single token
 * field; the reply's status decides between saving the user id and closing, or showing a toast.
 * The third-party path hands the platform name to LoginApi and, in its callback, closes only if
 * the stored login flag isLfffuufdhggfon is already true.
 */
package com.norrarix.shop.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.norrarix.shop.Api.LoginApi;
import com.norrarix.shop.Api.OnLoginListener;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.DES3Utils;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.Utils.ShardPreferenceUtils;
import com.norrarix.shop.bean.LoginBean;
import com.norrarix.shop.bean.LoginBean1;
import com.norrarix.shop.bean.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录: 用户名密码登录, 或第三方(QQ/微信)登录
 */
public class Login extends ActivityForCenter implements View.OnClickListener {
    private EditText mEt_user_name;
    private EditText mEt_password;
    private Button mBtn_login;
    private Button mBtn_qq_login;
    private Button mBtn_wechat_login;
    private View view;
    /**
     * Holds the encrypted token between toLogin and the later moment when Volley asks getParams
     * for the body.
     */
    private String jia_mi_hou;
    private NetUtils mNetUtil;

    @Override
    protected void initData() {
        onSuccess();
        mTv_name_safe.setText("登录");
    }

    @Override
    protected View getView() {
        view = View.inflate(this, R.layout.activity_login, null);
        mIv_back_safe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEt_user_name = (EditText) view.findViewById(R.id.et_user_name);
        mEt_password = (EditText) view.findViewById(R.id.et_password);
        mBtn_login = (Button) view.findViewById(R.id.btn_login);
        mBtn_qq_login = (Button) view.findViewById(R.id.btn_qq_login);
        mBtn_wechat_login = (Button) view.findViewById(R.id.btn_wechat_login);
        mBtn_login.setOnClickListener(this);
        mBtn_qq_login.setOnClickListener(this);
        mBtn_wechat_login.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                toLogin();
                break;
            case R.id.btn_qq_login:
                thirdLogin("QQ");
                break;
            case R.id.btn_wechat_login:
                thirdLogin("Wechat");
                break;
        }
    }

    private void toLogin() {
        String user_name = mEt_user_name.getText().toString();
        String password = mEt_password.getText().toString();
        // TextUtils.isEmpty does not trim, so input of spaces only passes this check.
        if (TextUtils.isEmpty(user_name) || TextUtils.isEmpty(password)) {
            Toast.makeText(getApplicationContext(), "请输入用户名和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        String jia_mi_qian = "user_name=" + user_name + ",password=" + password;
        jia_mi_hou = DES3Utils.DESEncryption(jia_mi_qian);
        mNetUtil = NetUtils.getInstance(getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop.example/Apis/index.php?m=Api&c=User&a=login", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                loginCallBack(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getApplicationContext(), "网络异常,请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls this while building the POST body, sending the token form-encoded as
            // the only parameter.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", jia_mi_hou);
                return map;
            }
        };
        mNetUtil.addToRequestQueue(request);
    }

    private void loginCallBack(String s) {
        Gson gson = new Gson();
        // Parsed first as LoginBean only for the status; the full LoginBean1 shape is parsed only
        // after status 0 marks a successful reply.
        LoginBean loginBean = gson.fromJson(s, LoginBean.class);
        int status = loginBean.getStatus();
        if (status == 0) {
            LoginBean1 loginBean1 = gson.fromJson(s, LoginBean1.class);
            ShardPreferenceUtils.putString(getApplicationContext(), "user_id", loginBean1.getResult().getUserinfo().getUser_id());
            // thirdLogin reads the same flag key, so the key text must match in both places.
            ShardPreferenceUtils.putBoolean(getApplicationContext(), "isLfffuufdhggfon", true);
            finish();
        } else if (status == 1) {
            Toast.makeText(getApplicationContext(), "用户名或密码错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 第三方登录: LoginApi 在服务器确认后自己写入登录状态, 这里只看登录状态决定是否关闭
     */
    private void thirdLogin(String platform) {
        LoginApi api = new LoginApi();
        api.setPlatform(platform);
        api.setOnLoginListener(new OnLoginListener() {
            @Override
            public boolean onLogin(String platform, HashMap<String, Object> res) {
                // Decides from the stored flag, not from res, so a platform result alone does not
                // close the screen.
                boolean isLogin = ShardPreferenceUtils.getBoolean(getApplicationContext(), "isLfffuufdhggfon", false);
                if (isLogin) {
                    finish();
                }
                // The value returned reports whether the user is now signed in.
                return isLogin;
            }

            @Override
            public boolean onRegister(UserInfo info) {
                return false;
            }
        });
        api.login(this);
    }
}
