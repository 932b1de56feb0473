/*
 * Shows one product's detail page for the goods_id in the launching Intent, and lets the user pick
 * attributes, add the product to the cart, buy it, collect it or share it. onCreate queues three
 * requests through mNetUtil. The detail reply fills the views and builds two attribute popups in
 * initData, and the two list replies feed the recommend and best-sell grids. The cart, buy and
 * collect actions first check user_id and show a shared login dialog when it is empty. The flags
 * isChoiceAttr and isAddToCart are set by the popup callbacks and by addToCart, and they decide
 * whether the buy button opens a popup, posts a cart request or goes straight to order
 * confirmation. A Handler polls the scroll position after a touch ends and toggles the title bar
 * once scrolling stops.
 */
package com.norrarix.shop.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.norrarix.shop.Application.MyApplication;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.DES3Utils;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.Utils.ShardPreferenceUtils;
import com.norrarix.shop.View.AddressPopWindow;
import com.norrarix.shop.View.ChoicePopWindow;
import com.norrarix.shop.View.FilteropWindow;
import com.norrarix.shop.View.GridViewOnScrollView;
import com.norrarix.shop.View.LoginDialog;
import com.norrarix.shop.View.MyScrollView;
import com.norrarix.shop.View.ScrollViewContainer;
import com.norrarix.shop.adapter.BestcommendAdapter;
import com.norrarix.shop.base.ImageTextFragment;
import com.norrarix.shop.base.ParamFragment;
import com.norrarix.shop.base.RecommendFragment;
import com.norrarix.shop.bean.LoginBean;
import com.norrarix.shop.bean.ShopeDetailBean;
import com.norrarix.shop.bean.SpecialSellBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopeDetailActivity extends BaseActivity {

	private ViewPager mVp_shopicon_detail;
	private FilteropWindow popWindow;
	private RelativeLayout mRl_choice_detail;
	private ImageView mIv_back_detail;
	private ImageView mIv_cart_detail;
	private ImageView mIc_bg_white_share;
	private ImageView mIv_choice_detail;
	private RelativeLayout mRl_head;
	private LinearLayout mLl_point_group;
	private TextView mTv_name_detail;
	private TextView mTv_des_detail;
	private TextView mTv_price_detail;
	private TextView mTv_guobi_detail;
	private TextView mTv_oriprice;
	private TextView mTv_oriprice_detail;
	private TextView mTv_number_detail;
	private TextView mTv_choice;
	private TextView mTv_choice_detail;
	private TextView mTv_douhao_detail;
	private TextView mTv_num;
	private TextView mTv_num_detail;
	private ImageView mIv_choiceset_detail;
	private TextView mTv_to;
	private TextView mTv_toprovice_detail;
	private TextView mTv_topcountry_detail;
	private TextView mTv_totown_detail;
	private TextView mTv_transprice;
	private TextView mTv_transprice_detail;
	private TextView mTv_serve;
	private TextView mTv_service_detail;
	private RadioButton mBtn_bestcommend_detail;
	private RadioButton mBtn_Bestsell_detail;
	private FrameLayout mFl_container_detail;
	private RelativeLayout mRl_choiceattr;
	private Button mBtn_addcart_detail;
	private Button mBtn_buy_detail;
	private LinearLayout mLl_address_shopelist;
	private LinearLayout mLl_bommom_detail;
	private View line;
	private View contentView;
	private RadioButton mRb_imagetext_detail;
	private RadioButton mRb_param_detail;
	private RadioButton mRb_recommend_detail;
	private RadioGroup mRg_change_detail;
	private FrameLayout mFl_container_detail_1;
	private View view_black_left;
	private View view_black_right;
	private View view_red_left;
	private View view_red_right;
	/** bestcommend */
	private GridViewOnScrollView mGv_bestcommend;
	private TextView mTv_bestcommend;
	private View mV_bestcommend;
	/** bestsell */
	private GridViewOnScrollView mGv_bestsell;
	private TextView mTv_bestsell;
	private TextView mTv_isvisbili;
	private View mV_bestsell;
	private Button mBtn_save_detail;
	private MyScrollView msv_detail;
	/**
	 * Read from the "goods_id" Intent extra, or -1 when the extra is absent; it is sent as text in
	 * the detail request and inside every token built here.
	 */
	private int goods_id;
	// 引用控件的数据
	private ShopeDetailBean shopeDetailBean;
	private View view;
	private View view_line_top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		goods_id = intent.getIntExtra("goods_id", -1);
		imageLoader = MyApplication.imageLoader;
		gson = new Gson();
		// Read before any request is queued, because the detail request's getParams and every
		// token use it; null means the user is not logged in.
		user_id = ShardPreferenceUtils.getString(this, "user_id", null);
		// getDataFromNet must run first: it assigns mNetUtil, and the two list requests on the
		// next lines queue onto it.
		getDataFromNet();
		obtCommentDataFromNet();
		obtCommentDataFromNet_2();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so after coming back from the Login screen opened by the login
		// dialog, later cart, buy and collect taps use the new id without recreating the activity.
		user_id = ShardPreferenceUtils.getString(this, "user_id", null);
	}

	/**
	 * 请求热卖榜的数据
	 */
	private void obtCommentDataFromNet_2() {
		// Fetches the best-sell list. The parsed bean is kept in the field recommendGoodsBean
		// because OnBestSellItemClickListener looks up goods ids in it by position. A failed
		// request is ignored and the grid stays empty.
		StringRequest request = new StringRequest(Request.Method.GET,
				"https://www.mall.example/Apis/index.php?m=Api&c=Category&a=category&is_exchange=1",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						recommendGoodsBean = gson.fromJson(s, SpecialSellBean.class);
						onBestSellGoodSuccess(recommendGoodsBean);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
					}
				});
		mNetUtil.addToRequestQueue(request);
	}

	/**
	 * 成功显示数据
	 */
	private void onBestSellGoodSuccess(SpecialSellBean recommendGoodsBean) {
		// The third adapter argument is true here and false for the recommend grid. This grid's
		// click listener is attached only after data arrives, while the recommend grid's listener
		// is set in initChildView.
		BestcommendAdapter adapter = new BestcommendAdapter(ShopeDetailActivity.this, recommendGoodsBean.getResult()
				.getGoods(), true);
		mGv_bestsell.setAdapter(adapter);
		mGv_bestsell.setOnItemClickListener(OnBestSellItemClickListener);
	}

	/**
	 * Fetches the recommend list. Unlike the best-sell request, it keeps the bean only locally and
	 * stores just the goods list in result, which onItemClickListener indexes. Errors are ignored.
	 */
	private void obtCommentDataFromNet() {
		StringRequest request = new StringRequest(Request.Method.GET,
				"https://www.mall.example/Apis/index.php?m=Api&c=Category&a=category&is_give_integral=1",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						SpecialSellBean recommendGoodsBean = gson.fromJson(s, SpecialSellBean.class);
						onRecommendGoodSuccess(recommendGoodsBean);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
					}
				});
		mNetUtil.addToRequestQueue(request);
	}

	private SpecialSellBean recommendGoodsBean;

	/**
	 * 请求成功显示精品推荐的数据
	 */
	private void onRecommendGoodSuccess(SpecialSellBean recommendGoodsBean) {
		// result must be the same list the adapter shows, because the item click handler maps a
		// grid position to a goods id through it.
		result = recommendGoodsBean.getResult().getGoods();
		mBestcommendAdapter = new BestcommendAdapter(ShopeDetailActivity.this, result, false);
		mGv_bestcommend.setAdapter(mBestcommendAdapter);
	}

	private BestcommendAdapter mBestcommendAdapter;
	private BestcommendAdapter mBestsellAdapter;

	/**
	 * 加载子View
	 */
	protected View GetChild() {
		// Inflates the page layout and caches it in view. initChildView must run before
		// initChilEnent, because the listeners are set on the views it looks up. line is the
		// anchor under which both attribute popups drop down.
		view = View.inflate(this, R.layout.activity_shopedetail, null);
		line = view.findViewById(R.id.view_line);
		initChildView();
		initChilEnent();
		return view;
	}

	/**
	 * 给按钮添加监听事件
	 */
	private void initChilEnent() {
		// Both scroll containers share OnTouchListener, which starts the handler's stop-detection
		// polling when a finger lifts.
		rl_issave.setOnClickListener(onClickListener);
		ScrollViewContainer.setOnTouchListener(OnTouchListener);
		ScrollView_first.setOnTouchListener(OnTouchListener);
		// 获取属性
		mRl_choiceattr.setOnClickListener(onClickListener);
		// 获取地址
		mLl_address_shopelist.setOnClickListener(onClickListener);
		// radiogroup的观察者模式
		mRg_change_detail.setOnCheckedChangeListener(onCheckedChangeListener);
		// 精品推荐
		mBtn_bestcommend_detail.setOnClickListener(onClickListener);
		// 热卖榜
		mBtn_Bestsell_detail.setOnClickListener(onClickListener);
		// 返回
		mIv_back_detail.setOnClickListener(onClickListener);
		// 购物车
		mIv_cart_detail.setOnClickListener(onClickListener);
		// 分享
		mIc_bg_white_share.setOnClickListener(onClickListener);
		// 选择
		mIv_choice_detail.setOnClickListener(onClickListener);
		// 加入购物车
		mBtn_addcart_detail.setOnClickListener(onClickListener);
		// 立即购买
		mBtn_buy_detail.setOnClickListener(onClickListener);
		// 收藏
		mBtn_save_detail.setOnClickListener(onClickListener);
		// 返回到顶部
		mBtn_top.setOnClickListener(onClickListener);
	}

	/**
	 * 加载子View的控件
	 */
	private void initChildView() {
		view_left = view.findViewById(R.id.view_left);
		view_middle = view.findViewById(R.id.view_middle);
		view_right = view.findViewById(R.id.view_right);
		rl_issave = (RelativeLayout) view.findViewById(R.id.rl_issave);
		rl_toptittle_detail = (RelativeLayout) view.findViewById(R.id.rl_toptittle_detail);
		tv_giveguobi = (TextView) view.findViewById(R.id.tv_giveguobi);
		rl_giveguobi = (RelativeLayout) view.findViewById(R.id.rl_giveguobi);
		iv_issave = (ImageView) view.findViewById(R.id.iv_issave);
		msv_detail = (MyScrollView) view.findViewById(R.id.msv_detail);
		tv_shopNum = (TextView) view.findViewById(R.id.tv_shopNum);
		ScrollViewContainer = (ScrollViewContainer) view.findViewById(R.id.ScrollViewContainer);
		mBtn_top = (Button) view.findViewById(R.id.btn_top);
		tv_specialsell_shop = (TextView) view.findViewById(R.id.tv_specialsell_shop);
		ScrollView_first = (ScrollView) view.findViewById(R.id.scrollView_first);
		// 国币
		mRl_guobi_detail = (LinearLayout) view.findViewById(R.id.rl_guobi_detail);
		// 收藏
		mBtn_save_detail = (Button) view.findViewById(R.id.btn_save_detail);
		// 立即购买
		mBtn_buy_detail = (Button) view.findViewById(R.id.btn_buy_detail);
		// 加入购物车
		mBtn_addcart_detail = (Button) view.findViewById(R.id.btn_addcart_detail);
		tv_shop_price = (TextView) view.findViewById(R.id.tv_shop_price);
		view_line_top = view.findViewById(R.id.view_line_top);
		// 获取地址
		mLl_address_shopelist = (LinearLayout) view.findViewById(R.id.ll_address_shopelist);
		mIv_back_detail = (ImageView) view.findViewById(R.id.iv_back_detail);
		mIv_cart_detail = (ImageView) view.findViewById(R.id.iv_cart_detail);
		mIc_bg_white_share = (ImageView) view.findViewById(R.id.ic_bg_white_share);
		mIv_choice_detail = (ImageView) view.findViewById(R.id.iv_choice_detail);
		mRl_head = (RelativeLayout) view.findViewById(R.id.rl_head);
		mVp_shopicon_detail = (ViewPager) view.findViewById(R.id.vp_shopicon_detail);
		mLl_point_group = (LinearLayout) view.findViewById(R.id.ll_point_group);
		mTv_name_detail = (TextView) view.findViewById(R.id.tv_name_detail);
		mTv_des_detail = (TextView) view.findViewById(R.id.tv_des_detail);
		mTv_price_detail = (TextView) view.findViewById(R.id.tv_price_detail);
		mTv_guobi_detail = (TextView) view.findViewById(R.id.tv_guobi_detail);
		mTv_oriprice = (TextView) view.findViewById(R.id.tv_oriprice);
		mTv_oriprice_detail = (TextView) view.findViewById(R.id.tv_oriprice_detail);
		mTv_number_detail = (TextView) view.findViewById(R.id.tv_number_detail);
		mRl_choice_detail = (RelativeLayout) view.findViewById(R.id.rl_choice_detail);
		mTv_choice = (TextView) view.findViewById(R.id.tv_choice);
		mTv_choice_detail = (TextView) view.findViewById(R.id.tv_choice_detail);
		mTv_douhao_detail = (TextView) view.findViewById(R.id.tv_douhao_detail);
		mTv_num = (TextView) view.findViewById(R.id.tv_num);
		mTv_num_detail = (TextView) view.findViewById(R.id.tv_num_detail);
		mIv_choiceset_detail = (ImageView) view.findViewById(R.id.iv_choiceset_detail);
		mTv_to = (TextView) view.findViewById(R.id.tv_to);
		mTv_toprovice_detail = (TextView) view.findViewById(R.id.tv_toprovice_detail);
		mTv_topcountry_detail = (TextView) view.findViewById(R.id.tv_topcountry_detail);
		mTv_totown_detail = (TextView) view.findViewById(R.id.tv_totown_detail);
		mTv_transprice = (TextView) view.findViewById(R.id.tv_transprice);
		mTv_transprice_detail = (TextView) view.findViewById(R.id.tv_transprice_detail);
		mTv_serve = (TextView) view.findViewById(R.id.tv_serve);
		mTv_service_detail = (TextView) view.findViewById(R.id.tv_service_detail);
		mBtn_bestcommend_detail = (RadioButton) view.findViewById(R.id.btn_bestcommend_detail);
		mBtn_Bestsell_detail = (RadioButton) view.findViewById(R.id.bestsell_detail);
		mFl_container_detail = (FrameLayout) view.findViewById(R.id.fl_container_detail);
		mRl_choiceattr = (RelativeLayout) view.findViewById(R.id.rl_choiceattr);
		mRl_choiceattr_detail = (RelativeLayout) view.findViewById(R.id.rl_choiceattr_detail);
		mRb_imagetext_detail = (RadioButton) view.findViewById(R.id.rb_imagetext_detail);
		mRb_param_detail = (RadioButton) view.findViewById(R.id.rb_param_detail);
		mRb_recommend_detail = (RadioButton) view.findViewById(R.id.rb_recommend_detail);
		mRg_change_detail = (RadioGroup) view.findViewById(R.id.rg_change_detail);
		mFl_container_detail_1 = (FrameLayout) view.findViewById(R.id.fl_container_detail_1);
		mTv_isvisbili = (TextView) view.findViewById(R.id.tv_isvisbili);
		view_black_left = view.findViewById(R.id.view_black_left);
		view_black_right = view.findViewById(R.id.view_black_right);
		view_red_left = view.findViewById(R.id.view_red_left);
		view_red_right = view.findViewById(R.id.view_red_right);
		// 初始化精品推荐
		mV_bestcommend = View.inflate(this, R.layout.bestcommend_detail, null);
		mGv_bestcommend = (GridViewOnScrollView) mV_bestcommend.findViewById(R.id.gv_bestcommend);
		mTv_bestcommend = (TextView) mV_bestcommend.findViewById(R.id.tv_bestcommend);
		mGv_bestcommend.setOnItemClickListener(onItemClickListener);
		mTv_bestcommend.setOnClickListener(onClickListener);
		mFl_container_detail.addView(mV_bestcommend);
		// 初始化热卖榜
		mV_bestsell = View.inflate(this, R.layout.bestsell_detail, null);
		mGv_bestsell = (GridViewOnScrollView) mV_bestsell.findViewById(R.id.gv_bestsell);
		mTv_bestsell = (TextView) mV_bestsell.findViewById(R.id.tv_bestsell);
		mTv_bestsell.setOnClickListener(onClickListener);
		// Starts the first page scrolled to its top.
		ScrollView_first.fullScroll(ScrollView.FOCUS_UP);
	}

	/**
	 * 请求网络数据
	 */
	protected void getDataFromNet() {
		// mNetUtil is assigned here, so this must run before any other request in the activity is
		// queued.
		mNetUtil = NetUtils.getInstance(this);
		onLoading();
		// 访问网络，
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.mall.example/Apis/index.php?m=Api&c=Goods&a=view", new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						// The reply is parsed twice: first into LoginBean only to read status,
						// then, when status is 1, into ShopeDetailBean for the data. Any other
						// status shows a toast, and neither onSuccess nor onError is called.
						LoginBean loginBean = gson.fromJson(s, LoginBean.class);
						int status = loginBean.getStatus();
						if (status == 1) {
							shopeDetailBean = gson.fromJson(s, ShopeDetailBean.class);
							// initData runs before onSuccess, so the views are filled before the
							// success state is shown.
							initData(shopeDetailBean);
							onSuccess();
						} else {
							Toast.makeText(getApplicationContext(), "此商品已下架", Toast.LENGTH_LONG).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						onError();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls getParams when it builds the request body, so the values are read
				// at send time. user_id is sent only when non-empty; for example, a logged-out
				// user sends only goods_id.
				Map<String, String> map = new HashMap<String, String>();
				map.put("goods_id", goods_id + "");
				if (!TextUtils.isEmpty(user_id)) {
					map.put("user_id", user_id);
				}
				return map;
			}
		};
		// 添加异步请求任务
		mNetUtil.addToRequestQueue(stringRequest);
	}

	/**
	 * 请求gson成功刷新UI
	 */
	private void initData(ShopeDetailBean shopeDetailBean) {
		// Builds the two detail fragments with their text arguments and shows the image-text
		// fragment first in fl_container_detail_1; the param fragment waits for the radio group to
		// switch to it.
		Bundle bundle = new Bundle();
		bundle.putString("goods_attr_desc", shopeDetailBean.getResult().getGoodsinfo().getGoods_attr_desc());
		paramFragment = new ParamFragment();
		paramFragment.setArguments(bundle);
		fragmentManager = getSupportFragmentManager();
		imageTextFragment = new ImageTextFragment();
		Bundle args_imagetext = new Bundle();
		args_imagetext.putString("good_desc", shopeDetailBean.getResult().getGoodsinfo().getGoods_desc());
		imageTextFragment.setArguments(args_imagetext);
		fragmentManager.beginTransaction().replace(R.id.fl_container_detail_1, imageTextFragment).commit();
		/** 展示商品图片 */
		myPagerAdapter = new MyPagerAdapter(shopeDetailBean.getResult().getPictures());
		addPoint(shopeDetailBean.getResult().getPictures());
		if (mLl_point_group.getChildCount() > 0) {
			mLl_point_group.getChildAt(0).setEnabled(true);
		}
		mVp_shopicon_detail.setAdapter(myPagerAdapter);
		mVp_shopicon_detail.setOnPageChangeListener(onPageChangeListener);

		// 设置其他信息
		mTv_name_detail.setText(shopeDetailBean.getResult().getGoodsinfo().getGoods_name());
		mTv_oriprice_detail.setText(shopeDetailBean.getResult().getGoodsinfo().getMarket_price());
		// 中划线
		mTv_oriprice_detail.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		if (!TextUtils.isEmpty(shopeDetailBean.getResult().getGoodsinfo().getGoods_brief())) {
			mTv_des_detail.setText("★" + shopeDetailBean.getResult().getGoodsinfo().getGoods_brief());
		}
		// The shipping price is compared as text, so only the exact string "0.00" shows the
		// free-shipping label; "0" or "0.0" would be shown as they are.
		if ("0.00".equals(shopeDetailBean.getResult().getGoodsinfo().getShipping_price())) {
			mTv_transprice_detail.setText("包邮");
		} else {
			mTv_transprice_detail.setText(shopeDetailBean.getResult().getGoodsinfo().getShipping_price());
		}
		// is_change is true when is_exchange is "0". Then the add-to-cart button, the money price
		// and the gift line are shown. Otherwise the page shows the exchange price box with
		// shop_price plus a "个" suffix, and hides the cart button and the original price.
		is_exchange = shopeDetailBean.getResult().getGoodsinfo().getIs_exchange();
		is_change = "0".equals(is_exchange);
		if (is_change) {
			mBtn_addcart_detail.setVisibility(View.VISIBLE);
		} else {
			mBtn_addcart_detail.setVisibility(View.GONE);
		}
		if (is_change) {
			// The promote price is used only when promote_price_org, turned to text, differs from
			// "0". For example, 0 shows "￥" plus shop_price, while any other value shows
			// promote_price with no "￥" prefix.
			if ("0".equals(shopeDetailBean.getResult().getGoodsinfo().getPromote_price_org() + "")) {
				tv_shop_price.setText("￥" + shopeDetailBean.getResult().getGoodsinfo().getShop_price());
			} else {
				tv_shop_price.setText(shopeDetailBean.getResult().getGoodsinfo().getPromote_price());
			}
			mRl_guobi_detail.setVisibility(View.GONE);
			tv_shop_price.setVisibility(View.VISIBLE);
			// is_give_integral "1" shows the special-sell label instead of the gift line;
			// otherwise the gift line repeats whichever price was chosen above.
			boolean isspecialsell = "1".equals(shopeDetailBean.getResult().getGoodsinfo().getIs_give_integral());
			if (isspecialsell) {
				tv_specialsell_shop.setVisibility(View.VISIBLE);
				rl_giveguobi.setVisibility(View.GONE);
			} else {
				tv_specialsell_shop.setVisibility(View.GONE);
				rl_giveguobi.setVisibility(View.VISIBLE);
				if ("0".equals(shopeDetailBean.getResult().getGoodsinfo().getPromote_price_org() + "")) {
					tv_giveguobi.setText("送" + shopeDetailBean.getResult().getGoodsinfo().getShop_price() + "国币");
				} else {
					tv_giveguobi.setText("送" + shopeDetailBean.getResult().getGoodsinfo().getPromote_price() + "国币");
				}
			}
		} else {
			rl_giveguobi.setVisibility(View.GONE);
			tv_specialsell_shop.setVisibility(View.GONE);
			mTv_oriprice.setVisibility(View.GONE);
			mTv_oriprice_detail.setVisibility(View.GONE);
			mRl_guobi_detail.setVisibility(View.VISIBLE);
			tv_shop_price.setVisibility(View.GONE);
			mTv_price_detail.setText(shopeDetailBean.getResult().getGoodsinfo().getShop_price() + "个");
		}
		// 初始化是否是收藏
		boolean iscollect = shopeDetailBean.getResult().getGoodsinfo().iscollect();
		if (iscollect) {
			mBtn_save_detail.setText("已收藏");
			iv_issave.setBackgroundResource(R.mipmap.star_red_ibg);
			mBtn_save_detail.setTextColor(0xffE73737);
		} else {
			mBtn_save_detail.setText("收藏");
			iv_issave.setBackgroundResource(R.mipmap.star_gray);
			mBtn_save_detail.setTextColor(0xff000000);
		}

		// 初始化筛选的对话框
		popWindow = new FilteropWindow(true, ShopeDetailActivity.this, shopeDetailBean, is_change, goods_id,
				shopeDetailBean.getResult().getGoodsinfo().getShop_price());
		popWindow.setOnDismissListener(onDismissListener);
		popWindow.setmOnButtonClickListener(onButtonClickListener);
		popWindow.setOnBuyButtonClickListener(onBuyButtonClickListener);
		popWindowtwo = new FilteropWindow(false, ShopeDetailActivity.this, shopeDetailBean, is_change, goods_id,
				shopeDetailBean.getResult().getGoodsinfo().getShop_price());
		popWindowtwo.setOnDismissListener(onDismissListener);
		popWindowtwo.setmOnButtonClickListener(onButtonClickListener);
		popWindowtwo.setOnBuyButtonClickListener(onBuyButtonClickListener);
	}

	/**
	 * 给ViewPager加载指示点
	 */
	private void addPoint(ArrayList<ShopeDetailBean.Pictures> list) {
		// Adds one 15 by 15 pixel dot per picture, all disabled, with a 10 pixel left margin on
		// every dot but the first; three pictures give margins 0, 10, 10. The group is not cleared
		// first, so each call appends to any earlier dots.
		for (int i = 0; i < list.size(); i++) {
			View point = new View(this);
			point.setBackgroundResource(R.drawable.tabdetail_point_selector);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
			if (i != 0) {
				layoutParams.leftMargin = 10;
			}
			point.setLayoutParams(layoutParams);
			point.setEnabled(false);
			mLl_point_group.addView(point);
		}
	}

	private FragmentManager fragmentManager;
	private ParamFragment paramFragment;
	private ImageTextFragment imageTextFragment;
	private ImageLoader imageLoader;
	private MyPagerAdapter myPagerAdapter;
	private RecommendFragment recommendFragment;
	private String user_id;
	private FilteropWindow popWindowtwo;
	private boolean isChoiceAttr;
	private String rec_id;
	private RelativeLayout rl_issave;
	private ScrollViewContainer ScrollViewContainer;
	private ScrollView ScrollView_first;
	private int lastScroll;
	private Button mBtn_top;
	private TextView tv_specialsell_shop;
	private RelativeLayout rl_toptittle_detail;
	private View view_middle;
	private View view_left;
	private View view_right;
	private LinearLayout mRl_guobi_detail;
	private TextView tv_shop_price;
	private AddressPopWindow addressPopWindow;
	/** 收藏的图标 */
	private ImageView iv_issave;
	private TextView tv_giveguobi;
	private RelativeLayout rl_giveguobi;
	private RelativeLayout mRl_choiceattr_detail;
	private LoginDialog dialog;
	private Gson gson;
	/** 热卖榜商品的点击监听事件 */
	private AdapterView.OnItemClickListener OnBestSellItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Opens a new instance of this activity for the tapped item. The goods id is stored as
			// text in the bean and parsed to int, to match the getIntExtra read in onCreate.
			Intent intent = new Intent(ShopeDetailActivity.this, ShopeDetailActivity.class);
			intent.putExtra("goods_id", Integer.parseInt(recommendGoodsBean.getResult().getGoods().get(position)
					.getGoods_id()));
			startActivity(intent);
		}
	};

	private FilteropWindow.OnBuyButtonClickListener onBuyButtonClickListener = new FilteropWindow.OnBuyButtonClickListener() {
		// Called from the buy button of either filter popup. The choice is stored in num and
		// attr_id before the login check, so the request built by addToCartAndBuy sends it.
		// Logged-out users get the login dialog instead.
		@Override
		public void OnBuyButtonClick(final String color, String price, int number, String attrId) {
			num = number + "";
			attr_id = attrId;
			if (TextUtils.isEmpty(user_id)) {
				if (dialog == null) {
					// The dialog's first callback only closes it, and the second opens the Login
					// screen. One dialog instance is shared by every logged-out branch in this
					// file, so whichever branch runs first creates it.
					dialog = new LoginDialog(ShopeDetailActivity.this, new LoginDialog.OnItemClickListener() {
						@Override
						public void onPhotoLick() {
							dialog.dismiss();
						}

						@Override
						public void onCameraLick() {
							Intent intent = new Intent(ShopeDetailActivity.this, Login.class);
							startActivity(intent);
						}
					});
				}
				dialog.show();
			} else {
				addToCartAndBuy();
			}
		}

		@Override
		public void OnAddCartButtonClick(String color, String price, int number, String attrId) {
			mTv_choice_detail.setText(color);
			mTv_num_detail.setText(number + "");
			num = number + "";
			attr_id = attrId;
			if (is_change) {
				tv_shop_price.setText("￥" + price);
			} else {
				mTv_price_detail.setText(price);
			}
			isChoiceAttr = true;
			if (mRl_choiceattr_detail.getVisibility() == View.VISIBLE) {
				mRl_choiceattr_detail.setVisibility(View.GONE);
			}
			if (mRl_choice_detail.getVisibility() == View.GONE) {
				mRl_choice_detail.setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(user_id)) {
				if (dialog == null) {
					dialog = new LoginDialog(ShopeDetailActivity.this, new LoginDialog.OnItemClickListener() {
						@Override
						public void onPhotoLick() {
							dialog.dismiss();
						}

						@Override
						public void onCameraLick() {
							Intent intent = new Intent(ShopeDetailActivity.this, Login.class);
							startActivity(intent);
						}
					});
				}
				dialog.show();
			} else {
				addToCart();
			}
		}
	};

	private FilteropWindow.OnButtonClickListener onButtonClickListener = new FilteropWindow.OnButtonClickListener() {
		@Override
		public void onCommitClick(String color, String price, int number, String attrId) {
			mTv_choice_detail.setText(color);
			mTv_num_detail.setText(number + "");
			if (is_change) {
				tv_shop_price.setText("￥" + price);
			} else {
				mTv_price_detail.setText(price);
			}
			num = number + "";
			attr_id = attrId;
			isChoiceAttr = true;
			isAddToCart = false; // 重新选择后，立即购买按新的选择加入购物车
			if (mRl_choiceattr_detail.getVisibility() == View.VISIBLE) {
				mRl_choiceattr_detail.setVisibility(View.GONE);
			}
			if (mRl_choice_detail.getVisibility() == View.GONE) {
				mRl_choice_detail.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onCancleClick() {
		}
	};

	/**
	 * attr_id and num hold the last choice reported by a popup, and they are what both cart
	 * requests put in the token.
	 */
	private String attr_id;

	/** 精品推荐商品的点击监听事件 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(ShopeDetailActivity.this, ShopeDetailActivity.class);
			intent.putExtra("goods_id", Integer.parseInt(result.get(position).getGoods_id()));
			startActivity(intent);
		}
	};
	private ArrayList<SpecialSellBean.Goods> result;
	private ChoicePopWindow choicePopWindow;

	/**
	 * 点击选择按钮弹出的popupWindow的按钮点击事件
	 */
	private ChoicePopWindow.OnPopWindowItemClickListener OnPopWindowItemClickListener = new ChoicePopWindow.OnPopWindowItemClickListener() {
		@Override
		public void OnMessageClick() {
			Intent intent = new Intent(ShopeDetailActivity.this, MessageActivity.class);
			startActivity(intent);
			ShopeDetailActivity.this.finish();
			choicePopWindow.dismiss();
		}

		@Override
		public void OnClassifyClick() {
			Intent intent = new Intent(ShopeDetailActivity.this, CactoryActivity.class);
			intent.putExtra("toWhichFragment", TOCLASSIFY);
			startActivity(intent);
			ShopeDetailActivity.this.finish();
			choicePopWindow.dismiss();
		}

		@Override
		public void OnHomeClick() {
			Intent intent = new Intent(ShopeDetailActivity.this, MainActivity.class);
			intent.putExtra("toWhichFragment", TOHOME);
			startActivity(intent);
			ShopeDetailActivity.this.finish();
			choicePopWindow.dismiss();
		}
	};
	private TextView tv_shopNum;
	private int buyNum;
	private boolean is_change;
	private String is_exchange;
	/**
	 * The TO* constants are values for the "toWhichFragment" extra sent to other screens.
	 */
	public static final int TOCART = 123;
	public static final int TOCLASSIFY = 345;
	public static final int TOBUOBI1 = 654;
	public static final int TOHOME = 456;
	public static final int TOMESSAGE = 234;

	private AddressPopWindow.OnButtonClickListener OnButtonClickListener = new AddressPopWindow.OnButtonClickListener() {
		// Only copies the picked region names into the three address text views; no request is
		// made.
		@Override
		public void onCommitClick(String provice, String city, String town) {
			mTv_toprovice_detail.setText(provice);
			mTv_topcountry_detail.setText(city);
			mTv_totown_detail.setText(town);
		}
	};
	/**
	 * Becomes true after addToCart succeeds and false when a choice is confirmed; together with
	 * isChoiceAttr it drives the buy button below.
	 */
	private boolean isAddToCart = false;

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves every clickable view and compares v by identity. Each branch
			// matches exactly one view, except the collect branch, which accepts both the star
			// area and the button.
			if (v == mRl_choiceattr) {
				// Shows popWindow under line and dims the window; onDismissListener undoes the
				// dimming when the popup closes.
				popWindow.showAsDropDown(line, 0, 0);
				lightOff();
			} else if (v == mBtn_bestcommend_detail) {
				// A view can have only one parent, so the container is cleared before the chosen
				// panel is added again. The red and black views under the two tabs are flipped to
				// mark which tab is active.
				mFl_container_detail.removeAllViews();
				mFl_container_detail.addView(mV_bestcommend);
				view_red_left.setVisibility(View.VISIBLE);
				view_black_right.setVisibility(View.VISIBLE);
				view_red_right.setVisibility(View.INVISIBLE);
				view_black_left.setVisibility(View.INVISIBLE);
			} else if (v == mBtn_Bestsell_detail) {
				mFl_container_detail.removeAllViews();
				mFl_container_detail.addView(mV_bestsell);
				view_red_left.setVisibility(View.INVISIBLE);
				view_black_right.setVisibility(View.INVISIBLE);
				view_red_right.setVisibility(View.VISIBLE);
				view_black_left.setVisibility(View.VISIBLE);
			} else if (v == mTv_bestcommend) {
				// These header texts leave this page for MainActivity, passing a toWhichFragment
				// value, and finish this activity.
				Intent intent_classify = new Intent(ShopeDetailActivity.this, MainActivity.class);
				intent_classify.putExtra("toWhichFragment", TOCLASSIFY);
				startActivity(intent_classify);
				ShopeDetailActivity.this.finish();
			} else if (v == mTv_bestsell) {
				Intent intent_buy1 = new Intent(ShopeDetailActivity.this, MainActivity.class);
				intent_buy1.putExtra("toWhichFragment", TOBUOBI1);
				startActivity(intent_buy1);
				ShopeDetailActivity.this.finish();
			} else if (v == mIv_back_detail) {
				ShopeDetailActivity.this.finish();
			} else if (v == mIv_cart_detail) {
				// Opens the cart tab of MainActivity with goods_id attached, then finishes this
				// page.
				Intent intent_cart = new Intent(ShopeDetailActivity.this, MainActivity.class);
				if (!TextUtils.isEmpty(goods_id + "")) {
					intent_cart.putExtra("goods_id", goods_id);
				}
				intent_cart.putExtra("toWhichFragment", TOCART);
				startActivity(intent_cart);
				ShopeDetailActivity.this.finish();
			} else if (v == mIc_bg_white_share) {
				showShare();
			} else if (v == mIv_choice_detail) {
				showPopWindow();
			} else if (v == mLl_address_shopelist) {
				// The address popup is created on first use and reused. It is anchored to
				// view_line_top rather than line.
				if (addressPopWindow == null) {
					addressPopWindow = new AddressPopWindow(ShopeDetailActivity.this);
					addressPopWindow.setOnDismissListener(onDismissListener);
					addressPopWindow.setmOnButtonClickListener(OnButtonClickListener);
				}
				addressPopWindow.showAsDropDown(view_line_top, 0, 0);
				lightOff();
			} else if (v == mBtn_addcart_detail) {
				// For logged-out users this shows the login dialog. Otherwise, without a confirmed
				// attribute choice the second popup opens so one can be made, and with a choice
				// addToCart posts it at once.
				if (TextUtils.isEmpty(user_id)) {
					if (dialog == null) {
						dialog = new LoginDialog(ShopeDetailActivity.this, new LoginDialog.OnItemClickListener() {
							@Override
							public void onPhotoLick() {
								dialog.dismiss();
							}

							@Override
							public void onCameraLick() {
								Intent intent = new Intent(ShopeDetailActivity.this, Login.class);
								startActivity(intent);
							}
						});
					}
					dialog.show();
				} else {
					if (!isChoiceAttr) {
						popWindowtwo.showAsDropDown(line, 0, 0);
						lightOff();
					} else {
						addToCart();
					}
				}
			} else if (v == mBtn_buy_detail) {
				if (TextUtils.isEmpty(user_id)) {
					if (dialog == null) {
						dialog = new LoginDialog(ShopeDetailActivity.this, new LoginDialog.OnItemClickListener() {
							@Override
							public void onPhotoLick() {
								dialog.dismiss();
							}

							@Override
							public void onCameraLick() {
								Intent intent = new Intent(ShopeDetailActivity.this, Login.class);
								startActivity(intent);
							}
						});
					}
					dialog.show();
				} else {
					// With no choice and nothing added, the popup opens. With a choice not yet
					// added, addToCartAndBuy posts it and moves on. After a successful addToCart,
					// the order screen opens directly. For example, if the user picks an
					// attribute, taps add to cart and then taps buy, isChoiceAttr is false and
					// isAddToCart is true, so the last branch runs.
					if (!isChoiceAttr && !isAddToCart) {
						popWindowtwo.showAsDropDown(line, 0, 0);
						lightOff();
					} else {
						if (!isAddToCart) {
							addToCartAndBuy();
						}else{
							if (is_change) {
								Intent intent = new Intent(ShopeDetailActivity.this, ConfirmOrderActivity.class);
								// The extra starts with a comma, ",rec_id=" followed by the id
								// saved by addToCart, the same form addToCartAndBuy sends.
								intent.putExtra("rec_id", ",rec_id=" + rec_id);
								startActivity(intent);
							} else {
								Intent intent = new Intent(ShopeDetailActivity.this, ConfirmOrderActivity.class);
								startActivity(intent);
							}
						}
					}
				}
			} else if (v == rl_issave || v == mBtn_save_detail) {
				if (TextUtils.isEmpty(user_id)) {
					if (dialog == null) {
						dialog = new LoginDialog(ShopeDetailActivity.this, new LoginDialog.OnItemClickListener() {
							@Override
							public void onPhotoLick() {
								dialog.dismiss();
							}

							@Override
							public void onCameraLick() {
								Intent intent = new Intent(ShopeDetailActivity.this, Login.class);
								startActivity(intent);
							}
						});
					}
					dialog.show();
				} else {
					// Only posts the collect request; the star look changes when the reply
					// arrives.
					saveShop();
				}
			} else if (v == mBtn_top) {
				// Back to top: both scroll views and the container return to the first page, and
				// the button hides until the next scroll stop shows it again.
				msv_detail.fullScroll(ScrollView.FOCUS_UP);
				ScrollView_first.fullScroll(ScrollView.FOCUS_UP);
				ScrollViewContainer.showFirstPage();
				mBtn_top.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * 添加到购物车，并且直接生成订单
	 */
	private void addToCartAndBuy() {
		// Posts the current choice to the cart and goes on to checkout in one step. Status "0"
		// raises the badge by num and opens the order screen with the returned record id, or
		// GuoBiActivity when is_change is false. "1", "2" and any other status show toasts.
		// isAddToCart and isChoiceAttr are left unchanged.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.mall.example/Apis/index.php?m=Api&c=Cart&a=add_cart", new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject jsonObject = new JSONObject(s);
							if ("0".equals(jsonObject.optString("status"))) {
								tv_shopNum.setVisibility(View.VISIBLE);
								// buyNum counts only the items added while this page is alive; for
								// example, adding 2 and then 3 shows 5. num is the decimal text of
								// the popup's count.
								buyNum += Integer.parseInt(num);
								tv_shopNum.setText("" + buyNum);
								String rec_ids = jsonObject.optString("result");
								if (is_change) {
									Intent intent = new Intent(ShopeDetailActivity.this, ConfirmOrderActivity.class);
									intent.putExtra("rec_id", ",rec_id=" + rec_ids);
									startActivity(intent);
								} else {
									Intent intent = new Intent(ShopeDetailActivity.this, GuoBiActivity.class);
									startActivity(intent);
								}
							} else if ("2".equals(jsonObject.optString("status"))) {
								Toast.makeText(ShopeDetailActivity.this, "库存不足", Toast.LENGTH_SHORT).show();
							} else if ("1".equals(jsonObject.optString("status"))) {
								Toast.makeText(ShopeDetailActivity.this, "没有登录", Toast.LENGTH_SHORT).show();
							} else if ("2".equals(jsonObject.optString("status"))) {
								Toast.makeText(ShopeDetailActivity.this, "库存不够啦呀！", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(ShopeDetailActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Toast.makeText(ShopeDetailActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// All request fields travel inside one token. It is a comma-separated key=value
				// string, such as user_id=7,goods_id=12,num=1,attr_id=5,is_exchange=0, passed
				// through DES3Utils.DESEncryption. num and attr_id are read when the request is
				// sent.
				String jiajiami = DES3Utils.DESEncryption("user_id=" + user_id + ",goods_id=" + goods_id + ",num="
						+ num + ",attr_id=" + attr_id + ",is_exchange=" + is_exchange);
				map.put("token", jiajiami);
				return map;
			}
		};
		mNetUtil.addToRequestQueue(stringRequest);
	}

	private void saveShop() {
		// Posts the collect request for this user and goods. Status "0" shows the collected look,
		// and "3" quietly restores the plain look. "1" and any other status show a failure toast
		// and restore the plain look, while a network error only shows the toast. A reply that is
		// not valid JSON is only logged.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.mall.example/Apis/index.php?m=Api&c=user&a=addcollect", new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject jsonObject = new JSONObject(s);
							if ("0".equals(jsonObject.optString("status"))) {
								mBtn_save_detail.setText("已收藏");
								iv_issave.setBackgroundResource(R.mipmap.star_red_ibg);
								mBtn_save_detail.setTextColor(0xffE73737);
							} else if ("1".equals(jsonObject.optString("status"))) {
								Toast.makeText(ShopeDetailActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
								mBtn_save_detail.setText("收藏");
								mBtn_save_detail.setTextColor(0xff000000);
								iv_issave.setBackgroundResource(R.mipmap.star_gray);
							} else if ("3".equals(jsonObject.optString("status"))) {
								mBtn_save_detail.setText("收藏");
								iv_issave.setBackgroundResource(R.mipmap.star_gray);
								mBtn_save_detail.setTextColor(0xff000000);
							} else {
								Toast.makeText(ShopeDetailActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
								mBtn_save_detail.setText("收藏");
								iv_issave.setBackgroundResource(R.mipmap.star_gray);
								mBtn_save_detail.setTextColor(0xff000000);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Toast.makeText(ShopeDetailActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// The token carries only user_id and goods_id, in the same key=value form as the
				// cart requests.
				String jiajiami = DES3Utils.DESEncryption("user_id=" + user_id + ",goods_id=" + goods_id);

				map.put("token", jiajiami);
				return map;
			}
		};
		mNetUtil.addToRequestQueue(stringRequest);
	}

	/**
	 * 添加到购物车
	 */
	private void addToCart() {
		// Same cart request as addToCartAndBuy, but in money mode it stays on this page. On status
		// "0" it saves the returned rec_id, sets isAddToCart and clears isChoiceAttr, so the next
		// buy tap goes straight to the order screen. In exchange mode it opens GuoBiActivity.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://www.mall.example/Apis/index.php?m=Api&c=Cart&a=add_cart", new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject jsonObject = new JSONObject(s);
							if ("0".equals(jsonObject.optString("status"))) {
								tv_shopNum.setVisibility(View.VISIBLE);
								buyNum += Integer.parseInt(num);
								tv_shopNum.setText("" + buyNum);
								isAddToCart = true;
								isChoiceAttr = false;
								rec_id = jsonObject.optString("result");
								if (!is_change) {
									Intent intent = new Intent(ShopeDetailActivity.this, GuoBiActivity.class);
									startActivity(intent);
								}
							} else if ("2".equals(jsonObject.optString("status"))) {
								Toast.makeText(ShopeDetailActivity.this, "库存不够", Toast.LENGTH_SHORT).show();
							} else if ("1".equals(jsonObject.optString("status"))) {
								Toast.makeText(ShopeDetailActivity.this, "没有登录", Toast.LENGTH_SHORT).show();
							} else if ("2".equals(jsonObject.optString("status"))) {
								Toast.makeText(ShopeDetailActivity.this, "库存不够啦呀！", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(ShopeDetailActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Toast.makeText(ShopeDetailActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				String jiajiami = DES3Utils.DESEncryption("user_id=" + user_id + ",goods_id=" + goods_id + ",num="
						+ num + ",attr_id=" + attr_id + ",is_exchange=" + is_exchange);
				map.put("token", jiajiami);
				return map;
			}
		};
		mNetUtil.addToRequestQueue(stringRequest);
	}

	private void showPopWindow() {
		// The menu popup is built once and reused; unlike the other popups it does not dim the
		// window and has no dismiss listener.
		if (choicePopWindow == null) {
			choicePopWindow = new ChoicePopWindow(ShopeDetailActivity.this);
			choicePopWindow.setOnPopWindowItemClickListener(OnPopWindowItemClickListener);
		}
		choicePopWindow.showAsDropDown(mIv_choice_detail, 0, 0);
	}

	/** 只有使背景变暗的代码块 */
	private void lightOff() {
		// Dims the whole activity window to 0.3 alpha while a popup is open; lightOn sets it back
		// to 1.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.3f;
		getWindow().setAttributes(lp);
	}

	/** 只有使背景变亮的代码块 */
	private void lightOn() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}

	/**
	 * Tracks whether the title bar is visible, starting as visible.
	 */
	private boolean isShow = true;

	/** 滚动停止后切换标题栏的显示状态 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each SCROLLBEGIN compares the container's scrollY with the value saved 100 ms
			// earlier. If it moved, the check is rescheduled and the new value saved; if not, the
			// title bar is toggled and the top button shown. For example, with lastScroll 0, a
			// first check seeing 400 reschedules and saves 400, and a second check seeing 400
			// toggles. Because it toggles, successive stops alternately hide and show the bar.
			switch (msg.what) {
			case SCROLLBEGIN:
				if (lastScroll == ScrollViewContainer.getScrollY()) {
					if (isShow) {
						rl_toptittle_detail.setVisibility(View.GONE);
						isShow = false;
					} else {
						rl_toptittle_detail.setVisibility(View.VISIBLE);
						isShow = true;
					}
					mBtn_top.setVisibility(View.VISIBLE);
				} else {
					handler.sendEmptyMessageDelayed(SCROLLBEGIN, 100);
					lastScroll = ScrollViewContainer.getScrollY();
				}
				break;
			default:
				break;
			}
		}
	};
	private static final int SCROLLBEGIN = 1;

	/**
	 * Defaults to "1" and is replaced by the popup's count; both cart requests send it and add it
	 * to buyNum.
	 */
	private String num = "1";

	/**
	 * 设定popupWindows的监听事件
	 */
	private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			// Shared by the two filter popups and the address popup, so however they close, the
			// brightness set by lightOff is restored.
			lightOn();
		}
	};

	/** 写一个radiogroup的监听事件 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Each tab puts its fragment in fl_container_detail_1 and shows one of three indicator
			// views. fragmentManager and the first two fragments are set in initData, and
			// recommendFragment is created by OnTouchListener on the first touch of a scroll view,
			// so these branches rely on those having run.
			if (checkedId == R.id.rb_imagetext_detail) {
				fragmentManager.beginTransaction().replace(R.id.fl_container_detail_1, imageTextFragment).commit();
				view_left.setVisibility(View.VISIBLE);
				view_middle.setVisibility(View.INVISIBLE);
				view_right.setVisibility(View.INVISIBLE);
			} else if (checkedId == R.id.rb_param_detail) {
				fragmentManager.beginTransaction().replace(R.id.fl_container_detail_1, paramFragment).commit();
				view_left.setVisibility(View.INVISIBLE);
				view_middle.setVisibility(View.VISIBLE);
				view_right.setVisibility(View.INVISIBLE);
			} else if (checkedId == R.id.rb_recommend_detail) {
				fragmentManager.beginTransaction().replace(R.id.fl_container_detail_1, recommendFragment).commit();
				view_left.setVisibility(View.INVISIBLE);
				view_middle.setVisibility(View.INVISIBLE);
				view_right.setVisibility(View.VISIBLE);
			}
		}
	};
	private View.OnTouchListener OnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Creates the recommend fragment for the third tab on the first touch. Returning false
			// lets the scroll views still handle the touch, and ACTION_UP queues the first stop
			// check 100 ms later.
			if (recommendFragment == null) {
				recommendFragment = new RecommendFragment();
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				handler.sendEmptyMessageDelayed(SCROLLBEGIN, 100);
			}
			return false;
		}
	};

	/** 写一个ViewPager的适配器 */
	class MyPagerAdapter extends PagerAdapter {
		/**
		 * The bean's picture list: its size is the page count, and the whole list is passed to
		 * PictureDetailActivity.
		 */
		private ArrayList<ShopeDetailBean.Pictures> data;

		public MyPagerAdapter(ArrayList<ShopeDetailBean.Pictures> picturesArrayList) {
			this.data = picturesArrayList;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// A new ImageView is built for each page and removed again in destroyItem; the image
			// address is the picture's img_url appended to the site prefix, loaded with the shared
			// display options.
			ImageView image = new ImageView(ShopeDetailActivity.this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			image.setLayoutParams(layoutParams);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.displayImage("http://www.mall.example/" + data.get(position).getImg_url(), image,
					MyApplication.options);
			container.addView(image);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShopeDetailActivity.this, PictureDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("pictures", data);
					bundle.putInt("position", position);
					intent.putExtras(bundle);
					// Before the detail screen opens, the pager is stepped forward to the
					// next-to-last page and then back down to the tapped one. With 4 pictures and
					// position 1, the first loop sets 0, 1, 2 and the second sets 3, 2, 1, ending
					// on page 1.
					for (int i = 0; i < data.size() - 1; i++) {
						mVp_shopicon_detail.setCurrentItem(i);
					}
					for (int j = data.size() - 1; j > position - 1; j--) {
						mVp_shopicon_detail.setCurrentItem(j);
					}
					startActivity(intent);
				}
			});
			return image;
		}

	}

	/**
	 * Index of the dot that is currently enabled; it starts at the first dot, which initData
	 * enables.
	 */
	private int red_ponit = 0;

	/** 写一个圆点的监听事件 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The new page's dot is enabled before the one stored in red_ponit is disabled. For
			// example, moving from page 0 to page 2 enables dot 2, disables dot 0 and stores 2.
			mLl_point_group.getChildAt(position).setEnabled(true);
			mLl_point_group.getChildAt(red_ponit).setEnabled(false);
			red_ponit = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING:
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				break;
			case ViewPager.SCROLL_STATE_IDLE:
				break;
			}
		}
	};

	/**
	 * 商品分享
	 */
	private void showShare() {
		// Reads shopeDetailBean, so sharing needs a detail request that returned status 1. The
		// title and text are the goods name, and the image is the first picture when there is one.
		// The title link, share link and site link point to the goods page when is_change is true
		// and to the exchange page otherwise, using the goods id from the bean.
		ArrayList<ShopeDetailBean.Pictures> picturesArrayList = shopeDetailBean.getResult().getPictures();
		String goodsid = shopeDetailBean.getResult().getGoodsinfo().getGoods_id();
		Log.d("商品名称", shopeDetailBean.getResult().getGoodsinfo().getGoods_name());
		// 初始化sharesdk
		ShareSDK.initSDK(this);
		// 设置分享的内容
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 标题
		oks.setTitle(shopeDetailBean.getResult().getGoodsinfo().getGoods_name());
		// 标题链接
		if (is_change) {
			oks.setTitleUrl("http://m.mall.example/index.php?m=default&c=goods&a=index&id=" + goodsid);
		} else {
			oks.setTitleUrl("http://m.mall.example/index.php?m=default&c=exchange&a=exchange_goods&gid=" + goodsid);
		}
		// 分享文本
		oks.setText(shopeDetailBean.getResult().getGoodsinfo().getGoods_name());
		// 图片的网络路径
		if (!picturesArrayList.isEmpty()) {
			oks.setImageUrl("http://www.mall.example/" + picturesArrayList.get(0).getImg_url());
		}
		// 分享链接
		if (is_change) {
			oks.setUrl("http://m.mall.example/index.php?m=default&c=goods&a=index&id=" + goodsid);
		} else {
			oks.setUrl("http://m.mall.example/index.php?m=default&c=exchange&a=exchange_goods&gid=" + goodsid);
		}
		// 评论
		oks.setComment("我是测试评论文本");
		// 网站名称
		oks.setSite(getString(R.string.app_name));
		// 网站地址
		if (is_change) {
			oks.setSiteUrl("http://m.mall.example/index.php?m=default&c=goods&a=index&id=" + goodsid);
		} else {
			oks.setSiteUrl("http://m.mall.example/index.php?m=default&c=exchange&a=exchange_goods&gid=" + goodsid);
		}
		// 启动分享GUI
		oks.show(this);
	}
}
