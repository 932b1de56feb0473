/*
 * Lists the user's favourite goods, fetched from the server, and lets the user select entries in
 * an edit mode and delete them with a second request. Both requests POST one "token" parameter: a
 * DES3Utils-encrypted "key=value" string built from the stored user id, with the joined record ids
 * added for deletion. Selection state lives in the activity. deletList holds the chosen entries
 * and deletNum counts them; the row Holders and the select-all box update both. The adapter reads
 * deletList when it fills a row, so checks are redrawn correctly. The adapter holds the activity's
 * own list object, so entries removed from list after a delete disappear from the rows on the next
 * notifyDataSetChanged.
 */
package com.norrarix.shop.activity;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.norrarix.shop.Application.ImageLoaderOptions;
import com.norrarix.shop.Application.MyApplication;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.DES3Utils;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.Utils.ShardPreferenceUtils;
import com.norrarix.shop.bean.CollectBean;
import com.norrarix.shop.bean.LoginBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *功能：我的收藏
 */
public class My_collect extends ActivityForCenter implements OnClickListener {

    private LinearLayout meiyou_dingdan;//没有订单的页面
    private ListView lv_ListView;
    private TextView edit;//编辑
    private CheckBox check_all;//全选
    private LinearLayout ll_jjakskksk;
    public My_collect_Adapter adapter;
    private Button bt_delete;//删除按钮
    private RelativeLayout rl_relative;//下方删除等信息
    private NetUtils mNetUtil;
    private String user_id;
    private String jiami_user_id;
    private String jiamihou_user_id;
    private String jiamihhh;
    private String pinjie;
    private String pinjiehou;
    /**
     * Holder.onClick reads this activity field, not the adapter's flag of the same name, so
     * edit-mode changes must set both.
     */
    private boolean isShowCheckBox;//是否显示CheckBox,点击“编辑”按钮出现checkBox，
    private boolean gggg = false;

    @Override
    protected void initData() {
        // user_id is read again in getDataFromNet; the delete request uses whatever value is
        // stored in the field.
        user_id = ShardPreferenceUtils.getString(MyApplication.mContext, "user_id", null);
        mTv_name_safe.setText("我的收藏");
        getDataFromNet();
    }

    // 获取用户收藏
    List<CollectBean.ResultEntity> list = new ArrayList<>();

    protected void getDataFromNet() {
        onLoading();
        user_id = ShardPreferenceUtils.getString(getApplicationContext(), "user_id", null);
        // The plain text is "user_id=<id>". If no id is stored, the concatenation yields
        // "user_id=null".
        jiami_user_id = "user_id=" + user_id;
        jiamihou_user_id = DES3Utils.DESEncryption(jiami_user_id);
        mNetUtil = NetUtils.getInstance(MyApplication.mContext);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop.example/Apis/index.php?m=Api&c=User&a=mycollect", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                onSuccess();
                final Gson gson  = new Gson();
                // The response is parsed once as LoginBean only to read the status. Status 0 means
                // the list is present, so it is parsed again as CollectBean. Any other status
                // shows the empty-favourites page.
                LoginBean loginBean = gson.fromJson(s, LoginBean.class);
                int status = loginBean.getStatus();
                if (status==0){
                    CollectBean collectBean = gson.fromJson(s, CollectBean.class);
                    // Clearing first keeps a reload from appending duplicates.
                    list.clear();
                    if (collectBean!=null){
                        List<CollectBean.ResultEntity> result = collectBean.getResult();
                        list.addAll(result);
                        if (list.size()>0) {
                            edit.setVisibility(View.VISIBLE);
                        }else {
                            edit.setVisibility(View.GONE);
                        }
                        // A new adapter is built on every load and carries the current
                        // isShowCheckBox, so edit mode survives a reload.
                        adapter = new My_collect_Adapter(getApplicationContext(),isShowCheckBox,list);
                        lv_ListView.setAdapter(adapter);
                    }
                }else {
                    meiyou_dingdan.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the request body, so it sends the field
                // value from that moment.
                HashMap<String, String> map = new HashMap<>();
                map.put("token",jiamihou_user_id);
                return map;
            }
        };
        mNetUtil.addToRequestQueue(request);
    }
    @Override
    protected View getView() {
        View view = View.inflate(getApplicationContext(), R.layout.my_collect, null);
        ll_jjakskksk = (LinearLayout) view.findViewById(R.id.ll_jjakskksk);
        // edit is looked up in the activity's window, not in the inflated view. list is still
        // empty at this point, so edit starts hidden until a load returns rows.
        edit = (TextView) this.findViewById(R.id.edit);
        if (list.size()>0) {
            edit.setVisibility(View.VISIBLE);
        }else {
            edit.setVisibility(View.GONE);
        }
        edit.setOnClickListener(this);

        check_all = (CheckBox) view.findViewById(R.id.check_all);
        check_all.setOnClickListener(this);

        bt_delete = (Button)view.findViewById(R.id.bt_delete);
        bt_delete.setOnClickListener(this);

        meiyou_dingdan = (LinearLayout) view.findViewById(R.id.meiyou_dingdan);
        rl_relative = (RelativeLayout) view.findViewById(R.id.rl_relative);

        lv_ListView = (ListView) view.findViewById(R.id.lv_ListView);

        mIv_back_safe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return view;
    }

    List<CollectBean.ResultEntity> deletList = new ArrayList<>();//存放 checkBox已经被选中的 对象
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit://编辑显示删除等
                // The label text itself is the edit-mode toggle. The list-size checks skip adapter
                // calls when no rows have loaded, since the adapter is only created after a
                // successful load.
                if (edit.getText().equals("编辑")) {
                    rl_relative.setVisibility(View.VISIBLE);
                    edit.setText("取消");
                    if (list.size()==0){
                    }else{
                        adapter.setSelectVisible(true);
                        isShowCheckBox = true;
                    }
                }else if (edit.getText().equals("取消")) {
                    rl_relative.setVisibility(View.GONE);
                    check_all.setChecked(false);
                    edit.setText("编辑");
                    if (list.size()==0){
                    }else {
                        adapter.setSelectVisible(false);
                        isShowCheckBox = false;
                    }
                }
                if (list.size()==0){
                }else {
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.check_all://全选
                if (check_all.isChecked()) {//全选
                    // Adds only entries not already selected, so deletList gets no duplicates, and
                    // deletNum becomes the full count.
                    for (int x = 0; x < list.size(); x++) {
                        CollectBean.ResultEntity collectBean = list.get(x);
                        if (deletList.contains(collectBean)){
                        }else {
                            deletList.add(collectBean);
                        }
                    }
                    deletNum = list.size();
                    adapter.notifyDataSetChanged();
                } else {//取消全选
                    for (int x = 0; x < list.size(); x++) {
                        CollectBean.ResultEntity collectBean = list.get(x);
                        if (deletList.contains(collectBean)){
                            deletList.remove(collectBean);
                        }
                        deletList.remove(collectBean);
                    }
                    deletNum = 0;
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.bt_delete:
                // Builds "rec_id=" plus each id followed by '#', then drops the last '#'. For
                // example, ids 5 and 9 give "rec_id=5#9#", then "rec_id=5#9".
                if (deletList.size()>0){
                    pinjie = "rec_id=";
                    for (int i=0;i<deletList.size();i++){
                        CollectBean.ResultEntity deletListBean = deletList.get(i);
                        String rec = deletListBean.getRec_id();
                        pinjie = pinjie+rec+"#";
                    }
                    pinjiehou = pinjie.substring(0,pinjie.length()-1);
                }
                onLoading();
                // With user 7 and the ids above, the encrypted text is "user_id=7,rec_id=5#9".
                String jiamilal = "user_id="+user_id+","+pinjiehou;
                jiamihhh = DES3Utils.DESEncryption(jiamilal);
                mNetUtil = NetUtils.getInstance(MyApplication.mContext);
                StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop.example/Apis/index.php?m=Api&c=user&a=dropcollect", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        onSuccess();
                        Gson gson = new Gson();
                        LoginBean loginBean = gson.fromJson(s, LoginBean.class);
                        int status = loginBean.getStatus();
                        // On any server response, the selected entries are removed from the local
                        // list and the selection is cleared; the status value is not consulted.
                        if (deletList != null && deletList.size() > 0 && list != null && list.size() > 0) {
                            deletNum = 0;
                            for (CollectBean.ResultEntity deletListBean : deletList) {
                                if (list.contains(deletListBean)) {
                                    list.remove(deletListBean);
                                }
                            }
                            deletList.clear();
                            // If select-all was checked, every entry was removed, so the edit
                            // controls are hidden and the empty page is shown.
                            if (check_all.isChecked()) {
                                ll_jjakskksk.setVisibility(View.GONE);
                                check_all.setVisibility(View.GONE);
                                bt_delete.setVisibility(View.GONE);
                                edit.setVisibility(View.GONE);
                                meiyou_dingdan.setVisibility(View.VISIBLE);
                            }
                            // list is the object the adapter already holds, so this call mainly
                            // re-points to the same data before the redraw.
                            adapter.setList(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        onError();
                    }
                }){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("token",jiamihhh);
                        return map;
                    }
                };
                mNetUtil.addToRequestQueue(request);
                break;
            default:
                break;
        }
    }
    /**
     * Counts the selected entries and is kept in step with deletList. Row clicks compare it with
     * list.size() to decide when to check select-all.
     */
    private int deletNum;//记录删除数量

    /**
     * One Holder is created per row view and reused when the view is recycled. fill rebinds
     * holderBean, so a click always acts on the entry the row currently shows.
     */
    private class Holder implements OnClickListener {
        public ImageView iv_imageview;
        public TextView tv_description;
        public TextView tv_reduce;
        public LinearLayout layout;
        public TextView tv_volume;
        public TextView tv_give;
        public TextView tv_price;
        public CheckBox cb_checkBox;

        public Holder(View view) {
            layout = (LinearLayout) view.findViewById(R.id.my_layout);
            layout.setOnClickListener(this);
            iv_imageview = (ImageView) view.findViewById(R.id.iv_imageview);
            tv_description = (TextView) view.findViewById(R.id.tv_description);
            tv_reduce = (TextView) view.findViewById(R.id.tv_reduce);
            tv_give = (TextView) view.findViewById(R.id.tv_give);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_volume = (TextView) view.findViewById(R.id.tv_volume);
            cb_checkBox = (CheckBox) view.findViewById(R.id.cb_checkBox);
        }

        private CollectBean.ResultEntity holderBean;

        public void fill(CollectBean.ResultEntity bean,boolean isShowCheckBox) {
            if (bean != null) {
                holderBean = bean;
                // goods_img is a path relative to the site, so the host is prepended to form the
                // image URL.
                ImageLoader.getInstance().displayImage("http://www.shop.example"+bean.getGoods_img(),iv_imageview,ImageLoaderOptions.fadein_options);
                tv_description.setText(holderBean.getGoods_name());
                tv_reduce.setText("");
                tv_volume.setText("");
                String is_exchange = holderBean.getIs_exchange();
                // is_exchange picks the layout. "1" shows the price without its first character
                // plus "国币". "2" shows the price as is. "3" shows the price plus a gift line; for
                // example, a price "X30" gives "送30国币". Any other value sets neither tv_price nor
                // tv_give, so a recycled row keeps its old text.
                if (is_exchange.equals("1")){
                    tv_give.setText("");
                    String jiequ = holderBean.getShop_price().substring(1);
                    tv_price.setText(jiequ+"国币");
                }else if (is_exchange.equals("2")){
                    tv_price.setText(holderBean.getShop_price()+"");
                    tv_give.setText("");
                }else if (is_exchange.equals("3")){
                    tv_price.setText(holderBean.getShop_price()+"");
                    String jiequ = holderBean.getShop_price().substring(1);
                    tv_give.setText("送"+jiequ+"国币");
                }
                if (isShowCheckBox){//编辑
                    cb_checkBox.setVisibility(View.VISIBLE);
                }else {
                    cb_checkBox.setVisibility(View.GONE);
                }
                // The check state comes from deletList, not from the recycled CheckBox, so
                // scrolling does not carry checks to the wrong rows.
                if (deletList.contains(bean)){
                    cb_checkBox.setChecked(true);
                }else {
                    cb_checkBox.setChecked(false);
                }
            }
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_layout:
                    // Outside edit mode, a row click does nothing.
                    if (isShowCheckBox) {//处于编辑状态时才响应选择
                        if (cb_checkBox.isChecked()) {//判断 checkBox 是否被选中
                            cb_checkBox.setChecked(false);
                            if (deletList.contains(holderBean)) {
                                deletList.remove(holderBean);
                                if (check_all.isChecked()) {
                                    check_all.setChecked(false);
                                }
                                // The floor at 0 guards the count against drifting below the list
                                // contents.
                                deletNum--;
                                if (deletNum < 0){
                                    deletNum = 0;
                                }
                            }
                        } else {//当前未被选中
                            cb_checkBox.setChecked(true);
                            if (deletList.contains(holderBean)) {
                            } else {
                                deletList.add(holderBean);
                                deletNum++;
                                // When every row is selected one by one, select-all is checked.
                                // setChecked does not fire the box's OnClickListener, so deletList
                                // is not rebuilt.
                                if (deletNum == list.size()) {
                                    if (check_all.isChecked()) {
                                    } else {
                                        check_all.setChecked(true);
                                    }
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 收藏列表 Adapter
     */
    public class My_collect_Adapter extends BaseAdapter {
        /**
         * After construction this is the activity's list object, not a separate copy.
         */
        private List<CollectBean.ResultEntity> mList = new ArrayList<>();
        public boolean isShowCheckBox = false;

        public My_collect_Adapter(Context context,boolean isShowCheckBox,List<CollectBean.ResultEntity> list) {
            this.isShowCheckBox = isShowCheckBox;
            this.mList = list;
        }

        //设置数据集合
        public void setList(List<CollectBean.ResultEntity> list) {
            this.mList = list;
        }
        //设置CheckBox是否显示
        public void setSelectVisible(boolean visible){
            this.isShowCheckBox = visible;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Rows have no stable ids, so the position serves as the id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            Holder holder;
            // A new row view and Holder are created only when there is no recycled view; otherwise
            // the Holder stored in the view's tag is reused.
            if (view == null) {
                view = View.inflate(getApplicationContext(), R.layout.my_collect_adapter, null);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            CollectBean.ResultEntity collectBean = mList.get(i);
            holder.fill(collectBean,isShowCheckBox);
            return view;
        }
    }
}
