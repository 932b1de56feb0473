/*
 * Lets a signed-in user change the login password. It reads three fields and checks them locally,
 * then encrypts one comma-joined string with DES3Utils and POSTs it as a single token parameter
 * through the shared Volley queue. getView builds the form and wires the commit button to
 * toSubmit. On a reply, submitCallBack parses the body with LoginBean; status 0 clears the stored
 * flag and opens Login, while any other status or a network error shows a toast.
 */
package com.norrarix.shop.activity;

import android.content.Intent;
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
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.DES3Utils;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.Utils.ShardPreferenceUtils;
import com.norrarix.shop.bean.LoginBean;

import java.util.HashMap;
import java.util.Map;

public class ReSetPasswordActivity extends ActivityForCenter implements View.OnClickListener {
    private String mt_oripassword;
    private String mt_newpassword;
    private String mt_newpasswordagain;
    private EditText mEt_oripassword;
    private EditText mEt_newpassword;
    private EditText mEt_newpasswordagain;
    private Button mBtn_commit;
    private View view;
    private String user_id;
    private String jia_mi_hou;
    private NetUtils mNetUtil;


    @Override
    protected void initData() {
        onSuccess();
        mTv_name_safe.setText("修改登录密码");
    }

    @Override
    protected View getView() {
        view = View.inflate(this, R.layout.activity_resetpassword, null);
        mIv_back_safe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fields are bound only here, so toSubmit and conditionalFiltering must not run before
        // getView has been called.
        mEt_oripassword = (EditText) view.findViewById(R.id.et_oripassword);
        mEt_newpassword = (EditText) view.findViewById(R.id.et_newpassword);
        mEt_newpasswordagain = (EditText) view.findViewById(R.id.et_newpasswordagain);
        mBtn_commit = (Button) view.findViewById(R.id.btn_commit);
        mBtn_commit.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the commit button is routed here; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.btn_commit:
                toSubmit();
                break;
        }
    }

    private void toSubmit() {
        if (conditionalFiltering()) {
            // The null default means a missing id is concatenated as the text "null" into the
            // string below.
            user_id = ShardPreferenceUtils.getString(getApplicationContext(), "user_id", null);
            // The second new-password field is sent; once conditionalFiltering has passed it
            // equals the first.
            String jia_mi_qian = "user_id="+user_id+",old_password="+mt_oripassword+",new_password="+mt_newpasswordagain;
            // Kept in a field because getParams reads it later, when Volley builds the request
            // body.
            jia_mi_hou = DES3Utils.DESEncryption(jia_mi_qian);
            mNetUtil = NetUtils.getInstance(getApplicationContext());
            StringRequest request = new StringRequest(Request.Method.POST, "https://www.mall.example/Apis/index.php?m=Api&c=User&a=changepassword", new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // Volley delivers responses on the main thread, so showing toasts and starting
                    // activities here is allowed.
                    onSuccess();
                    submitCallBack(s);
                }
            },  new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    onError();
                    Toast.makeText(getApplicationContext(),"修改密码失败,请重新输入",Toast.LENGTH_SHORT).show();
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String,String> map = new HashMap<String, String>();
                    // The whole payload travels in one form field named token, and no other
                    // parameters are sent.
                    map.put("token",jia_mi_hou);
                    return map;
                }
            };
            mNetUtil.addToRequestQueue(request);
        }
    }

    private void submitCallBack(String s) {
        LoginBean loginBean = LoginBean.objectFromData(s);
        //空回复或非JSON页面按修改失败处理
        int status = loginBean == null ? -1 : loginBean.getStatus();
        // Status 0 is success: the flag is removed and Login is started, but this activity is not
        // finished here.
        if (status == 0){
            ShardPreferenceUtils.removeBoolean(getApplicationContext(),"isLfffuufdhggfon");
            Intent intent = new Intent(getApplicationContext(), Login.class);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(),"修改失败,请重新修改",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when every check passes. Checks run in order, and the first failure shows
     * its toast and stops. Example: old "abc", new "abc123", again "abc124" passes the first three
     * checks and fails the equality check.
     */
    private boolean conditionalFiltering() {
        boolean isValid = false;
        // If getText throws, the fields keep the values from the previous attempt.
        try {
            mt_oripassword = mEt_oripassword.getText().toString();
            mt_newpassword = mEt_newpassword.getText().toString();
            mt_newpasswordagain = mEt_newpasswordagain.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(mt_oripassword)) {
            Toast.makeText(getApplicationContext(), "请输入原密码", Toast.LENGTH_SHORT).show();
        } else if (isNullOrEmpty(mt_newpassword)) {
            Toast.makeText(getApplicationContext(), "两次输入不一致", Toast.LENGTH_SHORT).show();
        } else if (!isAlphanumeric(mt_newpassword)) {
            Toast.makeText(getApplicationContext(), "请输入6-12位数字，字母或组合", Toast.LENGTH_SHORT).show();
        } else if (!mt_newpasswordagain.equals(mt_newpassword)) {
            Toast.makeText(getApplicationContext(), "两次输入不一致，请重新输入", Toast.LENGTH_SHORT).show();
        } else {
            isValid = true;
        }
        return isValid;
    }

    private boolean isNullOrEmpty(String input) {
        return input == null || input.equals("") || input.length() == 0;
    }

    private boolean isAlphanumeric(String string) {
        // matches() requires the whole string to fit, so only 6 to 12 ASCII letters or digits are
        // accepted.
        String regex = "[0-9a-zA-Z]{6,12}";
        return string.matches(regex);
    }
}
