/*
 * A base fragment that inflates one shared frame holding a loading panel, an error panel and a
 * content container, plus two sets of popular/sales/price radio buttons and image views that
 * subclasses reach through protected fields. Subclasses supply the content view through GetChild
 * and load their data through getDataFromNet, which the reload button and the page image both call
 * when clicked. After a request, the subclass calls onLoading, onSuccess or onError to show one of
 * the three areas and hide the other two. Every view field is set in onCreateView, so these
 * methods need that call to have run first.
 */
package com.norrarix.shop.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.norrarix.shop.R;
import com.norrarix.shop.activity.MainActivity;

/**
 * Abstract, so a subclass must implement GetChild before it can be created.
 */
public abstract class BaseFragment extends Fragment {
    View view;
    protected MainActivity activity;
    /**
     * Loading panel, null until onCreateView runs.
     */
    private RelativeLayout mRl_loading;
    private RelativeLayout mRl_error;

    //折叠控件
    protected RadioButton mTv_popular;
    protected RadioButton mTv_sales;
    protected RadioButton mTv_price;
    protected ImageView iv_change;
    protected ImageView iv_changee;

    //筛选控件
    protected RadioButton mTv_popularr;
    protected RadioButton mTv_saless;
    protected RadioButton mTv_pricee;
    protected Button tv_sift;
    protected LinearLayout ll_fragment_shop;
    protected LinearLayout ll_fragment_specilasell;

    private ImageView mPage_iv;
    private Button mBtn_reload;
    private FrameLayout mFl_container_basefragment;
    /**
     * One listener for the reload button and the page image, so both clicks start the same fetch
     * through getDataFromNet.
     */
    private View.OnClickListener ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getDataFromNet();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires a MainActivity host; any other host throws ClassCastException here.
        activity = (MainActivity) getActivity();
        // Inflated with no parent, so nothing is attached here; the fragment framework attaches
        // the returned view to its container.
        view = inflater.inflate(R.layout.fragment_base, null);
        //筛选控件
        mTv_popularr = ((RadioButton) view.findViewById(R.id.tv_popularr));
        mTv_saless = ((RadioButton) view.findViewById(R.id.tv_saless));
        mTv_pricee = ((RadioButton) view.findViewById(R.id.tv_pricee));
        // If this ID is bound to a widget of another type, the cast throws ClassCastException.
        tv_sift = ((Button) view.findViewById(R.id.tv_sift));
        ll_fragment_shop= ((LinearLayout) view.findViewById(R.id.ll_fragmentshop));
        iv_changee = ((ImageView) view.findViewById(R.id.iv_changee));
        ll_fragment_specilasell= ((LinearLayout) view.findViewById(R.id.ll_fragment_specilasell));
        //折叠控件
        mRl_loading = ((RelativeLayout) view.findViewById(R.id.rl_loading));
        mTv_popular = ((RadioButton) view.findViewById(R.id.tv_popular));
        mTv_sales = ((RadioButton) view.findViewById(R.id.tv_sales));
        mTv_price = ((RadioButton) view.findViewById(R.id.tv_price));
        iv_change = ((ImageView) view.findViewById(R.id.iv_change));
        mRl_error = (RelativeLayout)view.findViewById(R.id.rl_error_cart);
        mPage_iv = (ImageView)view.findViewById(R.id.page_iv);
        mBtn_reload = (Button)view.findViewById(R.id.btn_reload);
        mFl_container_basefragment = ((FrameLayout) view.findViewById(R.id.fl_container_basefragment));
        // GetChild runs once for each view creation, while onCreateView is still running. The
        // returned view must have no parent, or addView throws IllegalStateException.
        mFl_container_basefragment.addView(GetChild());
        // A missing ID leaves the button null, and this call would then throw
        // NullPointerException.
        mBtn_reload.setOnClickListener(ClickListener);
        mPage_iv.setOnClickListener(ClickListener);
        return view;
    }

    /**
     * The base version does nothing, so a click on reload has no effect unless a subclass
     * overrides this.
     */
    protected void getDataFromNet() {
        //从网络获取数据
    }

    /**
     * Must return a new view each time, because onCreateView can run again when the fragment's
     * view is recreated.
     */
    protected  abstract View GetChild();

    /**
     * 服务器连接失败
     */
    protected void onError() {
        // Only visibility changes here. Nothing retries until the user taps the reload button or
        // the page image. Views may only be changed on the main thread.
        mRl_loading.setVisibility(View.GONE);
        mRl_error.setVisibility(View.VISIBLE);
        mFl_container_basefragment.setVisibility(View.GONE);
    }

    /**
     * 服务器连接成功
     */
    protected void onSuccess() {
        // Shows the content frame and hides both panels.
        mRl_loading.setVisibility(View.GONE);
        mRl_error.setVisibility(View.GONE);
        mFl_container_basefragment.setVisibility(View.VISIBLE);
    }

    /**
     * 加载中
     */
    protected void onLoading() {
        // Hides the content frame while a request is running.
        mRl_loading.setVisibility(View.VISIBLE);
        mRl_error.setVisibility(View.GONE);
        mFl_container_basefragment.setVisibility(View.GONE);
    }
}
