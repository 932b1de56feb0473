/*
 * Shows a message list with pull-to-refresh at both ends and a pop-up choice menu. GetChild
 * inflates the layout, looks up the views, binds the host activity's back and choice icons and the
 * refresh listeners, then starts a fetch. Each fetch sends a GET to a fixed URL; on any successful
 * reply it sets a new MessageAdapter on the list, and it does not read the reply body. The header
 * and footer refresh both run the same fetch.
 */
package com.norrarix.shop.base;

import android.view.View;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.View.ChoicePopWindow;
import com.norrarix.shop.View.PullToRefreshView;
import com.norrarix.shop.adapter.MessageAdapter;

public class Fragment_message extends BaseFragment {
    private MessageAdapter mAdapter;

    private ListView mLv_message;
    private PullToRefreshView mPullToRefreshView;
    private NetUtils mNetUtil;

    private ChoicePopWindow choicePopWindow;
    private View view;


    /**
     * One listener serves both icons and tells them apart by object identity.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back selects the home tab in the host activity's radio group instead of closing
            // anything.
            if (v == activity.mIvBack) {
                activity.mRadioGrop.check(R.id.rb_mian_home);

            } else if (v == activity.mIvChoice) {
                showPopWindow();
            }
        }
    };


    private void showPopWindow() {

        // Offsets of 0 place the pop-up right under the choice icon, aligned to its left edge.
        choicePopWindow.showAsDropDown(activity.mIvChoice, 0, 0);
    }


    private PullToRefreshView.OnHeaderRefreshListener OnHeaderRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {
        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            //网络操作
            getDataFromNet();
            // The refresh is marked complete right after the request is queued, so the indicator
            // hides before the reply arrives.
            mPullToRefreshView.onHeaderRefreshComplete();
        }

    };

    private PullToRefreshView.OnFooterRefreshListener onFooterRefreshListener = new PullToRefreshView.OnFooterRefreshListener() {
        @Override
        public void onFooterRefresh(PullToRefreshView view) {
            // The footer sends the same request with no paging value, so it fetches the same data
            // as a header refresh.
            getDataFromNet();
            mPullToRefreshView.onFooterRefreshComplete();
        }
    };

    private void initEvent() {
        activity.mIvBack.setOnClickListener(onClickListener);
        activity.mIvChoice.setOnClickListener(onClickListener);

        mPullToRefreshView.setOnHeaderRefreshListener(OnHeaderRefreshListener);
        mPullToRefreshView.setOnFooterRefreshListener(onFooterRefreshListener);

    }

    private void initView() {
        // Created here so the pop-up already exists when the choice icon is first tapped.
        choicePopWindow = new ChoicePopWindow(activity);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.grid_pull_refresh_view);
        mLv_message = (ListView) view.findViewById(R.id.lv_message);
        mNetUtil = NetUtils.getInstance(activity);
    }

    /**
     * Runs on every successful reply and replaces the adapter with a new one built only from the
     * activity.
     */
    private void initData() {
        mAdapter = new MessageAdapter(activity);
        mLv_message.setAdapter(mAdapter);

    }

    @Override
    protected View GetChild() {
        // initView must run before initEvent, because initEvent binds listeners on
        // mPullToRefreshView.
        view = View.inflate(activity, R.layout.activity_message, null);
        initView();
        initEvent();
        getDataFromNet();
        return view;

    }

    @Override
    protected void getDataFromNet() {
        mNetUtil = NetUtils.getInstance(getActivity());
        onLoading();
        // This constructor, which takes only a URL, makes a GET request.
        StringRequest request = new StringRequest("http://api2.pianke.me/ting/radio", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                onSuccess();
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
}
