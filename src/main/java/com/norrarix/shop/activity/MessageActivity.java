/*
 * Shows a pull-to-refresh list of messages inside the frame supplied by BaseActivity, and opens
 * MessageDetailActivity when any row is tapped. GetChild inflates the child layout and wires the
 * listeners. onCreate and both pull gestures call getDataFromNet, which queues a GET through the
 * NetUtils queue. The response body is never read: a successful reply only calls onSuccess and
 * installs a fresh MessageAdapter. For that reason GetChild must have set mLv_message before any
 * response arrives.
 */
package com.norrarix.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.View.PullToRefreshView;
import com.norrarix.shop.adapter.MessageAdapter;

/**
 * 消息记录
 *
 */
public class MessageActivity extends BaseActivity {


    private PullToRefreshView mPullToRefreshView;
    private ListView mLv_message;
    private View view;
    private NetUtils mNetUtil;
    private MessageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRl_message.setVisibility(View.VISIBLE);
        getDataFromNet();
    }


    @Override
    protected View GetChild() {

        // The inflated root is kept in view because initChildView looks up the pull-to-refresh
        // container and the list inside it, so it must be assigned before that call.
        view = View.inflate(this, R.layout.activity_message, null);
        initChildView();
        initChildEvent();

        return view;
    }

    private void initChildView() {

        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.grid_pull_refresh_view);

        mLv_message = (ListView) view.findViewById(R.id.lv_message);

    }

    private void initChildEvent() {
        mIv_back_safe.setOnClickListener(onClickListener);
        mPullToRefreshView.setOnHeaderRefreshListener(OnHeaderRefreshListener);
        mPullToRefreshView.setOnFooterRefreshListener(onFooterRefreshListener);
        mLv_message.setOnItemClickListener(onItemClickListener);

    }


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The intent carries no extras, so every row opens the same detail screen whatever its
            // position.
            Intent intent = new Intent(MessageActivity.this, MessageDetailActivity.class);
            startActivity(intent);

        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mIv_back_safe) {
                finish();
            }
        }
    };


    private PullToRefreshView.OnHeaderRefreshListener OnHeaderRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            getDataFromNet();
            // Completion is signalled right after the request is queued, not when its response
            // arrives, so the header indicator closes without waiting for the network.
            mPullToRefreshView.onHeaderRefreshComplete();
        }
    };

    private PullToRefreshView.OnFooterRefreshListener onFooterRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
        @Override
        public void onFooterRefresh(PullToRefreshView view) {
            getDataFromNet();
            // The footer behaves like the header: its indicator closes as soon as the request is
            // queued, and the gesture repeats the same full request rather than asking for another
            // page.
            mPullToRefreshView.onFooterRefreshComplete();
        }
    };

    @Override
    protected void getDataFromNet() {
        mNetUtil = NetUtils.getInstance(this);
        onLoading();
        StringRequest request = new StringRequest(Request.Method.GET, "http://api2.pianke.me/ting/radio", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                onSuccess();
                // A new adapter replaces the old one on every successful response, so repeated
                // refreshes never add rows to an existing adapter.
                initData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError();
            }
        });


        mNetUtil.addToRequestQueue(request);
    }

    private void initData() {
        mAdapter = new MessageAdapter(this);
        mLv_message.setAdapter(mAdapter);

    }
}
