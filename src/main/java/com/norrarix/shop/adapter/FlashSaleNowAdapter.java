/*
 * Binds a list of FlashSaleBean items to rows showing a name, a struck-through shop price, a
 * promote price, a pair of status images, a buy button and an hours/minutes/seconds countdown.
 * getView inflates or reuses a row, keeps its child views in a ViewHolder stored as the row's tag,
 * and starts a MyTimer for the row that counts down to the item's end date. Each tick reads the
 * holder back from the row's tag, writes the split time into it and calls notifyDataSetChanged,
 * which makes the list bind its rows again; getView then keeps any timer whose position still
 * matches. When a timer ends, it attaches a click listener to the row's button.
 */
package com.norrarix.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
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
import com.norrarix.shop.Utils.MathUtils2;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.bean.FlashSaleBean;
import com.norrarix.shop.bean.MyImageCache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FlashSaleNowAdapter extends BaseAdapter {
    private Context context;
    private List<FlashSaleBean> mList;
    private ImageLoader loader;
    private long reTime;
    private String promote_status = "";
    private MathUtils2 mathUtils2;
    private NetUtils mNetUtils;

    public FlashSaleNowAdapter(Context context, List<FlashSaleBean> list) {
        this.context = context;
        mList = list;
        // Each adapter builds its own Volley request queue from the context, and decoded images go
        // to the cache returned by MyImageCache.getInstance(), so every row loads through the same
        // queue and cache.
        loader = new ImageLoader(Volley.newRequestQueue(context), MyImageCache.getInstance());
        mathUtils2 = new MathUtils2();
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
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    /**
     * A null convertView means the list has no row to recycle, so a new row is inflated and its
     * ViewHolder is attached as the tag; both this method and MyTimer read that tag back.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.flash_sale_now_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder)convertView.getTag();
        FlashSaleBean mFlashSaleBean = mList.get(position);
        holder.proName.setText(mFlashSaleBean.getProName());
        holder.shop_price.setText(mFlashSaleBean.getShop_price());
        // The strike-through flag is ORed into the existing paint flags, so the paint's other
        // flags stay set.
        holder.shop_price.getPaint().setFlags(holder.shop_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.promote_price.setText(mFlashSaleBean.getPromote_price());

        // promote_status must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException. A value of 0 shows iv_yimaiguang and hides the button, and 1
        // shows iv_zhenzgaiqianggou and the button. Any other value leaves whatever visibility the
        // recycled row last had.
        int flag = Integer.valueOf(mFlashSaleBean.getPromote_status());

        if(flag == 0){
            holder.iv_zhenzgaiqianggou.setVisibility(View.GONE);
            holder.iv_yimaiguang.setVisibility(View.VISIBLE);
            holder.btnAtOnce.setVisibility(View.GONE);
        }else if(flag == 1){
            holder.iv_zhenzgaiqianggou.setVisibility(View.VISIBLE);
            holder.iv_yimaiguang.setVisibility(View.GONE);
            holder.btnAtOnce.setVisibility(View.VISIBLE);
        }


        String promote_start_date = mFlashSaleBean.getPromote_start_date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");// 设置日期格式

        String currentTime = sdf.format(new Date());
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmssSSS");//设置日期格式
        try {
           Date date = df.parse(currentTime);
           date.getTime();
        }catch (ParseException e){
            e.printStackTrace();
        }

        // promote_end_date must parse as a long. With an end of 1000 s read at 940000 ms,
        // secondsLeft is 1000 - 940 = 60, and the timer gets 60000 ms. An end that has already
        // passed gives zero or less, and CountDownTimer then calls onFinish at once.
        String promote_end_date = mFlashSaleBean.getPromote_end_date();
        // The end date is in seconds; the countdown runs for the time left until it, so a row
        // opened partway through a sale shows the remaining time.
        long secondsLeft = Long.valueOf(promote_end_date)-System.currentTimeMillis()/1000;

        // Ticks every 1000 ms and keeps a reference to this row view, so its callbacks write to
        // whatever item the view shows at that moment. A row bound again to the same position keeps
        // its running timer; one bound to another position cancels the old timer first, so a row
        // runs only one.
        if (holder.timer == null || holder.timer.pos != position) {
            if (holder.timer != null) {
                holder.timer.cancel();
            }
            // The timer holds the row view rather than the holder, and it looks the holder up
            // through the tag on each callback.
            holder.timer = new MyTimer(secondsLeft * 1000, 1000, position, convertView);
            holder.timer.start();
        }

        String imageUrl = mFlashSaleBean.getImageUrl();
        // Relative image paths are appended to a fixed host. The listener shows ic_load_image_fail
        // while the request is pending and the abc drawable if it fails.
        loader.get("http://www.mall.example" + imageUrl,
                ImageLoader.getImageListener(holder.imageView,
                        R.mipmap.ic_load_image_fail,
                        R.drawable.abc_ic_menu_copy_mtrl_am_alpha));

        return convertView;
    }

    /**
     * As an inner class, its callbacks reach the adapter's mathUtils2, context and
     * notifyDataSetChanged. pos records the list position the timer was started for, which getView
     * compares to decide whether to replace it.
     */
    class MyTimer extends CountDownTimer{
        int pos;
        View view;
        public MyTimer(long millisinfuture, long countdownInterval,int pos,View view) {
            super(millisinfuture, countdownInterval);
            this.pos=pos;
            this.view=view;

        }

        /**
         * Until this runs, the adapter sets no click listener on btnAtOnce, so the button reacts
         * to taps only after the row's countdown ends; the listener just shows a short toast.
         */
        @Override
        public void onFinish() {
            ViewHolder mHolder = (ViewHolder)view.getTag();
            mHolder.btnAtOnce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(context,"立即抢购",Toast.LENGTH_SHORT).show();
                }
            });

        }

        @Override
        public void onTick(long millisUntilFinished) {
            ViewHolder mHolder = (ViewHolder)view.getTag();

            // The formatted time is cut at its first and last colon, so "01:02:03" yields hour
            // "01", minute "02" and second "03". A string with no colon makes substring throw
            // StringIndexOutOfBoundsException.
            String time = mathUtils2.stringForTime(millisUntilFinished);
            String hour = time.substring(0,time.indexOf(":"));
            String minute = time.substring(time.indexOf(":")+1,time.lastIndexOf(":"));
            String second = time.substring(time.lastIndexOf(":")+1);

            if (mHolder!=null) {
                mHolder.hour.setText(hour);
                mHolder.minute.setText(minute);
                mHolder.second.setText(second);
            }
            // This asks the whole list to rebind once a second for each running timer, which
            // re-enters getView for the visible rows. The pos check there keeps those rows' timers
            // running instead of restarting them.
            notifyDataSetChanged();
        }
    }

    /**
     * Caches a row's child views so getView avoids repeated findViewById calls. timer starts null
     * and is filled in by getView, and the two status images keep the views looked up here.
     */
    public class ViewHolder {
        private ImageView imageView;
        private TextView proName;

        private TextView shop_price;
        private TextView promote_price;

        private TextView hour;
        private TextView minute;
        private TextView second;

        private Button btnAtOnce;
        private MyTimer timer;

        private ImageView iv_zhenzgaiqianggou;
        private ImageView iv_yimaiguang;

        public ViewHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.iv_flash_sale_now);
            iv_zhenzgaiqianggou = (ImageView) convertView.findViewById(R.id.iv_zhenzgaiqianggou);
            iv_yimaiguang = (ImageView) convertView.findViewById(R.id.iv_yimaiguang);
            proName = (TextView) convertView.findViewById(R.id.tv_flash_sale_now_name);

            shop_price = (TextView) convertView.findViewById(R.id.flash_sale_shop_Price);
            promote_price = (TextView) convertView.findViewById(R.id.flash_sale_promote_Price);

            hour = (TextView) convertView.findViewById(R.id.tv_flash_sale_now_hour);
            minute = (TextView) convertView.findViewById(R.id.tv_flash_sale_now_minute);
            second = (TextView) convertView.findViewById(R.id.tv_flash_sale_now_second);

            btnAtOnce = (Button) convertView.findViewById(R.id.btn_at_once);
        }
    }
}
