/*
 * Fills cart rows from CartBean items. Each row shows the name, norms, price, amount, shipping and
 * gift text, and loads the product image through a Volley ImageLoader backed by MyImageCache. Only
 * the three-argument constructor supplies both the list and the loader that getView and addAll
 * depend on.
 */
package com.norrarix.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.norrarix.shop.R;
import com.norrarix.shop.bean.CartBean;
import com.norrarix.shop.bean.MyImageCache;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 购物车的填充器
 */
public class CartAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CartBean> mList;
    private ImageLoader loader;

    /**
     * Leaves mList and loader null. getCount then reports 0, so no rows are bound, and addAll
     * cannot be used.
     */
    public CartAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    /**
     * The loader shares the caller's RequestQueue and the MyImageCache instance, so all rows draw
     * on one image cache.
     */
    public CartAdapter(Context mContext, ArrayList<CartBean> mList, RequestQueue mQueue) {
        super();
        this.mContext = mContext;
        this.mList = mList;
        // 创建ImageLoader对象
        loader = new ImageLoader(mQueue, MyImageCache.getInstance());

    }

    @Override
    public int getCount() {
        // 如果mList为空,则返回0,否则返回mList的长度个数
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // 如果mList为空,则返回null,否则返回mList对应position位置的值
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent with attachToRoot false gives the row the parent's layout
            // params without adding it, so the list can add it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cart, parent,
                    false);
            // The holder is created once per inflated row and reused whenever this view is
            // recycled.
            convertView.setTag(new ViewHolder(convertView));//设置索引对象
        }
        ViewHolder mHolder= (ViewHolder) convertView.getTag();
        // With a null list getCount is 0, so this guard only matters if getView is called
        // directly.
        if (mList != null) {

            CartBean cartBean = mList.get(position);
            String proImageUrl = cartBean.getProImageUrl();
            mHolder.proName.setText(cartBean.getProName());
            mHolder.proNorms.setText(cartBean.getProNorms());
            mHolder.proPrice.setText(cartBean.getProPrice());
            mHolder.proAmount.setText(cartBean.getProAmount());
            mHolder.proYunFei.setText(cartBean.getProYunFei());
            mHolder.proGift.setText(cartBean.getProGift());

            // In Volley's getImageListener, the first resource shows while the image loads and the
            // second shows if the request fails.
            loader.get(proImageUrl, ImageLoader.getImageListener(mHolder.proImage, R.mipmap.ic_load_image_fail, R.drawable.abc_ic_menu_copy_mtrl_am_alpha));
        }
        return convertView;
    }

    /**
     * Appends to the existing list and refreshes, so it needs the list from the three-argument
     * constructor.
     */
    public void addAll(Collection<? extends CartBean> collection) {
        mList.addAll(collection);
        notifyDataSetChanged();
    }
    public class ViewHolder {

        private TextView proName;
        private TextView proNorms;
        private TextView proPrice;
        private TextView proAmount;
        private TextView proYunFei;
        private TextView proGift;
        private ImageView proImage;
        private CheckBox proCheckBox;
        public ViewHolder(View v) {
            proImage = (ImageView) v.findViewById(R.id.pro_image);
            proCheckBox = (CheckBox) v.findViewById(R.id.pro_checkbox);
            proNorms = (TextView) v.findViewById(R.id.pro_norms);
            proName = (TextView) v.findViewById(R.id.pro_name);
            proPrice = (TextView) v.findViewById(R.id.pro_shopPrice);
            proAmount = (TextView) v.findViewById(R.id.pro_amount);
            proYunFei= (TextView) v.findViewById(R.id.pro_yunfei);
            proGift= (TextView) v.findViewById(R.id.pro_gift);
        }
    }

}
