/*
 * Shows the timed flash-sale screen with a two-button radio group that swaps which fragment fills
 * the container: RushNewFragment for one button and RushWaitFragment for the other. onCreate sets
 * the base header, gets the support FragmentManager, binds views from the layout inflated by
 * GetChild, and then attaches the listener.
 */
package com.norrarix.shop.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norrarix.shop.R;
import com.norrarix.shop.base.RushNewFragment;
import com.norrarix.shop.base.RushWaitFragment;

public class RushBuyActivity extends BaseActivity {

    private RadioGroup mRg_rushbuy;
    private View view;
    private RadioButton mBtn_bestcommend_detail;
    private RadioButton mBestsell_detail;
    private View mView_black_left;
    private View mView_black_right;
    private View mView_red_left;
    private View mView_red_right;
    private FragmentManager manger;
    private FrameLayout mFl_container;

    /**
     * 切换抢购页面
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.btn_bestcommend_detail) {
                // Each switch builds a new fragment and replaces whatever is in fl_container, so
                // the previous fragment's state is dropped.
                manger.beginTransaction().replace(R.id.fl_container, new RushNewFragment()).commit();
            } else if (checkedId == R.id.bestsell_detail) {
                manger.beginTransaction().replace(R.id.fl_container, new RushWaitFragment()).commit();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRl_tittle_mian.setVisibility(View.VISIBLE);
        tv_name_safe.setText("限时抢购");
        // manger must be set before the listener is attached, because the listener uses it as soon
        // as a button is checked.
        manger = getSupportFragmentManager();
        initChildrenView();
        initChildrenEvent();
    }

    private void initChildrenEvent() {
        mRg_rushbuy.setOnCheckedChangeListener(onCheckedChangeListener);
    }


    private void initChildrenView() {
        // view is filled by GetChild, so these lookups need GetChild to have run first.
        mRg_rushbuy = (RadioGroup) view.findViewById(R.id.rg_rushbuy);
        mBtn_bestcommend_detail = (RadioButton) view.findViewById(R.id.btn_bestcommend_detail);
        mBestsell_detail = (RadioButton) view.findViewById(R.id.bestsell_detail);
        mView_black_left = view.findViewById(R.id.view_black_left);
        mView_black_right = view.findViewById(R.id.view_black_right);
        mView_red_left = view.findViewById(R.id.view_red_left);
        mView_red_right = view.findViewById(R.id.view_red_right);
        mFl_container = (FrameLayout) view.findViewById(R.id.fl_container);
    }


    @Override
    protected View GetChild() {
        // Inflated without a parent and kept in view for initChildrenView.
        view = View.inflate(this, R.layout.activity_rushbuy, null);
        return view;
    }

}
