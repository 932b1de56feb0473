/*
 * Shows the shopping cart: it loads the user's cart from the server into CartBean items, shows
 * them through CartDemoAdapter, and lets the user select, delete or check out items. Data is
 * loaded only from onResume and onHiddenChanged; GetChild only builds the view and wires its
 * listeners. Selection lives in CartDemoAdapter's static select map, keyed by each bean's id,
 * which is its index in the server's goods list. Select-all, checkout and delete all read or write
 * that map. The adapter reports totals, select-all state, list size and a selection snapshot back
 * through the handler field, while isClick switches between the totals bar and the delete bar.
 */
package com.norrarix.shop.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.norrarix.shop.Application.MyApplication;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.DES3Utils;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.Utils.ShardPreferenceUtils;
import com.norrarix.shop.activity.ConfirmOrderActivity;
import com.norrarix.shop.activity.Login;
import com.norrarix.shop.adapter.CartDemoAdapter;
import com.norrarix.shop.bean.CartBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车界面
 *
 */
public class Fragment_Cart extends BaseFragment{
	private LinearLayout mLl_success_cart;
	/**
	 * 空购物车
	 */
	private RelativeLayout mRl_empty_cart;
	/**
	 * 购物车清单listview
	 */
	private ListView cartList;
	/**
	 * 全选
	 */
	private CheckBox cbSelectAll;
	/**
	 * mLl_total holds the price totals and checkout button, and mRl_delete holds the delete
	 * button; the code shows one and hides the other according to isClick.
	 */
	private LinearLayout mLl_total;
	private RelativeLayout mRl_delete;
	private Button cartDeleteBtn;
	private Button accountBtn;
	private TextView tvTotalPrice;
	private TextView tvTotalYunFei;
	private Button cartLoginBtn;
	private Button goToBuy;
	private NetUtils mNetUtil;
	private RequestQueue mRequestQueue;
	private JsonObjectRequest request;
	View view;
	/**
	 * Created anew each time a deletion is confirmed; getDeleteDataFromNet's callbacks post the
	 * server status to it as message what 2.
	 */
	private Handler deleteHandler;
	private CartDemoAdapter cartDemoAdapter ;
	/**
	 *购物车清单集合
	 */
	private ArrayList<CartBean> list;
	/**
	 * Snapshot of the previous list received as handler message 14; getDataFromNet copies
	 * isSelected from it by matching rec_id, and onHiddenChanged clears it on every visibility
	 * change.
	 */
	private ArrayList<CartBean> oldData;
	/**
	 * Re-read from shared preferences each time the cart is built or shown, with null as the
	 * default.
	 */
	private String user_id = "";
	private Boolean isLogin;
	private String user_id2="user_id=2499";
	@Override
	protected View GetChild() {
		view = View.inflate(activity, R.layout.fragment_cart, null);
		initView();
		initEvent();
		user_id = ShardPreferenceUtils.getString(getActivity(), "user_id", null);
		// Read through the application context with default false, so a missing key counts as
		// logged out.
		isLogin = ShardPreferenceUtils.getBoolean(MyApplication.mContext,"isLfffuufdhggfon", false);
		if(isLogin){
			mRl_empty_cart.setVisibility(View.GONE);
			cartLoginBtn.setVisibility(View.GONE);
			activity.mTvEdit.setVisibility(View.VISIBLE);
		}else{
			mRl_empty_cart.setVisibility(View.VISIBLE);
			cartLoginBtn.setVisibility(View.VISIBLE);
			activity.mTvEdit.setVisibility(View.GONE);
			cartLoginBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(),Login.class);
					getActivity().startActivity(intent);
				}
			});
		}
		// isClick starts false, so the first build shows the totals bar and hides the delete bar
		// before switching to normal mode.
		if(!isClick){
			mLl_total.setVisibility(View.VISIBLE);
			mRl_delete.setVisibility(View.GONE);
			tvTotalPrice.setText("0");
			tvTotalYunFei.setText("0");
			isClick = !isClick;
		}
		if(cbSelectAll.isChecked()){
			cbSelectAll.setChecked(false);
			tvTotalPrice.setText("0");
			tvTotalYunFei.setText("0");
		}
		cbSelectAll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				HashMap<Integer,Boolean> selectMap= CartDemoAdapter.getSelectMap();
				Iterator<Map.Entry<Integer, Boolean>> it = selectMap.entrySet().iterator();
		        List<Boolean>elements = new ArrayList<Boolean>();
		        List<Integer>identifiers =  new ArrayList<Integer>();
		        while (it.hasNext()) {
		            Map.Entry<Integer,Boolean>entry = it.next();
		            Integer key = entry.getKey();
		            Boolean value = entry.getValue();
		            elements.add(value);
		        }
		        // Writes the new checked state into every bean and into the select map under the
		        // bean's id, then redraws; checking it with 3 items sets keys 0, 1 and 2 to true.
		        if(cbSelectAll.isChecked()){
			        for (int i=0;i<list.size();i++) {
						list.get(i).setIsSelected(true);
						cartDemoAdapter.getSelectMap().put(list.get(i).getId(), list.get(i).isSelected());
					}
			        cartDemoAdapter.notifyDataSetChanged();
		        }else{
		        	for (int i=0;i<list.size();i++) {
						list.get(i).setIsSelected(false);
						cartDemoAdapter.getSelectMap().put(list.get(i).getId(), list.get(i).isSelected());
					}
			        cartDemoAdapter.notifyDataSetChanged();
		        }
		        
				
			}
		});
		/**
		 * 编辑按钮点击事件
		 */
		activity.mTvEdit.setOnClickListener(onClickListener);
		
		//点击事件
		cartDeleteBtn.setOnClickListener(onClickListener);
		accountBtn.setOnClickListener(onClickListener);
		goToBuy.setOnClickListener(onClickListener);
		isClick =  true;
		return view;	
	}
	/**
	 * True while the totals bar is shown; the edit button flips it, and message 12 with an empty
	 * list sets it to false so the next show restores the totals bar.
	 */
	private boolean isClick = false;

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when isLook is true, meaning the last onHiddenChanged left the fragment
		// visible or never ran; the totals are reset to 0 in every case.
		goods_id = activity.goods_id;
		if(isLook){
			user_id = ShardPreferenceUtils.getString(getActivity(), "user_id", null);
			isLogin = ShardPreferenceUtils.getBoolean(MyApplication.mContext,"isLfffuufdhggfon", false);
			if(isLogin){
				mRl_empty_cart.setVisibility(View.GONE);
				cartLoginBtn.setVisibility(View.GONE);
				activity.mTvEdit.setVisibility(View.VISIBLE);
			}else{
				mRl_empty_cart.setVisibility(View.VISIBLE);
				cartLoginBtn.setVisibility(View.VISIBLE);
				activity.mTvEdit.setVisibility(View.GONE);
				cartLoginBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),Login.class);
						getActivity().startActivity(intent);
					}
				});
			}
			getDataFromNet();
			if(!isClick){
				mLl_total.setVisibility(View.VISIBLE);
				mRl_delete.setVisibility(View.GONE);
				tvTotalPrice.setText("0");
				tvTotalYunFei.setText("0");
				isClick = !isClick;
			}
			if(cbSelectAll.isChecked()){
				cbSelectAll.setChecked(false);
				tvTotalPrice.setText("0");
				tvTotalYunFei.setText("0");
			}
		}
		tvTotalPrice.setText("0");
		tvTotalYunFei.setText("0");
	}
	/**
	 * Mirrors the fragment's visibility as last reported to onHiddenChanged.
	 */
	private boolean isLook =true;
	/**
	 * Copied from the activity before each load; the item whose goods_id equals it is flagged as
	 * newly added.
	 */
	int goods_id = -1;
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Cleared before reloading, so selections are copied over only from a snapshot sent after
		// this point.
		oldData = null;
		if(!hidden){
			Log.e("tag", "onHiddenChangedonHiddenChangedonHiddenChanged");
			goods_id = activity.goods_id;
			Log.e("tag", "goods_id=11111111==="+goods_id);
			super.onHiddenChanged(hidden);
			user_id = ShardPreferenceUtils.getString(getActivity(), "user_id", null);
			isLogin = ShardPreferenceUtils.getBoolean(MyApplication.mContext,"isLfffuufdhggfon", false);
			if(isLogin){
				mRl_empty_cart.setVisibility(View.GONE);
				cartLoginBtn.setVisibility(View.GONE);
				activity.mTvEdit.setVisibility(View.VISIBLE);
			}else{
				mRl_empty_cart.setVisibility(View.VISIBLE);
				cartLoginBtn.setVisibility(View.VISIBLE);
				activity.mTvEdit.setVisibility(View.GONE);
				cartLoginBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),Login.class);
						getActivity().startActivity(intent);
					}
				});
			}
			getDataFromNet();
			if(!isClick){
				mLl_total.setVisibility(View.VISIBLE);
				mRl_delete.setVisibility(View.GONE);
				tvTotalPrice.setText("0");
				tvTotalYunFei.setText("0");
				isClick = !isClick;
			}
			if(cbSelectAll.isChecked()){
				cbSelectAll.setChecked(false);
				tvTotalPrice.setText("0");
				tvTotalYunFei.setText("0");
			}
		}else{
			// Hiding the cart also hides the activity's shared edit button.
			activity.mTvEdit.setVisibility(View.GONE);
		}
		
		tvTotalPrice.setText("0");
		tvTotalYunFei.setText("0");
		// Recorded last, so onResume only reloads when the fragment is shown.
		isLook = !hidden  ;
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		mLl_success_cart = (LinearLayout) view.findViewById(R.id.ll_success_cart);
		mRl_empty_cart = (RelativeLayout) view.findViewById(R.id.rl_empty_cart);
		cartList = (ListView) view.findViewById(R.id.cart_shopping_listview);
		cbSelectAll = (CheckBox) view.findViewById(R.id.cb_selectAll);
		mLl_total = (LinearLayout) view.findViewById(R.id.ll_total);
		mRl_delete = (RelativeLayout) view.findViewById(R.id.rl_delete);
		cartDeleteBtn = (Button) view.findViewById(R.id.cart_delete_btn);
		accountBtn = (Button) view.findViewById(R.id.account_btn);
		tvTotalPrice = (TextView) view.findViewById(R.id.tv_total_price);
		tvTotalYunFei = (TextView) view.findViewById(R.id.tv_total_yunfei);
		cartLoginBtn = (Button) view.findViewById(R.id.cart_login_btn);
		goToBuy = (Button) view.findViewById(R.id.go_to_buy);			
	}
	
	private void initEvent() {
		
	}
	
	@Override
	protected void getDataFromNet() {	
		mNetUtil = NetUtils.getInstance(getActivity());
		onLoading();
		StringRequest request = new StringRequest(Method.GET, "https://shop.example/Apis/index.php?m=Api&c=Cart&a=cart&user_id="+user_id, 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String s) {
						onSuccess();
						list = new ArrayList<CartBean>();
						try {
							JSONObject object = new JSONObject(s);
							JSONObject result =object.getJSONObject("result");
							JSONArray array =result .getJSONArray("goods_list");
							for (int i = 0; i < array.length(); i++) {
								JSONObject goods =array.getJSONObject(i);
									CartBean bean = new CartBean();
									// The id is the position in the response and is the key the
									// select map uses; checkout and delete translate these keys
									// back to rec_id.
									bean.setId(i);
									bean.setProImageUrl(goods.getString("goods_thumb"));
									bean.setProId(goods.getString("goods_id"));
									bean.setProName(goods.getString("goods_name"));
									bean.setProNorms(goods.getString("attr_names"));
									bean.setProPrice(goods.getString("goods_price"));
									// Both amount and count start from the same goods_number
									// field.
									bean.setProAmount(goods.getString("goods_number"));
									bean.setProCount(goods.getString("goods_number"));
									bean.setProGift(goods.getString("d_price"));
									bean.setProYunFei(goods.getString("shipping_price"));
									bean.setRec_id(goods.getString("rec_id"));
									// goods_id is compared as a string. The activity's copy is
									// reset to -1 so only the first load after an add flags an
									// item, while this field keeps its copy for the rest of the
									// loop.
									bean.setIsNewAdd(goods.getString("goods_id").equals(goods_id+""));
									activity.goods_id=-1;
									
									// Keeps an item selected across reloads when the snapshot
									// holds an item with the same rec_id.
									if(oldData!=null){
										for (CartBean old : oldData) {
											if(old.getRec_id().equals(bean.getRec_id())){
												bean.setIsSelected(old.isSelected());
											}
										}
									}
									
								list.add(bean);
							}
							// An empty goods_list shows the empty panel and hides the edit button.
							if(list.size()==0){
								mRl_empty_cart.setVisibility(View.VISIBLE);
								activity.mTvEdit.setVisibility(View.GONE);
							}else{
								mRl_empty_cart.setVisibility(View.GONE);
								activity.mTvEdit.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("tag", "cart=====good_desc=="+goods_id);
						// The adapter is always rebuilt with the edit flag false, so a reload
						// leaves edit mode in the adapter.
						cartDemoAdapter = new CartDemoAdapter(getActivity(), list, handler,false,goods_id);
						cartList.setAdapter(cartDemoAdapter);
					}		
				}
				, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						onError();
					}
		});
		mNetUtil.addToRequestQueue(request);
	}
	/**
	 * 点击事件
	 */
	private OnClickListener onClickListener  = new OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.account_btn://结算
				// Collects the rec_id of every bean whose id maps to true, each followed by '#'.
				final HashMap<Integer,Boolean> selectMap2= CartDemoAdapter.getSelectMap();
				StringBuilder builder2 = new StringBuilder();
				Iterator<Map.Entry<Integer, Boolean>> it2 = selectMap2.entrySet().iterator();
				 while (it2.hasNext()) {
					 final Map.Entry<Integer,Boolean>entry = it2.next();
			         final Integer key = entry.getKey();
			         final Boolean value = entry.getValue();	
			         if(value){
			        	 for (int i=0;i<list.size();i++) {
							if(list.get(i).getId() == key){
								String rec_id = list.get(i).getRec_id();
				        		builder2.append(rec_id).append("#");
							}
			        	 }
			        }
				 }
				String builderStr2 = builder2.toString();
				// Nothing selected gives an empty builder; the toast is shown and checkout stops
				// here.
				if(builderStr2.equals("")){
						Toast.makeText(getActivity(), "商品未选中", Toast.LENGTH_SHORT).show();
						break;
				}
				// Drops the trailing '#': keys 0 and 2 with rec_ids 31 and 47 give 31#47#, then
				// 31#47, passed as the extra ,rec_id=31#47.
				builderStr2 = builderStr2.substring(0, builderStr2.length()-1);	
				Intent intent = new Intent();
				intent.putExtra("rec_id", ",rec_id="+builderStr2);
				intent.setClass(getActivity(), ConfirmOrderActivity.class);
				getActivity().startActivity(intent);
				break;
			case R.id.cart_delete_btn://删除
				final HashMap<Integer,Boolean> selectMap= CartDemoAdapter.getSelectMap();
				// The confirmation dialog opens only when the map holds at least one true value.
				if(selectMap.containsValue(true)){
					AlertDialog.Builder aBuilder = new AlertDialog.Builder(getActivity());
					aBuilder.setTitle("亲,你确定要删除吗?");
					aBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							StringBuilder builder = new StringBuilder();
							Iterator<Map.Entry<Integer, Boolean>> it = selectMap.entrySet().iterator();
					        while (it.hasNext()) {
					            Map.Entry<Integer,Boolean>entry = it.next();
					            Integer key = entry.getKey();
					            Boolean value = entry.getValue();
					            if(value){
						        	for (int i=0;i<list.size();i++) {
										if(list.get(i).getId() == key){
											String rec_id = list.get(i).getRec_id();
											builder.append(rec_id).append("#");
										}
									}
						        }
					        	
					        }
					        String builderStr = builder.toString();
					        // Same joining as checkout, so 31#47 becomes rec_id=31#47,user_id=
					        // followed by user_id, which DES3Utils.DESEncryption turns into the
					        // POST token.
					        builderStr = builderStr.substring(0, builderStr.length()-1);
					        String completeStr = "rec_id="+builderStr+","+"user_id="+user_id;
					        String s = DES3Utils.DESEncryption(completeStr);
					        getDeleteDataFromNet(s);
					        // The request is queued before this handler exists; Volley delivers
					        // responses on the main thread, so they run only after this click
					        // callback returns and deleteHandler is set.
					        deleteHandler = new Handler(){
					        	public void handleMessage(android.os.Message msg) {
					        		super.handleMessage(msg);
					        		switch (msg.what) {
									case 2:
										int status = (Integer) msg.obj;
										switch (status) {
										// Status 0 removes every selected entry from the map and
										// the matching bean from list, then refreshes the empty
										// panel and redraws.
										case 0://删除成功

											Iterator<Map.Entry<Integer, Boolean>> it = selectMap.entrySet().iterator();
									        while (it.hasNext()) {
									            Map.Entry<Integer,Boolean>entry = it.next();
									            Integer key = entry.getKey();
									            Boolean value = entry.getValue();
									            if(value){
										        	// Removing through the iterator lets the map change
										        	// during the loop without a
										        	// ConcurrentModificationException.
										        	it.remove();
										        	for (int i=0;i<list.size();i++) {
														if(list.get(i).getId() == key){
															
															list.remove(i);
															Log.d("数量1", list.size()+"");
															if(list.size()==0){
																cbSelectAll.setChecked(false);
																mRl_empty_cart.setVisibility(View.VISIBLE);
																activity.mTvEdit.setVisibility(View.GONE);
															}else{
																mRl_empty_cart.setVisibility(View.GONE);
																activity.mTvEdit.setVisibility(View.VISIBLE);
															}
														}
													}
										        }
									        }
									        cartDemoAdapter.notifyDataSetChanged();
											break;
										case 1://删除失败
											break;
										// Status 2 also comes from the request's error listener,
										// not only from the server.
										case 2://网络不好
											Toast.makeText(getActivity(), "网络好忙呀！", Toast.LENGTH_SHORT).show();
											break;
										default:
											break;
										}
									default:
										break;
									}
					        	}
							};
					        
					        // These checks run right after queueing, before the server answers, so
					        // they reflect the list before deletion.
					        Log.d("数量2", list.size()+"");
					        if(list.size()==0){
								cbSelectAll.setChecked(false);
								mRl_empty_cart.setVisibility(View.VISIBLE);
								activity.mTvEdit.setVisibility(View.GONE);
							}else{
								mRl_empty_cart.setVisibility(View.GONE);
								activity.mTvEdit.setVisibility(View.VISIBLE);
							}		
						}

					});
					aBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					aBuilder.show();
				}else{
					Toast.makeText(getActivity(), "商品未选中", Toast.LENGTH_SHORT).show();
				}
				
				
				break;
			case R.id.tv_edit_mian://编辑
				// A new adapter gets the current isClick before it flips. True shows the delete
				// bar and false shows the totals bar, so two taps return to the starting state.
				if(isClick){
					mLl_total.setVisibility(View.GONE);
					mRl_delete.setVisibility(View.VISIBLE);
					cartDemoAdapter = new CartDemoAdapter(getActivity(), list, handler, isClick);
					cartList.setAdapter(cartDemoAdapter);
					isClick = !isClick;
				}else{
					mLl_total.setVisibility(View.VISIBLE);
					mRl_delete.setVisibility(View.GONE);
					cartDemoAdapter = new CartDemoAdapter(getActivity(), list, handler, isClick);
					cartList.setAdapter(cartDemoAdapter);
					isClick = !isClick;
				}
				
				break;
			case R.id.go_to_buy:
				// Switches the activity's radio group to the home tab.
				activity.mRadioGrop.check(R.id.rb_mian_home);
			default:
				break;
			}
			
		}
	};
	/**
	 * 处理各种事件
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 10){
				float price = (Float) msg.obj;
				// A total of zero or less shows as 0, while 12.5f shows as 12.5.
				if(price>0){
					tvTotalPrice.setText(price+"");
				}else{
					tvTotalPrice.setText("0");
				}
			}else if(msg.what == 11){
				List<Boolean> array = (List<Boolean>) msg.obj;
				// Any false entry unchecks select-all, so [true, false] leaves it off; an all-true
				// or empty list checks it.
				if(array.contains(false)){
					cbSelectAll.setChecked(false);
				}else{
					cbSelectAll.setChecked(true);
				}
			}else if(msg.what == 12){
				int length = (Integer) msg.obj;
				// A length of 0 shows the empty panel, unchecks select-all and resets isClick, so
				// the next show restores the totals bar.
				if(length==0){
					cbSelectAll.setChecked(false);
					mRl_empty_cart.setVisibility(View.VISIBLE);
					activity.mTvEdit.setVisibility(View.GONE);
					isClick = false;
				}else{
					mRl_empty_cart.setVisibility(View.GONE);
					activity.mTvEdit.setVisibility(View.VISIBLE);
				}
				
			}else if(msg.what == 13){
				float yunfei = (Float) msg.obj;
				// Same rule as the price: the shipping total shows 0 for zero or less.
				if(yunfei>0){
					tvTotalYunFei.setText(yunfei+"");
				}else{
					tvTotalYunFei.setText("0");
				}
			}else if(msg.what == 14){
				// Keeps the adapter's list as the snapshot that getDataFromNet uses to restore
				// selections.
				oldData = (ArrayList<CartBean>) msg.obj;
			}
		}
	};

	/**
	 * POSTs the encrypted token as the only form field. A JSON status goes to deleteHandler as
	 * what 2, and a network error is reported as status 2. A body without a numeric status only
	 * prints a stack trace.
	 */
	private void getDeleteDataFromNet(final String token) {
		mNetUtil = NetUtils.getInstance(getActivity());
		StringRequest request = new StringRequest(Method.POST, "https://shop.example/Apis/index.php?m=Api&c=Cart&a=drop_cart_goods", 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String s) {
						try {
							JSONObject object = new JSONObject(s);
							int status = object.getInt("status");
							deleteHandler.sendMessage(deleteHandler.obtainMessage(2,status));					
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
				}
				, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						int status = 2;
						deleteHandler.sendMessage(deleteHandler.obtainMessage(2,status));
					}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {					
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", token);
				return map;
			}
		};
		mNetUtil.addToRequestQueue(request);				
	}
}
