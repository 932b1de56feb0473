/*
 * Shows the user's orders on five swipeable pages (all, awaiting payment, awaiting shipment,
 * awaiting confirmation, completed), with a RadioGroup tab bar kept in step with the ViewPager in
 * both directions. initData needs the views that getView finds. It builds the five BasePager pages
 * in a fixed order, attaches the adapter and both listeners, and loads page 0. Selecting a page
 * checks its radio button and posts a load of that page's data through the handler. onResume can
 * jump to a tab named by an int extra in the starting intent.
 */
package com.norrarix.shop.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.norrarix.shop.R;
import com.norrarix.shop.base.AllBase;
import com.norrarix.shop.base.BasePager;
import com.norrarix.shop.base.FahuoBase;
import com.norrarix.shop.base.FukuanBase;
import com.norrarix.shop.base.QuerenBase;
import com.norrarix.shop.base.WnchengBase;

import java.util.ArrayList;

/**
 * 用户中心我的订单 Activity
 *
 */
public class MyFormActivity extends ActivityForCenter implements OnClickListener {
	
	private ViewPager ll_ViewPager;
	private RadioButton all;
	
	private RadioButton fukuan;
	private RadioButton fahuo;
	private RadioButton queren;
	private RadioButton wancheng;
	private RadioGroup m_RadioGroup;
	private String[] tabs = new String[] {"全部", "待付款", "待发货", "待确认", "已完成" };
	/**
	 * The index in this list is the page position, so its order must match the radio buttons in
	 * both switch statements below.
	 */
	private ArrayList<BasePager> list;//五个页面的集合
	private MyShouCang mPager;//适配器

	@Override
	protected View getView() {
		View view = View.inflate(getApplicationContext(), R.layout.my_all_form, null);
		ll_ViewPager = (ViewPager) view.findViewById(R.id.ll_ViewPager);
		
		all = (RadioButton) view.findViewById(R.id.all);
		fukuan = (RadioButton) view.findViewById(R.id.fukuan);
		fahuo = (RadioButton) view.findViewById(R.id.fahuo);
		queren = (RadioButton) view.findViewById(R.id.queren);
		wancheng = (RadioButton) view.findViewById(R.id.wancheng);
		m_RadioGroup = (RadioGroup) view.findViewById(R.id.m_RadioGroup);
		mIv_back_safe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		return view;
	}

	@Override
	protected void initData() {
		onSuccess();
		mTv_name_safe.setText("我的订单");
		
		list = new ArrayList<BasePager>();
		list.add(new AllBase(this)); //初始化全部页面
		list.add(new FukuanBase(this));//初始化待付款页面
		list.add(new FahuoBase(this));//初始化待发货
		list.add(new QuerenBase(this));//初始化待确认页面
		list.add(new WnchengBase(this));//初始化已完成页面
		//设置 ViewPager 适配器
		mPager = new MyShouCang();
		// The adapter reads list for its count and views, so list must be filled before this call.
		ll_ViewPager.setAdapter(mPager);
		//为 RadioGroup 设置点击监听
		m_RadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked button to its page index. setCurrentItem with smooth scrolling
				// then reaches onPageSelected, which loads that page's data.
				switch (checkedId) {
				case R.id.all:
					ll_ViewPager.setCurrentItem(0, true);
					break;
				case R.id.fukuan:
					ll_ViewPager.setCurrentItem(1, true);
					break;
				case R.id.fahuo:
					ll_ViewPager.setCurrentItem(2, true);
					break;
				case R.id.queren:
					ll_ViewPager.setCurrentItem(3, true);
					break;
				case R.id.wancheng:
					ll_ViewPager.setCurrentItem(4, true);
					break;
				default:
					break;
				}
			}
		});
		//设置 ViewPager 页面切换时候的监听
		ll_ViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(final int position) {
				//设置 ViewPager 对应的 RadioButton 选中
				switch (position) {
				case 0:
					all.setChecked(true);
					break;
				case 1:
					fukuan.setChecked(true);
					break;
				case 2:
					fahuo.setChecked(true);
					break;
				case 3:
					queren.setChecked(true);
					break;
				case 4:
					wancheng.setChecked(true);
					break;
				default:
					break;
				}
				// The data load is posted, so initshuju runs on the handler's thread after this
				// callback returns rather than inside it.
				handler.post(new Runnable() {
					@Override
					public void run() {
						list.get(position).initshuju();
					}
				});
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// onPageSelected is not reported for the page shown first, so its data is loaded here
		// directly.
		list.get(0).initshuju();
	}
	
	/**
	 * Only post() is used; the handler belongs to the thread that builds the activity, so posted
	 * loads run there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		};
	};

	/**代付款跳转到我的订单，根据传过来的值显示不同的订单的页面
	 * 
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Intent codes are offset from page indices: 0 to 3 select pages 1 to 4, and 4 selects
		// page 0. Checking a button goes through onCheckedChanged, which moves the pager. With -1
		// or any other value, the current tab is left alone.
		int tt = getIntent().getIntExtra("MyFormActivity", -1);
		switch (tt) {
		case 0:
			m_RadioGroup.check(R.id.fukuan);
			break;
		case 1:
			m_RadioGroup.check(R.id.fahuo);
			break;
		case 2:
			m_RadioGroup.check(R.id.queren);
			break;
		case 3:
			m_RadioGroup.check(R.id.wancheng);
			break;
		case 4:
			m_RadioGroup.check(R.id.all);
			break;
		default:
			break;
		}
		//只在进入时按传来的值选页,返回时保留用户所选的页
		getIntent().removeExtra("MyFormActivity");
	}
	
	/**
	 * 允许翻页的 ViewPager 翻页适配器
	 *
	 */
	public class MyShouCang extends PagerAdapter{

		@Override
		public int getCount() {
			// There are five pages, one per entry in list.
			return list.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return super.getPageTitle(position);
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page is identified by its root View, which is the object instantiateItem
			// returns.
			return arg0==arg1;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			//container; 容器
			BasePager pager = list.get(position);//获取当前页面对象
			// Each BasePager keeps a single root view. destroyItem must detach it so the same view
			// can be added again when the page comes back.
			container.addView(pager.mRootView); //向容器中添加View
			return pager.mRootView;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);//从容器中移除这个View
		}
	}
	
	@Override
	public void onClick(View v) {
		// No clicks are handled here; the back button has its own listener in getView.
		switch (v.getId()) {
		default:
			break;
		}
	}
}
