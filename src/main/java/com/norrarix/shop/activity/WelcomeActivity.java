/*
 * First-run guide. A stored ISSHOW flag decides whether to skip straight to StartActivity or to
 * show three swipeable splash images. initEvent builds the image list, a row of gray dots, the
 * pager adapter and the listeners. After layout, the gap between the first two dots is measured,
 * and each scroll moves a red dot by that gap times the fractional page position. Only the last
 * page shows the start button, which opens MainActivity and saves the flag.
 */
package com.norrarix.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norrarix.shop.R;
import com.norrarix.shop.Utils.DensityUtil;
import com.norrarix.shop.Utils.ShardPreferenceUtils;

import java.util.ArrayList;

public class WelcomeActivity extends Activity {

    private ViewPager mViewpager;
    private Button mBtn_start_main;
    private LinearLayout mLl_point_group;
    private ImageView mIv_red_point;
    private ArrayList<ImageView> imageViews;
    private int maxLeft;
    private float margLeft;
    private int dipsize;
    private final String ISSHOW = "ISSHOW";
    private boolean isShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        // Defaults to false, so the guide is shown whenever the flag was never saved.
        isShow = ShardPreferenceUtils.getBoolean(this, ISSHOW, false);
        if(isShow){
            startActivity(new Intent(this,StartActivity.class));
            finish();
        }else {
            initView();
            initEvent();
        }
    }

    private void initEvent() {

        imageViews = new ArrayList<ImageView>();
        int[] images = {R.mipmap.splash_1,R.mipmap.splash_2,R.mipmap.splash_3};
        // dipsize is used both as each dot's width and height and as the gap between dots.
        dipsize = DensityUtil.dip2px(this, 10);
        for (int i = 0; i < images.length; i++) {
            ImageView imageView = new ImageView(this);

            // Each page and its dot are created together, so imageViews and the dot row both hold
            // three items.
            imageView.setBackgroundResource(images[i]);
            imageViews.add(imageView);

            ImageView point = new ImageView(this);
            point.setBackgroundResource(R.drawable.gray_point);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dipsize, dipsize);
            if (i != 0) {
                params.leftMargin = dipsize;//除第一个点外，左边距为10dp
            }
            point.setLayoutParams(params);
            mLl_point_group.addView(point);
        }
        MyAdapter adppter = new MyAdapter();
        mViewpager.setAdapter(adppter);
        mIv_red_point.getViewTreeObserver().addOnGlobalLayoutListener(new MyOnGlobalLayoutListener());
        mViewpager.setOnPageChangeListener(new MyOnPageChangeListener());
        mBtn_start_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                finish();
                // finish only schedules the close, so the flag write after it still runs.
                isShow = true;
                ShardPreferenceUtils.putBoolean(WelcomeActivity.this, ISSHOW, true);
            }
        });
    }

    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Pages are the prebuilt ImageViews from initEvent, reused rather than created per
            // position.
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = imageViews.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        //当视图树完成测绘  回调该方法.

        @Override
        public void onGlobalLayout() {

            // Removed on the first callback so the gap is measured once;
            // removeGlobalOnLayoutListener is the older name of removeOnGlobalLayoutListener.
            mIv_red_point.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            //移除监听

            //两个点之间的距离
            maxLeft = mLl_point_group.getChildAt(1).getLeft() - mLl_point_group.getChildAt(0).getLeft();


        }
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Example: maxLeft 60, position 1 and offset 0.5 give 90 px. Before layout, maxLeft is
            // 0 and the red dot stays at the left edge.
            margLeft = maxLeft * (position + positionOffset);

            // New params are made on every call and only leftMargin is set; they apply only if the
            // red dot's parent is a RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dipsize, dipsize);

            params.leftMargin = (int) margLeft;

            mIv_red_point.setLayoutParams(params);

        }

        @Override
        public void onPageSelected(int position) {
            // The last index is size minus 1, which is 2; swiping back to an earlier page hides
            // the button again.
            if (position == imageViews.size() - 1) {
                mBtn_start_main.setVisibility(View.VISIBLE);
            } else {
                mBtn_start_main.setVisibility(View.GONE);
            }


        }

        @Override
        public void onPageScrollStateChanged(int state) {


        }
    }

    private void initView() {
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        mBtn_start_main = (Button) findViewById(R.id.btn_start_main);
        mLl_point_group = (LinearLayout) findViewById(R.id.ll_point_group);
        mIv_red_point = (ImageView) findViewById(R.id.iv_red_point);

    }
}
