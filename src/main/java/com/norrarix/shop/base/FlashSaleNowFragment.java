/*
 * Shows the current flash-sale goods in a fragment. onCreateView inflates the layout, wires the
 * pull view and starts a GET to the Active now endpoint. The reply is parsed into rushBuyBean, and
 * one second later the handler calls initDta. initDta either shows a coming-soon label or adds one
 * row per result, each with a countdown to the sale end, prices, sale-state badges and links to
 * the goods detail page. onDestroy drops pending handler messages and cancels the request, so no
 * rows are built after the fragment is destroyed.
 */
package com.norrarix.shop.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.norrarix.shop.Application.MyApplication;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.MathUtils2;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.View.PullToRefreshView;
import com.norrarix.shop.activity.ShopeDetailActivity;
import com.norrarix.shop.bean.RushBuyBean;

/**
 * 正在抢购fragment
 */
public class FlashSaleNowFragment extends Fragment {
  private PullToRefreshView pull_refresh_view;
  private LinearLayout ll_container;
  private Gson gson;
  private NetUtils mNetUtil;
  /**
   * Set by each reply and read later by initDta and by the row click handlers, which look up
   * goods_id through it at click time.
   */
  private RushBuyBean rushBuyBean;
  /**
   * Held so onDestroy can cancel it if the reply has not arrived yet.
   */
  private StringRequest request;
  /**
   * Bound to the looper of the thread that creates the fragment; only message 1 is acted on, and
   * it runs initDta.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        initDta();
      }
    }
  };
  /**
   * One shared formatter turns every row's remaining milliseconds into countdown text.
   */
  private MathUtils2 mathUtils2 = new MathUtils2();
  private View view;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with no parent; initChildrenView looks up its children in this view, so it must run
    // after this line.
    view = View.inflate(getActivity(), R.layout.fragment_flash_sale_now, null);
    gson = new Gson();
    initChildrenView();
    getDataFromNet();
    return view;
  }

  /**
   * 初始化子类view
   */
  private void initChildrenView() {
    ll_container = (LinearLayout) view.findViewById(R.id.ll_container);

    pull_refresh_view = (PullToRefreshView) view.findViewById(R.id.pull_refresh_view);
    pull_refresh_view.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
      @Override
      public void onFooterRefresh(PullToRefreshView view) {
        // Both pull listeners end the pull at once, so pulling neither reloads nor loads more.
        pull_refresh_view.onFooterRefreshComplete();
      }
    });
    pull_refresh_view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
      @Override
      public void onHeaderRefresh(PullToRefreshView view) {
        pull_refresh_view.onHeaderRefreshComplete();
      }
    });
  }

  @Override
  public void onDestroy() {
    // Passing null removes every pending callback and message, including a queued message 1 for
    // initDta.
    handler.removeCallbacksAndMessages(null);
    // 取消还没回来的请求,免得销毁后再发出消息
    if (request != null) {
      request.cancel();
    }
    super.onDestroy();
  }

  protected void getDataFromNet() {
    //创建volley的请求队列
    mNetUtil = NetUtils.getInstance(getActivity());
    request = new StringRequest(Request.Method.GET,
      "https://www.shop.example/Apis/index.php?m=Api&c=Active&a=now",
      new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
          rushBuyBean = gson.fromJson(response, RushBuyBean.class);
          // initDta runs one second after the reply; if the fragment is destroyed first, onDestroy
          // removes this message.
          handler.sendEmptyMessageDelayed(1, 1000);
        }
      },
      new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
        }
      });
    mNetUtil.addToRequestQueue(request);
  }

  private void initDta() {
    // Status 1 shows only a coming-soon label; every other status builds rows from getResult.
    if (rushBuyBean.getStatus() == 1) {
      TextView text = new TextView(getActivity());
      text.setTextSize(20);
      text.setText("即将开始");
      text.setTextColor(0xaa000000);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                                                                         .MATCH_PARENT, LinearLayout
                                                                         .LayoutParams.WRAP_CONTENT);
      WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
      DisplayMetrics outMetrics = new DisplayMetrics();
      wm.getDefaultDisplay().getMetrics(outMetrics);
      int mWidth = outMetrics.widthPixels;
      // Rough centring: on a 1080-pixel-wide screen the margin is 1080 / 2 - 150 = 390 pixels.
      params.leftMargin = mWidth / 2 - 150;
      text.setLayoutParams(params);
      ll_container.addView(text);
    } else {
      for (int i = 0; i < rushBuyBean.getResult().size(); i++) {
        // Each result gets its own inflated row, added to ll_container in result order.
        View view = View.inflate(getActivity(), R.layout.flash_sale_now_item, null);
        ImageView mIv_flash_sale_now = (ImageView) view.findViewById(R.id.iv_flash_sale_now);
        ImageView mIv_zhenzgaiqianggou = (ImageView) view.findViewById(R.id.iv_zhenzgaiqianggou);
        ImageView mIv_yimaiguang = (ImageView) view.findViewById(R.id.iv_yimaiguang);
        TextView mTv_flash_sale_now_name = (TextView) view.findViewById(R.id.tv_flash_sale_now_name);
        TextView mFlash_sale_promote_Price = (TextView) view.findViewById(R.id.flash_sale_promote_Price);
        TextView mFlash_sale_shop_Price = (TextView) view.findViewById(R.id.flash_sale_shop_Price);
        Button mBtn_at_end = (Button) view.findViewById(R.id.btn_at_end);
        final TextView mTv_flash_sale_now_hour = (TextView) view.findViewById(R.id.tv_flash_sale_now_hour);
        final TextView mTv_flash_sale_now_minute = (TextView) view.findViewById(R.id.tv_flash_sale_now_minute);
        final TextView mTv_flash_sale_now_second = (TextView) view.findViewById(R.id.tv_flash_sale_now_second);
        ProgressBar progress_horizontal = (ProgressBar) view.findViewById(R.id.progress_horizontal);
        Button mBtn_at_once = (Button) view.findViewById(R.id.btn_at_once);
        final TextView tv_progress_num = (TextView) view.findViewById(R.id.tv_progress_num);
        ll_container.addView(view);

        // The image URL is the site root joined with the relative goods_img path.
        MyApplication.imageLoader.displayImage("http://www.shop.example/" + rushBuyBean.getResult().get(i).getGoods_img(), mIv_flash_sale_now,
                                               MyApplication.options);
        mTv_flash_sale_now_name.setText(rushBuyBean.getResult().get(i).getName());
        // 获取当前系统时间的毫秒数
        final long localTime = System.currentTimeMillis();
        // 结束活动时间
        final long endTime = Long.valueOf(rushBuyBean.getResult().get(i).getPromote_end_date()) * 1000;
        // 未结束活动距离结束的剩余毫秒数
        long upEndTime = endTime - localTime;
        // 结束活动距离结束的剩余毫秒数
        long downEndTime = localTime - endTime;
        // 如果结束活动时间超过系统时间，则显示为0
        if(downEndTime > 0){
          // With an end of 5,000,000 ms and a current time of 4,990,000 ms, 10,000 ms remain. If
          // the current time were 5,010,000, downEndTime would be 10,000, the timer would get 0,
          // and CountDownTimer would call onFinish at once, showing 00.
          upEndTime = 0;
        }
        // Each row has its own timer, ticking every 1000 ms and writing only to that row's three
        // text views.
        CountDownTimer countDownTimer = new CountDownTimer(upEndTime, 1000) {
          @Override
          public void onTick(long millisUntilFinished) {
            // The split expects two colons: 01:02:03 gives hour 01, minute 02 and second 03.
            String time = mathUtils2.stringForTime(millisUntilFinished);
            String hour = time.substring(0, time.indexOf(":"));
            String minute = time.substring(time.indexOf(":") + 1, time.lastIndexOf(":"));
            String second = time.substring(time.lastIndexOf(":") + 1);
            mTv_flash_sale_now_second.setText(second);
            mTv_flash_sale_now_hour.setText(hour);
            mTv_flash_sale_now_minute.setText(minute);
          }

          @Override
          public void onFinish() {
            mTv_flash_sale_now_hour.setText("00");
            mTv_flash_sale_now_minute.setText("00");
            mTv_flash_sale_now_second.setText("00");
          }
        };
        countDownTimer.start();
        mTv_flash_sale_now_name.setText(rushBuyBean.getResult().get(i).getName());
        mFlash_sale_promote_Price.setText(rushBuyBean.getResult().get(i).getPromote_price());
        mFlash_sale_shop_Price.setText(rushBuyBean.getResult().get(i).getShop_price());
        // 价格中部横线
        mFlash_sale_shop_Price.getPaint().setFlags(mFlash_sale_shop_Price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Promote status "1" shows the buying badge and the buy-now button; any other value,
        // including null, shows the sold-out badge and the ended button.
        if ("1".equals(rushBuyBean.getResult().get(i).getPromote_status())) {
          mIv_yimaiguang.setVisibility(View.GONE);
          mIv_zhenzgaiqianggou.setVisibility(View.VISIBLE);
          mBtn_at_end.setVisibility(View.GONE);
          mBtn_at_once.setVisibility(View.VISIBLE);
        } else {
          mIv_yimaiguang.setVisibility(View.VISIBLE);
          mIv_zhenzgaiqianggou.setVisibility(View.GONE);
          mBtn_at_end.setVisibility(View.VISIBLE);
          mBtn_at_once.setVisibility(View.GONE);
        }
        // 立即抢购
        final int finalI = i;
        mBtn_at_once.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(getActivity(), ShopeDetailActivity.class);
            String goods_id = rushBuyBean.getResult().get(finalI).getGoods_id();
            // goods_id must be a decimal integer string, or parseInt throws NumberFormatException
            // when the click happens.
            intent.putExtra("goods_id", Integer.parseInt(goods_id));
            getActivity().startActivity(intent);
          }
        });
        // 商品图片
        mIv_flash_sale_now.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(getActivity(), ShopeDetailActivity.class);
            String goods_id = rushBuyBean.getResult().get(finalI).getGoods_id();
            intent.putExtra("goods_id", Integer.parseInt(goods_id));
            getActivity().startActivity(intent);
          }
        });
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(getActivity(), ShopeDetailActivity.class);
            String goods_id = rushBuyBean.getResult().get(finalI).getGoods_id();
            intent.putExtra("goods_id", Integer.parseInt(goods_id));
            getActivity().startActivity(intent);
          }
        });
      }

    }
  }

}
