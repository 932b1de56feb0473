/*
 * Fills the account-and-security screen for the ActivityForCenter base: getView builds the
 * content, with a back arrow that closes the screen and a row that opens ReSetPasswordActivity,
 * while initData calls onSuccess and sets the title.
 */
package com.norrarix.shop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.norrarix.shop.R;

/**
 * 账户与安全
 */
public class AccountSafeActivity extends ActivityForCenter {

    private RelativeLayout mRl_resetpassword;
    private View view;

    @Override
    protected void initData() {
        onSuccess();
        mTv_name_safe.setText("账户与安全");
    }

    @Override
    protected View getView() {
        view = View.inflate(this, R.layout.activity_accountsafe, null);
        // mIv_back_safe belongs to the base class, so it must already be set when getView is
        // called.
        mIv_back_safe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //修改登录密码
        mRl_resetpassword = (RelativeLayout) view.findViewById(R.id.rl_resetpassword);
        mRl_resetpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountSafeActivity.this, ReSetPasswordActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }
}
