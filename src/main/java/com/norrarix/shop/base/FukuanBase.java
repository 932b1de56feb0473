/*
 * Loads the user's orders for the payment list page by page into a pull-to-refresh list. initshuju
 * picks the mode: a pull from the start clears the held orders and loads from 0, while a pull from
 * the end uses the number already held as the next page value. getDataFromNet encrypts
 * "user_id=<id>,page=<pag>" into a token, posts it, and appends the results on status 0. Any other
 * status ends the list: if orders are already held it shows a "no more orders" toast; otherwise it
 * shows the empty view and turns off pulling.
 */
package com.norrarix.shop.base;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.norrarix.shop.Application.MyApplication;
import com.norrarix.shop.Utils.CommonUtils;
import com.norrarix.shop.Utils.DES3Utils;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.Utils.ShardPreferenceUtils;
import com.norrarix.shop.adapter.AllBaseAdapter;
import com.norrarix.shop.bean.LoginBean;
import com.norrarix.shop.bean.MyFormBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FukuanBase extends BasePager {

    private String user_id;
    /**
     * Sent as the page value: 0 after a refresh, otherwise the count of orders already held, e.g.
     * 20 after two loads of 10.
     */
    public int pag;
    private NetUtils mNetUtil;
    public TextView txt_describe;
    public TextView tv_number;
    public TextView tv_price;
    public ImageView ll_linearlayout_imageview;
    private String jiami_user_id;
    private String jiamihou_user_id;

    public FukuanBase(Activity activity) {
        super(activity);
    }

    //多条目展示
    List<MyFormBean.ResultEntity.OrderGoodsListEntity> orderGoodsListEntity = new ArrayList<MyFormBean.ResultEntity.OrderGoodsListEntity>();
    /**
     * Holds orders from every load since the last refresh; the adapter is always built over this
     * list.
     */
    List<MyFormBean.ResultEntity> resultEntity = new ArrayList<MyFormBean.ResultEntity>();

    @Override
    public void initshuju() {
        // Read on every load, so the token always uses the id stored at that moment.
        user_id = ShardPreferenceUtils.getString(mActivity, "user_id",null);
        // Any mode other than PULL_FROM_START is treated as loading more.
        if (pull_refresh_list.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
            resultEntity.clear();
            pag = 0;
            getDataFromNet();
        }else {
            pag = resultEntity.size();
            getDataFromNet();
        }


    }

    protected void getDataFromNet() {
        onLoading();
        // For user 7 with 20 orders held, the plaintext is "user_id=7,page=20".
        String jiamipag = ",page="  + pag;
        jiami_user_id = "user_id=" + user_id +jiamipag;
        jiamihou_user_id = DES3Utils.DESEncryption(jiami_user_id);
        mNetUtil = NetUtils.getInstance(MyApplication.mContext);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop.example/Apis/index.php?m=Api&c=User&a=order_list_payment",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        onSuccess();
                        Gson gson = new Gson();
                        // The reply is first parsed as LoginBean only to read the status.
                        LoginBean loginBean = gson.fromJson(response, LoginBean.class);
                        int status = loginBean.getStatus();
                        if (status == 0) {
                            final MyFormBean myFormBean = gson.fromJson(response, MyFormBean.class);

                            // The list and the views are changed on the UI thread.
                            CommonUtils.RunOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (myFormBean != null) {
                                        List<MyFormBean.ResultEntity> results = myFormBean.getResult();
                                        if (results != null) {
                                            resultEntity.addAll(results);
                                            CommonUtils.RunOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    // With pag 20 the list scrolls to row 19, the last
                                                    // row held before this load, so the new rows appear
                                                    // below it.
                                                    listView.setAdapter(new AllBaseAdapter(mActivity, resultEntity));
                                                    AllBaseAdapter mAlladapter = new AllBaseAdapter(mActivity, resultEntity);
                                                    mAlladapter.notifyDataSetChanged();
                                                    listView.setSelection(pag-1);
                                                    pull_refresh_list.onRefreshComplete();
                                                }
                                            });

                                        }else {
                                            // When result is null, only the refresh indicator is
                                            // stopped and the held list stays as it is.
                                            pull_refresh_list.onRefreshComplete();
                                        }
                                    }
                                }
                            });
                        }else {if (resultEntity.size()>0) {pull_refresh_list.onRefreshComplete();
                            Toast.makeText(mActivity, "没有更多订单了", Toast.LENGTH_SHORT).show();}
                        else {meiyou_dingdan.setVisibility(View.VISIBLE);pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);}

                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The indicator is also stopped on errors, so it does not stay visible.
                onError();
                pull_refresh_list.onRefreshComplete();
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("token",jiamihou_user_id);
                return map;
            }

            ;
        };
        mNetUtil.addToRequestQueue(request);
    }

}
