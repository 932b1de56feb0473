/*
 * Binds shopping-cart items to list rows, keeps a selection flag per item, and reports totals and
 * list changes to the owning screen through the Handler passed in. getView fills a reused row and
 * wires its checkbox, plus and minus buttons, image, and delete dialogs, and picks one of two row
 * layouts based on isClick. Quantity changes and deletions build a "key=value,key=value" string,
 * encrypt it with DES3Utils and POST it as the token parameter. The JSON status comes back through
 * numHandler or deleteHandler, which update mList and refresh the list. Messages to the screen use
 * what codes 10 (total price), 11 (selection values), 12 (remaining item count), 13 (total
 * shipping) and 14 (the list itself).
 */
package com.norrarix.shop.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norrarix.shop.Application.MyApplication;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.DES3Utils;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.Utils.ShardPreferenceUtils;
import com.norrarix.shop.activity.ShopeDetailActivity;
import com.norrarix.shop.bean.CartBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CartDemoAdapter extends BaseAdapter {

    /**
     * Product id whose newly added cart entry is forced to selected the first time it is shown. It
     * stays 0 when the four-argument constructor is used.
     */
    private int good_id;
    private Context mContext;
    /**
     * handler is the screen's receiver for totals and list updates. numHandler and deleteHandler
     * are rebuilt on each quantity change or delete, and receive the server status from the
     * network callbacks.
     */
    private Handler handler, numHandler, deleteHandler;
    private NetUtils mNetUtil;
    /**
     * When true, every row shows mLl_content2, hides mLl_content and gets a working delete button.
     * When false, the two layouts are swapped and the delete button has no listener.
     */
    private boolean isClick;
    /**
     * Static and keyed by CartBean id, not by position. Each constructor replaces it, so
     * getSelectMap returns the map of the most recently created adapter. Every id bound in getView
     * must be present, because its Boolean is unboxed directly.
     */
    private static HashMap<Integer, Boolean> selectMap;

    private ArrayList<CartBean> mList;

    private ImageLoader loader;
    /**
     * Holder of the row most recently bound in getView. showLayout, hideLayout and
     * LvButtonListener read this shared field rather than a per-row one.
     */
    public ViewHolder holder = null;

    public CartDemoAdapter(Context mContext, ArrayList<CartBean> mList,
                           Handler handler, boolean isClick, int good_id) {
        this.good_id = good_id;
        this.mContext = mContext;
        this.mList = mList;
        this.handler = handler;
        this.isClick = isClick;
        // A fresh map here drops whatever selections an earlier adapter instance had stored.
        selectMap = new HashMap<Integer, Boolean>();
        loader = MyApplication.imageLoader;

        initData();

    }

    /**
     * Same setup as the other constructor, but good_id keeps its default of 0. Only an item whose
     * product id text is "0" and that is flagged as new would be force-selected.
     */
    public CartDemoAdapter(Context mContext, ArrayList<CartBean> mList,
                           Handler handler, boolean isClick) {

        this.mContext = mContext;
        this.mList = mList;
        this.handler = handler;
        this.isClick = isClick;
        selectMap = new HashMap<Integer, Boolean>();
        loader = MyApplication.imageLoader;

        initData();

    }

    public static HashMap<Integer, Boolean> getSelectMap() {
        return selectMap;
    }

    public static void setSelectMap(HashMap<Integer, Boolean> selectMap) {
        CartDemoAdapter.selectMap = selectMap;
    }

    /**
     * Seeds the selection map from each bean's own selected flag, so the checkboxes start in the
     * state the list arrived with. If two beans share an id, the later one wins. A null list
     * leaves the map empty.
     */
    private void initData() {

        if (null != mList) {
            for (int i = 0; i < mList.size(); i++) {
                /**
                 * 按商品自身的选中状态初始化
                 */
                int id = mList.get(i).getId();
                boolean select = mList.get(i).isSelected();
                selectMap.put(id, select);


            }
        }
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView, which reads mList without a null check, is not
        // asked for any.
        return null == mList ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null == mList ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift when an item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CartBean cartBean = mList.get(position);

        // Captured by the delete callbacks. After a removal, notifyDataSetChanged rebinds the
        // rows, so the listeners are recreated with updated positions.
        final int listPosition = position;

        final int id = cartBean.getId();

        // Example: good_id 57, proId "57" and isNewAdd true puts true into the map for this id.
        // The flag is then cleared, so later binds keep whatever the user chose.
        if (("" + good_id).equals(cartBean.getProId()) && cartBean.getIsNewAdd()) {
            selectMap.put(id, cartBean.getIsNewAdd());
            cartBean.setIsNewAdd(false); // 新加入的商品只在第一次显示时选中，之后保留用户的选择
        }

        // Rows are recycled. Only a fresh inflation creates a ViewHolder; reused views keep theirs
        // in the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cart, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        holder = (ViewHolder) convertView.getTag();
        holder.proName.setText(cartBean.getProName());//非编辑状态下的商品名称
        holder.proName2.setText(cartBean.getProName());//编辑状态下的商品名称
        holder.proPrice.setText(cartBean.getProPrice());
        holder.proPrice2.setText(cartBean.getProPrice());
        holder.proYunFei.setText(cartBean.getProYunFei());
        holder.proYunFei2.setText(cartBean.getProYunFei()); // 带编辑按钮布局中的运费
        holder.proNorms.setText(cartBean.getProNorms());
        holder.proNorms2.setText(cartBean.getProNorms());
        String proImageUrl = cartBean.getProImageUrl();
        // The bean holds a relative image path, and the fixed site address is prefixed before the
        // image is loaded.
        loader.displayImage("http://www.shop.example" + proImageUrl, holder.proImage, MyApplication.options);

        final CheckBox checkBox = holder.proCheckBox;
        // The listener is replaced before setChecked is called below. This way a state change
        // during binding updates this row's bean, not the bean of the row that previously used
        // this view. Each change sends codes 10, 13, 11 and 14 in that order.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cartBean.setIsSelected(isChecked);
                selectMap.put(id, isChecked);
                handler.sendMessage(handler.obtainMessage(10, Float.valueOf(getTotalPrice())));

                //同时返回运费总价
                handler.sendMessage(handler.obtainMessage(13, Float.valueOf(getTotalYunFeiPrice())));

                //把选择状态列表传回去
                Iterator<Map.Entry<Integer, Boolean>> iterator = selectMap.entrySet().iterator();
                // Values are collected in HashMap iteration order, which is not tied to list
                // position; the keys are dropped.
                List<Boolean> array = new ArrayList<Boolean>();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, Boolean> entry = iterator.next();
                    Integer key = entry.getKey();
                    Boolean value = entry.getValue();
                    array.add(value);
                }
                handler.sendMessage(handler.obtainMessage(11, array));

                //把当前列表传回去
                Message message = Message.obtain();
                // The message carries mList itself, so the receiver sees later removals and count
                // changes made through the same list.
                message.obj = mList;
                message.what = 14;
                handler.sendMessage(message);
            }
        });
        // setChecked fires the listener only when the state actually changes, so binding a row can
        // itself send the total and list messages.
        checkBox.setChecked(selectMap.get(id));

        // Both buttons get a listener that remembers this row's position; which action runs is
        // decided from the clicked view's id.
        holder.addBtn.setOnClickListener(new LvButtonListener(position));
        holder.cutBtn.setOnClickListener(new LvButtonListener(position));
        holder.proCount.setText(cartBean.getProCount());
        holder.proAmount.setText("*" + cartBean.getProCount());
        holder.proAmount2.setText("*" + cartBean.getProCount());
        holder.proCount.addTextChangedListener(new OnTextChangeListener(position));

        //设置商品总赠送积分
        int numAmount = Integer.valueOf(cartBean.getProAmount());
        int numCount = Integer.valueOf(cartBean.getProCount());
        float giftNum = Float.valueOf(cartBean.getProGift());
        float totalGiftNum = (giftNum / numAmount) * numCount;
        // Locale.US keeps '.' as the decimal separator, so the formatted text parses back through
        // Float.valueOf with two decimals.
        DecimalFormat fnum = new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String rounded = fnum.format(totalGiftNum);
        totalGiftNum = Float.valueOf(rounded);
        holder.proGift.setText("" + totalGiftNum);


        //点击商品图片进入商品详情页面
        holder.proImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The product id is read at click time and must be integer text; otherwise
                // Integer.valueOf throws NumberFormatException before the detail screen starts.
                String goods_id = mList.get(position).getProId();
                int intGoods_id = Integer.valueOf(goods_id);
                intent.putExtra("goods_id", intGoods_id);
                intent.setClass(mContext, ShopeDetailActivity.class);
                mContext.startActivity(intent);
            }
        });


        //将整项的click事件改为checkBox的点击事件
        holder.checkBox_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the box goes through the checkbox listener, so tapping this area
                // resends totals exactly like tapping the box itself.
                checkBox.setChecked(!checkBox.isChecked());
            }
        });

        holder.mLl_content2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });

        // A long press opens a confirm dialog. Only the positive button sends the delete request;
        // the negative button just closes the dialog.
        holder.mLl_content2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("亲，确定要删除吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example plain text before encryption: "rec_id=88,user_id=5". The user id
                        // comes from stored preferences.
                        String deleteStr = "rec_id=" + mList.get(listPosition).getRec_id() + "," +
                                "user_id=" + ShardPreferenceUtils.getString(mContext, "user_id", null);

                        String encryptDeleteStr = DES3Utils.DESEncryption(deleteStr);

                        getDeleteDataFromNet(encryptDeleteStr);

                        // Handles the delete status with what 1. Status 0 removes the item at the
                        // captured position and its selection entry, sends the new size as code 12
                        // and refreshes. Status 4 is produced by the request's error listener and
                        // shows a busy-network toast.
                        deleteHandler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (msg.what == 1) {
                                    int status = (int) msg.obj;
                                    if (status == 0) {
                                        mList.remove(listPosition);
                                        getSelectMap().remove(id);
                                        handler.sendMessage(handler.obtainMessage(12, mList.size()));
                                        notifyDataSetChanged();
                                    } else if (status == 1) {

                                    } else if (status == 4) {
                                        Toast.makeText(mContext, "网络好忙呀！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        };
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
                return true;
            }
        });

        // Same delete flow as the long press above, for the other layout.
        holder.mLl_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("亲，确定要删除吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String deleteStr = "rec_id=" + mList.get(listPosition).getRec_id() + "," +
                                "user_id=" + ShardPreferenceUtils.getString(mContext, "user_id", null);

                        String encryptDeleteStr = DES3Utils.DESEncryption(deleteStr);

                        getDeleteDataFromNet(encryptDeleteStr);

                        deleteHandler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (msg.what == 1) {
                                    int status = (int) msg.obj;
                                    if (status == 0) {
                                        mList.remove(listPosition);
                                        getSelectMap().remove(id);
                                        handler.sendMessage(handler.obtainMessage(12, mList.size()));
                                        notifyDataSetChanged();
                                    } else if (status == 1) {

                                    } else if (status == 4) {
                                        Toast.makeText(mContext, "网络好忙呀！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        };
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();

                //把当前列表传回去
                Message message = Message.obtain();
                // Unlike the other long press, this one also sends the list (code 14) right after
                // showing the dialog, before the user answers it.
                message.obj = mList;
                message.what = 14;
                handler.sendMessage(message);

                return true;
            }
        });

        // Tapping the row body toggles selection through the checkbox listener.
        holder.mLl_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });

        // Only in this mode does the row's delete button act; it reads the same selection map the
        // checkboxes write.
        if (isClick) {
            showLayout(holder.mLl_content);
            holder.deleteRel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting through the button requires the item to be selected; otherwise a
                    // not-selected toast is shown and nothing is sent.
                    if (selectMap.get(id)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("亲，确定要删除吗？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String deleteStr = "rec_id=" + mList.get(listPosition).getRec_id() + "," +
                                        "user_id=" + ShardPreferenceUtils.getString(mContext, "user_id", null);

                                Log.d("此时删除的rec_id", mList.get(listPosition).getRec_id());

                                String encryptDeleteStr = DES3Utils.DESEncryption(deleteStr);

                                getDeleteDataFromNet(encryptDeleteStr);

                                deleteHandler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.what == 1) {
                                            int status = (int) msg.obj;
                                            if (status == 0) {
                                                mList.remove(listPosition);
                                                getSelectMap().remove(id);
                                                handler.sendMessage(handler.obtainMessage(12, mList.size()));
                                                notifyDataSetChanged();
                                            } else if (status == 1) {

                                            } else if (status == 4) {
                                                Toast.makeText(mContext, "网络好忙呀！", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                };
                            }
                        });

                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();

                    } else {
                        Toast.makeText(mContext, "未选中", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } else {
            // The delete button keeps whatever listener a recycled view already had, since none is
            // set in this branch.
            hideLayout(holder.mLl_content);
        }

        return convertView;
    }

    private void init(final ViewHolder holder, final int position) {
        holder.proCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                selectMap.put(position, isChecked);
                holder.proCheckBox.setChecked(selectMap.get(position));

                handler.sendMessage(handler.obtainMessage(10, Float.valueOf(getTotalPrice())));

                //把选择状态列表传回去
                Iterator<Map.Entry<Integer, Boolean>> iterator = selectMap.entrySet().iterator();
                List<Boolean> array = new ArrayList<Boolean>();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, Boolean> entry = iterator.next();
                    Integer key = entry.getKey();
                    Boolean value = entry.getValue();
                    array.add(value);
                }
                handler.sendMessage(handler.obtainMessage(11, array));
            }

        });

    }

    /**
     * Works on the holder field, which getView sets just before calling this, so it affects the
     * row currently being bound.
     */
    public void showLayout(LinearLayout mLl_content) {
        holder.mLl_content2.setVisibility(View.VISIBLE);
        holder.mLl_content.setVisibility(View.GONE);
    }

    public void hideLayout(LinearLayout mLl_content) {
        holder.mLl_content2.setVisibility(View.GONE);
        holder.mLl_content.setVisibility(View.VISIBLE);
    }

    /**
     * Appends beans and records each one's own selected flag under its id, so getView finds an
     * entry for every new row.
     */
    public void addAll(Collection<? extends CartBean> collection) {
        mList.addAll(collection);
        for (CartBean bean : collection) {
            selectMap.put(bean.getId(), bean.isSelected());
        }
        notifyDataSetChanged();
    }

    /**
     * Raises the quantity by one on the server. Example: count "2" becomes num 3, and the request
     * text is "rec_id=88,num=3".
     */
    public void addNum(final int position) {
        final CartBean cartBean = mList.get(position);

        // A one-element array lets the anonymous handler below change the count it captured.
        final int[] num = {Integer.parseInt(cartBean.getProCount().toString())};
        num[0]++;

        String numStr = "rec_id=" + cartBean.getRec_id() + "," +
                "num=" + num[0];

        String encryptNumStr = DES3Utils.DESEncryption(numStr);

        getNumDataFromNet(encryptNumStr);

        // Handles the status with what 0. Status 0 or 1 stores the new count. Status 2 (stock
        // shortfall) and 3 (request failed) undo the increment, show a toast and store the old
        // value. Every response then resends the total price as code 10.
        numHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    int status = (int) msg.obj;
                    if (status == 0) {
                        mList.get(position).setProCount("" + num[0]);
                        notifyDataSetChanged();
                    } else if (status == 1) {
                        mList.get(position).setProCount("" + num[0]);
                        notifyDataSetChanged();
                    } else if (status == 2) {//服务器库存不足提示
                        num[0]--;
                        Toast.makeText(mContext, "库存不够啦呀！", Toast.LENGTH_SHORT).show();
                        mList.get(position).setProCount("" + num[0]);
                        notifyDataSetChanged();
                    } else if (status == 3) {
                        num[0]--;
                        Toast.makeText(mContext, "网络好忙呀！", Toast.LENGTH_SHORT).show();
                        mList.get(position).setProCount("" + num[0]);
                        notifyDataSetChanged();
                    }
                    handler.sendMessage(handler.obtainMessage(10, Float.valueOf(getTotalPrice())));
                }
            }
        };

        // This refresh and price message run before any response. The bean still holds the old
        // count here, so the total sent matches the old count until the handler stores the new
        // one.
        notifyDataSetChanged();
        handler.sendMessage(handler.obtainMessage(10, Float.valueOf(getTotalPrice())));
    }

    /**
     * Lowers the quantity on the server, never below 1. A count of 3 sends num=2; a count of 1
     * sends num=1 unchanged.
     */
    public void cutNum(final int position) {
        final CartBean cartBean = mList.get(position);

        final int[] num = {Integer.parseInt(cartBean.getProCount().toString())};
        if (num[0] > 1) {
            num[0]--;
        }

        String numStr = "rec_id=" + cartBean.getRec_id() + "," +
                "num=" + num[0];
        String encryptNumStr = DES3Utils.DESEncryption(numStr);

        getNumDataFromNet(encryptNumStr);

        numHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Status 0 or 1 stores the new count. Status 3, sent by the error listener, adds
                // one back and shows a busy-network toast. After any status, the total price is
                // resent.
                int status = (int) msg.obj;
                if (status == 0) {
                    mList.get(position).setProCount("" + num[0]);
                    notifyDataSetChanged();
                } else if (status == 1) {
                    mList.get(position).setProCount("" + num[0]);
                    notifyDataSetChanged();
                } else if (status == 3) {
                    num[0]++;
                    Toast.makeText(mContext, "网络好忙呀！", Toast.LENGTH_SHORT).show();
                    mList.get(position).setProCount("" + num[0]);
                    notifyDataSetChanged();
                }
                handler.sendMessage(handler.obtainMessage(10, Float.valueOf(getTotalPrice())));
            }
        };

        handler.sendMessage(handler.obtainMessage(10, Float.valueOf(getTotalPrice())));
    }

    // 需要时随时获取
    private float getTotalPrice() {
        // Sums unit price times count plus shipping for each selected item; shipping is added once
        // per item, not per unit.
        float totalPrice = 0;
        for (int i = 0; i < mList.size(); i++) {
            CartBean cartBean = mList.get(i);

            // Length of the price text, used to cut off its first character before parsing.
            int num = cartBean.getProPrice().length();
            if (selectMap.get(cartBean.getId())) {
                // Example: price "X12.50", count "2" and shipping "5" add 12.50 * 2 + 5 = 30.0. An
                // item missing from the selection map fails at the unboxing in the if.
                totalPrice += (Float.valueOf(cartBean.getProPrice().substring(1, num)) * (Integer.valueOf(cartBean.getProCount().toString())) + Float.valueOf(cartBean.getProYunFei()));
            }
        }

        // Rounds to two decimals with '.' as separator, so the string can be parsed back into the
        // float that is returned.
        DecimalFormat fnum = new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        String rounded = fnum.format(totalPrice);
        totalPrice = Float.valueOf(rounded);

        return totalPrice;
    }

    // 返回总运费
    private float getTotalYunFeiPrice() {
        // Adds the shipping value of each selected item without rounding; the result is what the
        // checkbox listener sends with code 13.
        float totalYunFeiPrice = 0;
        for (int i = 0; i < mList.size(); i++) {
            CartBean cartBean = mList.get(i);

            if (selectMap.get(cartBean.getId())) {
                totalYunFeiPrice += (Float.valueOf(cartBean.getProYunFei()));
            }
        }
        return totalYunFeiPrice;
    }

    //Adapter内部类
    public static class ViewHolder {
        public ImageView proImage;
        public CheckBox proCheckBox;
        public TextView proNorms, proName, proPrice, proAmount, proYunFei;
        public TextView proName2, proPrice2, proNorms2, proAmount2, proYunFei2;
        public EditText proCount;
        public Button addBtn, cutBtn;
        public TextView proGift;

        public LinearLayout mLl_content, mLl_content2, add_cut_layout, checkBox_layout;
        public RelativeLayout deleteRel;

        /**
         * Looks up every child view once per inflated row. The fields ending in 2 are the copies
         * shown in the second layout, mLl_content2.
         */
        public ViewHolder(View itemView) {
            proImage = (ImageView) itemView.findViewById(R.id.pro_image);
            proCheckBox = (CheckBox) itemView.findViewById(R.id.pro_checkbox);
            proNorms = (TextView) itemView.findViewById(R.id.pro_norms);
            proName = (TextView) itemView.findViewById(R.id.pro_name);
            proPrice = (TextView) itemView.findViewById(R.id.pro_shopPrice);
            proAmount = (TextView) itemView.findViewById(R.id.pro_amount);
            proYunFei = (TextView) itemView.findViewById(R.id.pro_yunfei);

            proNorms2 = (TextView) itemView.findViewById(R.id.pro_norms2);
            proName2 = (TextView) itemView.findViewById(R.id.pro_name2);
            proPrice2 = (TextView) itemView.findViewById(R.id.pro_shopPrice2);
            proAmount2 = (TextView) itemView.findViewById(R.id.pro_amount2);
            proYunFei2 = (TextView) itemView.findViewById(R.id.pro_yunfei2);
            proGift = (TextView) itemView.findViewById(R.id.pro_gift);

            mLl_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
            mLl_content2 = (LinearLayout) itemView.findViewById(R.id.ll_content2);
            add_cut_layout = (LinearLayout) itemView.findViewById(R.id.add_cut_layout);
            checkBox_layout = (LinearLayout) itemView.findViewById(R.id.checkBox_layout);
            deleteRel = (RelativeLayout) itemView.findViewById(R.id.item_delete_btn);

            addBtn = (Button) itemView.findViewById(R.id.pro_add);
            cutBtn = (Button) itemView.findViewById(R.id.pro_reduce);
            proCount = (EditText) itemView.findViewById(R.id.pro_count);
        }

    }

    public class OnTextChangeListener implements TextWatcher {
        private int position;

        OnTextChangeListener(int pos) {
            position = pos;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }

    /**
     * Carries the row position so that the shared add and subtract handling knows which bean to
     * change.
     */
    public class LvButtonListener implements View.OnClickListener {

        private int position;

        LvButtonListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            int vid = v.getId();

            // Comparing ids works with whichever row's holder was bound last, because every row
            // inflates the same layout and all add buttons share one id.
            if (vid == holder.addBtn.getId()) {
                addNum(position);

            } else if (vid == holder.cutBtn.getId()) {
                cutNum(position);
            }
        }
    }

    /**
     * POSTs the encrypted quantity text as the token parameter. A parsed status goes to numHandler
     * with what 0, and a failed request posts status 3 through the same path.
     */
    private void getNumDataFromNet(String encryptStr) {
        mNetUtil = NetUtils.getInstance(mContext);
        StringRequest request = new StringRequest(
                Request.Method.POST, "https://www.shop.example/Apis/index.php?m=Api&c=Cart&a=update_goods_cart", new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.getInt("status");
                    numHandler.sendMessage(numHandler.obtainMessage(0, status));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                int status = 3;
                numHandler.sendMessage(numHandler.obtainMessage(0, status));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", encryptStr);

                return map;
            }
        };
        // Turns off Volley's response cache for this request, so each quantity change reaches the
        // server.
        request.setShouldCache(false);
        mNetUtil.addToRequestQueue(request);
    }

    /**
     * POSTs the encrypted delete text as the token parameter. A parsed status goes to
     * deleteHandler with what 1, and a failed request posts status 4.
     */
    private void getDeleteDataFromNet(String encryptStr) {
        mNetUtil = NetUtils.getInstance(mContext);
        StringRequest request = new StringRequest(
                Request.Method.POST, "https://www.shop.example/Apis/index.php?m=Api&c=Cart&a=drop_cart_goods", new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.getInt("status");
                    // The status is forwarded as the message object, which the handler casts back
                    // to int before choosing a branch.
                    deleteHandler.sendMessage(deleteHandler.obtainMessage(1, status));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                int status = 4;
                deleteHandler.sendMessage(deleteHandler.obtainMessage(1, status));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", encryptStr);

                return map;
            }
        };
        mNetUtil.addToRequestQueue(request);
    }

}
