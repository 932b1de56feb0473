/*
 * Gives screens a shared frame with a title bar, a back icon, a loading panel, an error panel with
 * a reload button, and a container for the screen's own content. On creation it drops the window
 * title, inflates the frame, places the view from getView in the container and then calls
 * initData. The reload button calls initData again. Subclasses call onLoading, onSuccess and
 * onError to switch which of the three areas is visible.
 */
package com.norrarix.shop.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrarix.shop.R;
import com.norrarix.shop.Utils.DensityUtil;

public abstract class ActivityForCenter extends FragmentActivity  {

    public RelativeLayout rl_jjjjj;
    /**
     * Public so a subclass can give the back icon its own action, as AddAddressActivity does in
     * initData.
     */
    public ImageView mIv_back_safe;
    protected TextView mTv_name_safe;
    private FrameLayout mFl_container;

    private Button btn_reload;
    private RelativeLayout rl_loading;
    private RelativeLayout rl_error_cart;


    private static final int TOHOME=456;

    private static final int TOMESSAGE=234;

    private static final int TOCLASSIFY=345;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
        能过屏蔽手机title
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置提示文字颜色
        DensityUtil.setHintColor(this);

        // Must follow requestWindowFeature, which Android refuses once content has been set; the
        // ids looked up below all come from this layout.
        setContentView(R.layout.activity_forcenter);
        btn_reload = (Button) findViewById(R.id.btn_reload);
        // The reload button repeats the whole initData call, so a subclass's initData must cope
        // with running more than once; AddAddressActivity resets its panels and lists at the start
        // for this reason.
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        rl_error_cart = (RelativeLayout) findViewById(R.id.rl_error_cart);
        mIv_back_safe = (ImageView) findViewById(R.id.iv_back_safe);
        mTv_name_safe = (TextView) findViewById(R.id.tv_name_safe);
        mFl_container = (FrameLayout) findViewById(R.id.fl_container);
        // The container setup and first initData below run inside super.onCreate, before any
        // subclass onCreate body; getView must bind its views first because initData reads the
        // fields getView sets.
        rl_jjjjj=(RelativeLayout)findViewById(R.id.rl_jjjjj);

        //不能直接new 子类实例
        mFl_container.addView(getView());

        initData();//联网请求数据并且绑定数据
    }

    /**
     * 联网加载失败
     */
    protected void onError() {
        // Each of the three state methods shows exactly one of the loading panel, the error panel
        // and the content container, and hides the other two.
        rl_loading.setVisibility(View.GONE);
        rl_error_cart.setVisibility(View.VISIBLE);
        mFl_container.setVisibility(View.GONE);
    }

    /**
     * 联网加载成功
     */
    protected void onSuccess() {
        rl_loading.setVisibility(View.GONE);
        rl_error_cart.setVisibility(View.GONE);
        mFl_container.setVisibility(View.VISIBLE);
    }

    /**
     * 联网加载中
     */
    protected void onLoading() {
        rl_loading.setVisibility(View.VISIBLE);
        rl_error_cart.setVisibility(View.GONE);
        mFl_container.setVisibility(View.GONE);
    }


    /**
     * 绑定数据，联网请求数据
     */
    protected abstract void initData();

    /**
     * 获取子类布局
     *
     * @return
     */
    protected abstract View getView();

}
