/*
 * Binds Zhuanti items to rows with a title, a short description and three images. The RequestQueue
 * comes from the caller, so image loads share that queue with its other users, while decoded
 * images go to the MyImageCache.getInstance() cache. getView recycles rows through a tagged
 * ViewHolder, and addAll appends to the backing list and asks the list to rebind.
 */
package com.norrarix.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.norrarix.shop.R;
import com.norrarix.shop.bean.MyImageCache;
import com.norrarix.shop.bean.Zhuanti;

import java.util.ArrayList;
import java.util.Collection;

public class ZhuantiAdapter extends BaseAdapter {
    private ArrayList<Zhuanti> list;
    private Context context;
    private ImageLoader loader;

    public ZhuantiAdapter(Context context, ArrayList<Zhuanti> list, RequestQueue mQueue) {
        this.list = list;
        this.context = context;
        // The adapter keeps the caller's ArrayList itself, not a copy, so the caller and addAll
        // change the same list.
        loader = new ImageLoader(mQueue, MyImageCache.getInstance());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are inflated only when there is none to recycle, and the ViewHolder tag is read back on
     * every bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zhuanti_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder)convertView.getTag();
        Zhuanti zt = list.get(position);

        // getList_images must return at least three entries: 0, 1 and 2 go to the left, center and
        // right images, and a shorter array throws ArrayIndexOutOfBoundsException. The entries are
        // passed to the loader as they are, with no host prefix added.
        String []listImages = zt.getList_images();
        holder.text_title.setText(zt.getTitle());
        holder.text_description.setText(zt.getShort_description());
        // ic_load_image_fail is the placeholder during each load, and the abc drawable replaces it
        // on error.
        loader.get(listImages[0],
                ImageLoader.getImageListener(holder.image_left,
                        R.mipmap.ic_load_image_fail,
                        R.drawable.abc_ic_menu_copy_mtrl_am_alpha));
        loader.get(listImages[1],
                ImageLoader.getImageListener(holder.image_center,
                        R.mipmap.ic_load_image_fail,
                        R.drawable.abc_ic_menu_copy_mtrl_am_alpha));
        loader.get(listImages[2],
                ImageLoader.getImageListener(holder.image_right,
                        R.mipmap.ic_load_image_fail,
                        R.drawable.abc_ic_menu_copy_mtrl_am_alpha));

        return convertView;
    }

    /**
     * Appends after the existing items, duplicates included. notifyDataSetChanged then makes the
     * list call getView again with the new count.
     */
    public void addAll(Collection<? extends Zhuanti> collection) {
        list.addAll(collection);
        notifyDataSetChanged();
    }


    /**
     * Caches the five child views of one row.
     */
    public class ViewHolder {
        private ImageView image_left;
        private TextView text_title;
        private TextView text_description;
        private ImageView image_center;
        private ImageView image_right;

        public ViewHolder(View convertView) {
            image_left = (ImageView) convertView.findViewById(R.id.image_left);
            text_title = (TextView) convertView.findViewById(R.id.text_title);
            text_description = (TextView) convertView.findViewById(R.id.text_description);

            image_center = (ImageView) convertView.findViewById(R.id.image_center);
            image_right = (ImageView) convertView.findViewById(R.id.image_right);
        }
    }
}
