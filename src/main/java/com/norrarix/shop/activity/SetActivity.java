/*
 * Settings screen that routes each row to its own activity: address, account safety, update check,
 * version notes and help. getView inflates the layout and makes the back button finish. onCreate
 * then sets the title and binds rows from that view, so getView must have run before initView. The
 * exit button logs out by removing the stored user_id and flag, opens Login, and finishes this
 * screen.
 */
package com.norrarix.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.norrarix.shop.R;
import com.norrarix.shop.Utils.ShardPreferenceUtils;

public class SetActivity extends ActivityForCenter {

    private RelativeLayout mRl_accountsafe_set;
    private RelativeLayout mRl_address_set;
    private RelativeLayout mRl_help_set;
    private RelativeLayout mRl_state_set;
    private RelativeLayout mRl_updata_set;
    private View view;
    private Button bt_exet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTv_name_safe.setText("设置");
        // initView must come before initEvent, because initEvent sets listeners on the fields that
        // initView fills.
        initView();
        initEvent();
    }

    @Override
    protected void initData() {
        onSuccess();
    }

    @Override
    protected View getView() {

        view = View.inflate(this, R.layout.activity_set, null);
        mIv_back_safe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        return view;
    }

    private void initEvent() {
        mRl_address_set.setOnClickListener(OnClickListener);
        mRl_accountsafe_set.setOnClickListener(OnClickListener);
        mRl_updata_set.setOnClickListener(OnClickListener);
        mRl_state_set.setOnClickListener(OnClickListener);
        mRl_help_set.setOnClickListener(OnClickListener);
        bt_exet.setOnClickListener(OnClickListener);

    }

    /**
     * One listener serves all six views and tells them apart by reference; every branch except
     * exit leaves this screen on the back stack.
     */
    private View.OnClickListener OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v == mRl_address_set) {
                Intent intent = new Intent(SetActivity.this, MyAddress.class);
                startActivity(intent);
            } else if (v == mRl_accountsafe_set) {
                Intent intent = new Intent(SetActivity.this, AccountSafeActivity.class);
                startActivity(intent);
            } else if (v == mRl_updata_set) {
                Intent intent = new Intent(SetActivity.this, CheckForUpdates.class);
                startActivity(intent);
            } else if (v == mRl_state_set) {
                Intent intent = new Intent(SetActivity.this, StateActivity.class);
                startActivity(intent);
            } else if (v == mRl_help_set) {
                Intent intent = new Intent(SetActivity.this, HelpActivity.class);
                startActivity(intent);
            }else if(v==bt_exet){
                // After this removal, ReSetPasswordActivity would read user_id as null.
                ShardPreferenceUtils.removeString(getApplicationContext(),"user_id");
                ShardPreferenceUtils.removeBoolean(getApplicationContext(),"isLfffuufdhggfon");
                Intent intent = new Intent(getApplicationContext(), Login.class);
                startActivity(intent);
                // Only this screen is finished; activities opened earlier are not closed here.
                finish();
            }
        }
    };

    private void initView() {
        mRl_address_set = (RelativeLayout) view.findViewById(R.id.rl_address_set);
        mRl_accountsafe_set = (RelativeLayout) view.findViewById(R.id.rl_accountsafe_set);
        mRl_updata_set = (RelativeLayout) view.findViewById(R.id.rl_updata_set);
        mRl_state_set = (RelativeLayout) view.findViewById(R.id.rl_state_set);
        mRl_help_set = (RelativeLayout) view.findViewById(R.id.rl_help_set);
        bt_exet = (Button) view.findViewById(R.id.bt_exet);
    }
}
