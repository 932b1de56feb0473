/*
 * Runs the shop's main screen. A bottom RadioGroup picks one of several fragments shown in a
 * shared container, and its change listener also sets which top-bar views (search, back, menu,
 * title, edit, settings) each tab shows. Fragments are created on first selection and then hidden
 * and shown rather than replaced, so each tab keeps its state. Other screens pick the tab through
 * intent extras read in onResume and onNewIntent. A drop-down pop window offers home, message and
 * category shortcuts, and a back press returns to the home tab or needs a second press within two
 * seconds to leave. A receiver registered in onCreate and unregistered in onDestroy listens for
 * MESSAGE_RECEIVED_ACTION broadcasts.
 */
package com.norrarix.shop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.norrarix.shop.R;
import com.norrarix.shop.Utils.DensityUtil;
import com.norrarix.shop.Utils.ExampleUtil;
import com.norrarix.shop.View.ChoicePopWindow;
import com.norrarix.shop.base.Fragment_Cart;
import com.norrarix.shop.base.Fragment_Center;
import com.norrarix.shop.base.Fragment_Home;
import com.norrarix.shop.base.Fragment_Shop;
import com.norrarix.shop.base.Fragment_SpecialSell;
import com.norrarix.shop.base.Fragment_message;


public class MainActivity extends FragmentActivity {
	/**
	 * Set in onCreate before super.onCreate, so it is ready when initView and the tab listener use
	 * it.
	 */
	FragmentManager fragmentManager;

	public ImageView iv_serch,mIvClassify;
	public View view_line,view_linebottom;
	public RadioGroup mRadioGrop;//底部的任务栏RadioGroup
	private Fragment_Shop mFragmentShop;
	private Fragment_Cart mFragmentCart;
	private Fragment_SpecialSell mFragmentSpecialSell;
	private Fragment_Center mFragmentCenter;
    private Fragment_message mFragmentmessage;
	private Fragment_Home mFragmentHome;
	private ChoicePopWindow choicePopWindow;
	public ImageView mIvBack;
	public ImageView mIvChoice;
	public ImageView mIvMessgae;
	public ImageView mTvEdit;
	public EditText mEtSearch;
	public ImageView iv_share;
	public TextView mTvName;
	public TextView mTvSet;
	public int goods_id;
	public String user_id;
	/**
	 * True during the two seconds after a first back press on the home tab; the handler's APP_OUT
	 * message resets it.
	 */
	private boolean isBack = false;

		/**
	 * 点击按钮
	 */
	private View.OnClickListener OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Checking the home radio button fires onCheckedChangeListener, which does the
			// fragment switch and top-bar update, so the button does not switch fragments itself.
			if(v.getId()==R.id.iv_back_mian){
				mRadioGrop.check(R.id.rb_mian_home);
			}else if(v.getId()==R.id.iv_choice_main){
				showPop();
			}
		}
	};
	/**
	 * 弹窗监听器
	 */
	private ChoicePopWindow.OnPopWindowItemClickListener onPopWindowItemClickListener = new ChoicePopWindow.OnPopWindowItemClickListener() {//主页/消息/分类被点击时

		@Override
		public void OnMessageClick() {
			Intent intent = new Intent(MainActivity.this, MessageActivity.class);
			startActivity(intent);
			choicePopWindow.dismiss();

		}

		@Override
		public void OnClassifyClick() {
			Intent intent = new Intent(MainActivity.this, CactoryActivity.class);
			startActivity(intent);
			choicePopWindow.dismiss();

		}

		@Override
		public void OnHomeClick() {
			mRadioGrop.check(R.id.rb_mian_home);
			choicePopWindow.dismiss();
		}

	};


	/**
	 * 显示弹窗
	 */
	private void showPop() {
		// The window is built once and reused, so the item listener is attached only on that first
		// build.
		if (choicePopWindow == null) {
			choicePopWindow = new ChoicePopWindow(MainActivity.this);
			choicePopWindow.setOnPopWindowItemClickListener(onPopWindowItemClickListener);
		}
		// Anchored below view_linebottom and shifted 20 pixels left.
		choicePopWindow.showAsDropDown(view_linebottom,-20,0);

	}
	/**
	 * Message code the handler uses to end the double-back window.
	 */
	private static final int APP_OUT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		JPushInterface.init(getApplicationContext());
		fragmentManager = getSupportFragmentManager();
		//不恢复已保存的状态
		if (savedInstanceState != null) {
			savedInstanceState = null;
		}
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		new UpdateChecker(this).checkVersionCode();

		DensityUtil.setHintColor(MainActivity.this);
		setContentView(R.layout.activity_main);
		// initView must come before setListener, because setListener calls methods on the views it
		// looks up.
		initView();
		registerMessageReceiver();  // used for receive msg

		setListener();

	}


	/**
	 * Overrides only the two-argument persistable variant, with an empty body that does not call
	 * super.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

	}

	/**
	 * Static, so it can be read without an instance. It is true from onResume until onPause.
	 */
	public static boolean isForeground = false;
	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
			/*个人中心*/
		int frag_my_upload =getIntent().getIntExtra("fragid",-1);
		if(frag_my_upload==11){
			mRadioGrop.check(R.id.rb_main_my);
		}
			/*收藏返回*/
		int collect_back =getIntent().getIntExtra("collect_back",-1);
		if(collect_back==12){
			mRadioGrop.check(R.id.rb_main_my);
		}
			/*物业返回*/
		int property_back = getIntent().getIntExtra("property_back",-1);
		if(property_back==13){
			mRadioGrop.check(R.id.rb_main_my);
		}

		int toWhichFragment=getIntent().getIntExtra("tocart",-1);
		if (toWhichFragment==11){
			mRadioGrop.check(R.id.rb_main_cart);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// onResume runs after onNewIntent and reads getIntent(), so storing the new intent here
		// makes onResume see its extras instead of the launch intent's.
		setIntent(intent);
		// 123 opens the cart, 456 home, 345 the 特卖 tab and 654 the shop. Any other value leaves
		// the current tab as it is.
		int toWhichFragment=getIntent().getIntExtra("toWhichFragment",-1);
		// Kept in a public field and -1 when absent; here it is only logged.
		goods_id=getIntent().getIntExtra("goods_id", -1);

        if(toWhichFragment==ShopeDetailActivity.TOCART){
            mRadioGrop.check(R.id.rb_main_cart);

			Log.e("tag","rec_id==="+goods_id);

        }else if(toWhichFragment==ShopeDetailActivity.TOHOME){
            mRadioGrop.check(R.id.rb_mian_home);
        }else if(toWhichFragment==ShopeDetailActivity.TOCLASSIFY){
            mRadioGrop.check(R.id.rb_main_classify);
        }else if(toWhichFragment==ShopeDetailActivity.TOBUOBI1){
            mRadioGrop.check(R.id.rb_main_shope);
        }
	}

    /**
     * Only fragments already created can be in the container, so null ones are skipped.
     */
    private void hideFragment(FragmentTransaction ft) {
        if (mFragmentHome != null) {
            ft.hide(mFragmentHome);
        }
        if (mFragmentSpecialSell != null) {
            ft.hide(mFragmentSpecialSell);
        }
        if (mFragmentShop != null) {
            ft.hide(mFragmentShop);
        }
        if (mFragmentCenter != null) {
            ft.hide(mFragmentCenter);
        }
        if (mFragmentCart != null) {
            ft.hide(mFragmentCart);
        }
        if (mFragmentmessage != null) {
            ft.hide(mFragmentmessage);
        }
    }
	private void setListener() {
		mRadioGrop.setOnCheckedChangeListener(onCheckedChangeListener);
		mIvBack.setOnClickListener(OnClickListener);
		mIvChoice.setOnClickListener(OnClickListener);

	}
	/**
	 * 点击式，设置相应的属性
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {


		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// The hide, add and show steps share one transaction and take effect together on
			// commit, so two tabs are not visible at once.
			FragmentTransaction ft = fragmentManager.beginTransaction();
			hideFragment(ft);
			if (checkedId == R.id.rb_mian_home) {//主页
				iv_serch.setVisibility(View.VISIBLE);
				mIvClassify.setVisibility(View.VISIBLE);
				mIvBack.setVisibility(View.GONE);
				mEtSearch.setVisibility(View.VISIBLE);
				mIvMessgae.setVisibility(View.GONE);
				mIvChoice.setVisibility(View.GONE);
				mTvEdit.setVisibility(View.GONE);
				mTvName.setVisibility(View.GONE);
				mTvSet.setVisibility(View.GONE);
				iv_share.setVisibility(View.GONE);

				// The first visit adds the fragment under a tag; later visits only show it, which
				// keeps its views and state.
				if (mFragmentHome == null) {
					mFragmentHome = new Fragment_Home();
					ft.add(R.id.fl_main_container, mFragmentHome, "mGameFragemnt");
				} else {
					ft.show(mFragmentHome);
				}

			}  else if (checkedId == R.id.rb_main_classify) {//分类
				iv_serch.setVisibility(View.GONE);
				mIvClassify.setVisibility(View.GONE);
				mIvBack.setVisibility(View.VISIBLE);
				mEtSearch.setVisibility(View.GONE);
				mIvMessgae.setVisibility(View.GONE);
				mIvChoice.setVisibility(View.VISIBLE);
				mTvEdit.setVisibility(View.GONE);
				mTvName.setVisibility(View.VISIBLE);
				mTvSet.setVisibility(View.GONE);
				iv_share.setVisibility(View.GONE);
				mTvName.setText(R.string.radio_classify);
				// The classify tab shows Fragment_SpecialSell under the radio_classify title.
				if (mFragmentSpecialSell == null) {
					mFragmentSpecialSell = new Fragment_SpecialSell();
					ft.add(R.id.fl_main_container, mFragmentSpecialSell, "mHouseFragment");
				} else {
					ft.show(mFragmentSpecialSell);
				}

			} else if (checkedId == R.id.rb_main_shope) {//店铺
				iv_serch.setVisibility(View.VISIBLE);
				mIvClassify.setVisibility(View.GONE);
				mIvBack.setVisibility(View.VISIBLE);
				mEtSearch.setVisibility(View.VISIBLE);
				mIvMessgae.setVisibility(View.GONE);
				mIvChoice.setVisibility(View.VISIBLE);
				mTvEdit.setVisibility(View.GONE);
				mTvName.setVisibility(View.GONE);
				mTvSet.setVisibility(View.GONE);
				iv_share.setVisibility(View.GONE);

				if (mFragmentShop== null) {
					mFragmentShop= new Fragment_Shop();
					ft.add(R.id.fl_main_container, mFragmentShop, "mConcernFragment");
				} else {
					ft.show(mFragmentShop);
				}

			}else if (checkedId == R.id.rb_main_cart) {//购物车
				iv_serch.setVisibility(View.GONE);
				mIvClassify.setVisibility(View.GONE);
				mIvBack.setVisibility(View.VISIBLE);
				mEtSearch.setVisibility(View.GONE);
				mIvMessgae.setVisibility(View.GONE);
				mIvChoice.setVisibility(View.VISIBLE);
				// The edit button is made visible only on the cart tab.
				mTvEdit.setVisibility(View.VISIBLE);
				mTvName.setVisibility(View.VISIBLE);
				mTvSet.setVisibility(View.GONE);
				iv_share.setVisibility(View.GONE);
				mTvName.setText(R.string.radio_cart);
				if (mFragmentCart == null) {
					mFragmentCart = new Fragment_Cart();
					ft.add(R.id.fl_main_container, mFragmentCart, "mFragmentCart");
				} else {
					ft.show(mFragmentCart);
				}

			} else if (checkedId == R.id.rb_main_my) {//我的
				iv_serch.setVisibility(View.GONE);
				mIvClassify.setVisibility(View.GONE);
				mIvBack.setVisibility(View.VISIBLE);
				mEtSearch.setVisibility(View.GONE);
				mIvMessgae.setVisibility(View.GONE);
				mIvChoice.setVisibility(View.VISIBLE);
				mIvChoice.setVisibility(View.GONE);
				// The settings text is made visible only on the "my" tab.
				mTvSet.setVisibility(View.VISIBLE);
				mTvEdit.setVisibility(View.GONE);
				mTvName.setVisibility(View.VISIBLE);
				iv_share.setVisibility(View.GONE);
				mTvName.setText(R.string.radio_my);
				if (mFragmentCenter == null) {
					mFragmentCenter = new Fragment_Center();
					ft.add(R.id.fl_main_container, mFragmentCenter, "mFragmentCenter");
				} else {
					ft.show(mFragmentCenter);
				}
			}
			// If checkedId matches no branch, the transaction only hides fragments.
			ft.commit();

		}
	};
	private void initView(){
		iv_serch= (ImageView) findViewById(R.id.iv_serch);
		view_linebottom= findViewById(R.id.view_linebottom);
		mRadioGrop = (RadioGroup) findViewById(R.id.rg_main);
		// This runs before setListener attaches the listener, so it fires no listener call; the
		// home fragment is added directly below instead.
		mRadioGrop.check(R.id.rb_mian_home);
		mIvBack= (ImageView) findViewById(R.id.iv_back_mian);
		mIvChoice= (ImageView) findViewById(R.id.iv_choice_main);
		mIvClassify= (ImageView) findViewById(R.id.iv_classify_mian);
		mIvMessgae= (ImageView) findViewById(R.id.iv_message_main);

		mTvEdit=(ImageView) findViewById(R.id.tv_edit_mian);
		mEtSearch= (EditText) findViewById(R.id.et_search_mian);
		mTvName= (TextView) findViewById(R.id.tv_name_main);
		mTvSet= (TextView) findViewById(R.id.tv_set_mian);
		iv_share= (ImageView) findViewById(R.id.iv_share_mian);
		view_line=findViewById(R.id.view_line);

		//显示第一页面
		if (mFragmentHome == null) {
			mFragmentHome = new Fragment_Home();
			fragmentManager.beginTransaction().add(R.id.fl_main_container, mFragmentHome).commit();
		}

	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only APP_OUT is handled; it arrives 2000 ms after the first back press.
			switch (msg.what){
				case APP_OUT:
					isBack =false;
					break;
			}
		}
	};
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK){
			//判断，改变bottom选中的状态为首页
			if(mFragmentHome.isHidden()){
				mRadioGrop.check(R.id.rb_mian_home);
				return true;
			}else{
				if (!isBack){
					isBack=true;
					handler.sendEmptyMessageDelayed(APP_OUT,2000);
					Toast.makeText(this, "再点击一次退出",Toast.LENGTH_SHORT).show();
					return true;
				}
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {

		// Pairs with the registration in onCreate; the receiver exists for the activity's whole
		// life.
		unregisterReceiver(mMessageReceiver);
		// Clearing these references drops the activity's hold on the fragment objects after
		// destruction.
		if (mFragmentHome != null) {
			mFragmentHome = null;
		}
		if (mFragmentSpecialSell != null) {
			mFragmentSpecialSell = null;
		}
		if (mFragmentCart != null) {
			mFragmentCart = null;
		}
		if (mFragmentShop != null) {
			mFragmentShop = null;
		}
		if (mFragmentCenter != null) {
			mFragmentCenter = null;
		}
		if (fragmentManager != null) {
			fragmentManager = null;
		}
		super.onDestroy();

	}
	private MessageReceiver mMessageReceiver;


	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static final String MESSAGE_RECEIVED_ACTION = "com.norrarix.shop.MESSAGE_RECEIVED_ACTION";

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Priority affects only ordered broadcasts. A receiver registered at runtime gets
		// broadcasts only while it is registered.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents with another action are ignored. For a match, the message and, when extras
			// is non-empty, the extras are joined into one newline-separated text.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
			}
		}
	}




}
