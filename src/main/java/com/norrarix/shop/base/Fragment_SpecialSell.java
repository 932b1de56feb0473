/*
 * Loads the special-sale goods into a grid with a sort bar. GetChild inflates the grid, then calls
 * initBar to create mQuery, then getDataFromNet. That order matters, because each load builds its
 * URL with mQuery.getUrl(getBaseUrl()). On a reply the JSON replaces mBean, and a new GoodsAdapter
 * both fills the grid and handles clicks. Subclasses override initBar and getBaseUrl to swap the
 * bar and the address.
 */
package com.norrarix.shop.base;

import android.view.View;
import android.widget.GridView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.ContactUtils;
import com.norrarix.shop.Utils.GoodsQuery;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.adapter.GoodsAdapter;
import com.norrarix.shop.bean.SpecialSellBean;

/**
 * 特卖：送国币的商品列表，带排序栏
 */
public class Fragment_SpecialSell extends BaseFragment {
    private GridView mGv_goods;
    private Gson gson = new Gson();
    // 最近一次返回的数据
    protected SpecialSellBean mBean;
    protected GoodsQuery mQuery;
    /**
     * Handed to each GoodsQuery built here or in subclasses; running it repeats getDataFromNet.
     */
    protected Runnable reload = new Runnable() {
        @Override
        public void run() {
            getDataFromNet();
        }
    };

    @Override
    protected View GetChild() {
        View view = View.inflate(activity, R.layout.goods_list, null);
        mGv_goods = (GridView) view.findViewById(R.id.gv_goods);
        // The empty view shows while the grid has no adapter or no goods, including before the
        // first reply.
        mGv_goods.setEmptyView(view.findViewById(R.id.tv_empty));
        initBar();
        getDataFromNet();
        return view;
    }

    /**
     * 显示排序栏
     */
    protected void initBar() {
        ll_fragment_specilasell.setVisibility(View.VISIBLE);
        mQuery = new GoodsQuery(mTv_popular, mTv_sales, mTv_price, iv_change, reload);
    }

    protected String getBaseUrl() {
        return ContactUtils.SPECIALSELL;
    }

    @Override
    protected void getDataFromNet() {
        // Exactly one of onSuccess or onError follows, called from the Volley callbacks.
        onLoading();
        StringRequest request = new StringRequest(Request.Method.GET, mQuery.getUrl(getBaseUrl()), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                onSuccess();
                mBean = gson.fromJson(s, SpecialSellBean.class);
                GoodsAdapter adapter = new GoodsAdapter(activity, mBean.getResult().getGoods());
                mGv_goods.setAdapter(adapter);
                mGv_goods.setOnItemClickListener(adapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError();
            }
        });
        NetUtils.getInstance(activity).addToRequestQueue(request);
    }
}
