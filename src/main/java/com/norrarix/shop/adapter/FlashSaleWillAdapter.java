/*
 * Binds FlashSaleBean items to rows for sales that have not started: a name, a struck-through shop
 * price, a promote price, the preformatted start month, day, hour and minute, a product image and
 * a button. getView reuses a row's ViewHolder from its tag, or inflates and tags a new row, then
 * fills every field from the item at that position. Nothing here counts down, so a row changes
 * only when the list rebinds it.
 */
package com.norrarix.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.norrarix.shop.R;
import com.norrarix.shop.bean.FlashSaleBean;
import com.norrarix.shop.bean.MyImageCache;

import java.util.List;

public class FlashSaleWillAdapter extends BaseAdapter {
    private Context context;
    private List<FlashSaleBean> mList;
    private ImageLoader loader;

    public FlashSaleWillAdapter(Context context, List<FlashSaleBean> list) {
        this.context = context;
        mList = list;
        // As in FlashSaleNowAdapter, each adapter gets a new Volley request queue, with images
        // cached in the instance returned by MyImageCache.getInstance().
        loader = new ImageLoader(Volley.newRequestQueue(context), MyImageCache.getInstance());
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever items are inserted or removed.
        return position;
    }

    /**
     * Inflating only when convertView is null lets the list recycle rows, and the tag set here is
     * what the cast below relies on.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.flash_sale_will_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder)convertView.getTag();
        FlashSaleBean mFlashSaleBean = mList.get(position);
        holder.proName.setText(mFlashSaleBean.getProName());
        holder.shop_price.setText(mFlashSaleBean.getShop_price());
        // ORing in STRIKE_THRU_TEXT_FLAG keeps the paint's other flags.
        holder.shop_price.getPaint().setFlags(holder.shop_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.promote_price.setText(mFlashSaleBean.getPromote_price());

        // The start date arrives in the bean already split and formatted per field, so this
        // adapter does no date parsing.
        holder.month.setText(mFlashSaleBean.getFormated_promote_start_date_month());
        holder.day.setText(mFlashSaleBean.getFormated_promote_start_date_day());
        holder.hour.setText(mFlashSaleBean.getFormated_promote_start_date_hour());
        holder.minute.setText(mFlashSaleBean.getFormated_promote_start_date_minute());

        // A fresh listener is set on every bind, replacing the one a recycled row carried from its
        // previous item; it only shows a short toast.
        holder.aheadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context,"提前逛逛",Toast.LENGTH_SHORT).show();
            }
        });

        String imageUrl = mFlashSaleBean.getImageUrl();
        // The image path is appended to a fixed host. ic_load_image_fail shows while loading, and
        // the abc drawable shows if the request fails.
        loader.get("http://www.mall.example" + imageUrl,
                ImageLoader.getImageListener(holder.imageView,
                        R.mipmap.ic_load_image_fail,
                        R.drawable.abc_ic_menu_copy_mtrl_am_alpha));

        return convertView;
    }

    /**
     * Holds the child views found once per inflated row, so rebinding skips findViewById.
     */
    public class ViewHolder {
        private ImageView imageView;
        private TextView proName;

        private TextView shop_price;
        private TextView promote_price;
        private Button aheadBtn;

        private TextView month;
        private TextView day;
        private TextView hour;
        private TextView minute;

        public ViewHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.iv_flash_sale_will);
            proName = (TextView) convertView.findViewById(R.id.tv_flash_sale_will_name);

            shop_price = (TextView) convertView.findViewById(R.id.flash_sale_shop_Price);
            promote_price = (TextView) convertView.findViewById(R.id.flash_sale_promote_Price);

            month = (TextView) convertView.findViewById(R.id.tv_flash_sale_will_month);
            day = (TextView) convertView.findViewById(R.id.tv_flash_sale_will_day);
            hour = (TextView) convertView.findViewById(R.id.tv_flash_sale_will_hour);
            minute = (TextView) convertView.findViewById(R.id.tv_flash_sale_will_minute);

            aheadBtn = (Button) convertView.findViewById(R.id.btn_ahead);
        }
    }
}
