/*
 * Loads the user's orders from the order_list_complete endpoint into a pull-to-refresh list, one
 * batch per request. initshuju clears the stored orders and starts from 0 on a pull from the top,
 * and otherwise continues from the number already held. getDataFromNet sends "user_id=…,page=…",
 * passed through DES3Utils.DESEncryption, as the POST field "token". The status is parsed with
 * Gson into LoginBean. Status 0 appends the MyFormBean result to resultEntity and rebinds the
 * list; any other status shows a toast or the empty-orders view. pull_refresh_list, listView,
 * meiyou_dingdan and mActivity come from BasePager.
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

public class WnchengBase extends BasePager {
	/**
	 * Holds the number of orders already loaded, used as the request offset.
	 */
	public int pag;
    List<MyFormBean.ResultEntity.OrderGoodsListEntity> orderGoodsListEntity = new ArrayList<>();
    /**
     * Collects the orders across batches for the adapter; only a pull from the top clears it.
     */
    List<MyFormBean.ResultEntity> resultEntity = new ArrayList<>();
    public ImageView ll_linearlayout_imageview;
    public TextView txt_describe;
    public TextView tv_price;
    public TextView tv_number;
    private NetUtils mNetUtil;
    private String user_id;
    private String jiami_user_id;
    /**
     * Read by getParams when Volley builds the body, so it must be assigned before the request is
     * queued.
     */
    private String jiamihou_user_id;
    public WnchengBase(Activity activity) {
        super(activity);
    }
    @Override
    public void initshuju() {
        // With no saved id, concatenation writes "null" into the token.
        user_id = ShardPreferenceUtils.getString(mActivity, "user_id", null);
        if (pull_refresh_list.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            resultEntity.clear();
            pag = 0;
            getDataFromNet();
        } else {
            // With 20 orders loaded, the next request carries page=20.
            pag = resultEntity.size();
            getDataFromNet();
        }
    }
    protected void getDataFromNet() {
    	// 请求网络前调用此函数更改页面的显示
		onLoading();
        String jiamipag = (",page=" + pag);
        // For user 7 and pag 20 this gives "user_id=7,page=20".
        jiami_user_id = "user_id=" + user_id + jiamipag;
        jiamihou_user_id = DES3Utils.DESEncryption(jiami_user_id);
        // 实例化请求队列类
		mNetUtil = NetUtils.getInstance(MyApplication.mContext);
        StringRequest request =
 		//请求方式，请求URL	
         	new StringRequest(Request.Method.POST,"https://www.shop.example/Apis/index.php?m=Api&c=User&a=order_list_complete",
 			//请求成功的回调
 			new Response.Listener<String>(){
 				@Override
 				public void onResponse(String response) {
 					// The list is made visible before the status is checked.
 					onSuccess();
                    Gson gson = new Gson();
                    final LoginBean loginBean = gson.fromJson(response, LoginBean.class);
                    int status = loginBean.getStatus();
                    // A status of 0 means the reply carries orders.
                    if (status == 0) {
                        final MyFormBean myFormBean = gson.fromJson(response, MyFormBean.class);
                        CommonUtils.RunOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (myFormBean != null) {
                                    List<MyFormBean.ResultEntity> results = myFormBean.getResult();
                                    resultEntity.addAll(results);
                                    CommonUtils.RunOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        	// The adapter is rebuilt over all accumulated orders
                                        	// on each successful batch.
                                        	listView.setAdapter(new AllBaseAdapter(mActivity, resultEntity));
                                            new AllBaseAdapter(mActivity, resultEntity).notifyDataSetChanged();
                                            // Keeps the last order of the previous batch in view;
                                            // with 20 already loaded it selects row 19.
                                            listView.setSelection(pag - 1);
                                            pull_refresh_list.onRefreshComplete();
                                        }
                                    });
                                } else {
                                	pull_refresh_list.onRefreshComplete();
                                }
                            }
                        });
                    }else {
                        // A non-zero status after earlier batches means no further orders, so only
                        // a toast appears.
                        if ( resultEntity.size()>0){
                            pull_refresh_list.onRefreshComplete();
                            Toast.makeText(mActivity,"没有更多订单了",Toast.LENGTH_SHORT).show();
                        }else {
                        	// With nothing loaded, the empty view is shown and pulling is turned
                        	// off in both directions.
                        	meiyou_dingdan.setVisibility(View.VISIBLE);
                            pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    }
                }},
 			//请求失败的回调
 			new Response.ErrorListener(){
 				@Override
 				public void onErrorResponse(VolleyError error) {
 					//请求失败后调用此方法更改页面显示
 					onError();
 					// Ends the pull indicator on failure, just as the success paths do.
 					pull_refresh_list.onRefreshComplete();
 				}}){
                    @Override
                    protected Map<String, String> getParams( ) throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        map.put("token", jiamihou_user_id);
                        return map;
                    }
                    };
 		//把请求加载请求队列中
         mNetUtil.addToRequestQueue(request);
     
    }
}
