/*
 * Shows a product's pictures full screen, one per page of a ViewPager. onCreate reads the
 * serialized picture list and the starting index from the intent extras, gives the pager a
 * MyPagerAdapter and then jumps to that index. The adapter reads the same mPictures list, so the
 * list must be filled before setAdapter runs. Each page is an ImageView built on demand and filled
 * through the shared image loader.
 */
package com.norrarix.shop.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norrarix.shop.Application.MyApplication;
import com.norrarix.shop.R;
import com.norrarix.shop.bean.ShopeDetailBean;

import java.util.ArrayList;

/**
 * 商品图片全屏查看
 */
public class PictureDetailActivity extends Activity {

    private ViewPager mVp_picture_detail;
    private ArrayList<ShopeDetailBean.Pictures> mPictures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, which is why both window
        // calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_picture_detail);
        Bundle bundle = getIntent().getExtras();
        mPictures = (ArrayList<ShopeDetailBean.Pictures>) bundle.getSerializable("pictures");
        // getInt returns 0 when no position was passed, so the pager then opens on the first
        // picture.
        int position = bundle.getInt("position");
        mVp_picture_detail = (ViewPager) findViewById(R.id.vp_picture_detail);
        mVp_picture_detail.setAdapter(new MyPagerAdapter());
        // This runs after setAdapter so the pager has pages to move to; an index past the end is
        // clamped to the last page.
        mVp_picture_detail.setCurrentItem(position);
    }

    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The ImageView itself is returned as the page key, which is why isViewFromObject
            // compares by identity and destroyItem casts the key back to a View to remove it.
            ImageView image = new ImageView(PictureDetailActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The bean's image path is appended to a fixed host prefix. Loading is asynchronous,
            // so the page is added before the picture arrives.
            MyApplication.imageLoader.displayImage("http://www.mall.example/" + mPictures.get(position).getImg_url(), image,
                    MyApplication.options);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
