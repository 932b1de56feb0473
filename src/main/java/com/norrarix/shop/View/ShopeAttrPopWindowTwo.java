/*
 * Shows a popup filter panel where the user picks one category and one brand, then reports both
 * through OnButtonClickListener. The constructor sizes the window from the screen metrics and
 * fills the category grid from the given list. It then fetches brands for the first category with
 * Volley, and each later category tap fetches brands again. Both grids start collapsed to at most
 * eight items; the arrow images switch between that prefix and the full list by installing new
 * adapters. positionClassify and positionBrand are shared with the adapters, which check the
 * matching cell when they draw it.
 */
package com.norrarix.shop.View;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.bean.SpecialSellBean;
import com.norrarix.shop.bean.SpecialSellBean.Brand;
import com.norrarix.shop.bean.SpecialSellBean.Category;

import java.util.ArrayList;
import java.util.List;

public class ShopeAttrPopWindowTwo extends PopupWindow {
	private OnButtonClickListener mOnButtonClickListener;
	private View mPopWindow;
	private Context context;
	private MyGridView mGv_brand_pop,mGv_classify_pop;
	private List<SpecialSellBean.Brand> dataBrand,shortBrand;
	private List<SpecialSellBean.Category> shortClassify,dataClassify;
	private ImageView mIv_brand_pop,mIv_classify_pop;
	/**
	 * True means the grid shows the full list and false the first eight. setCoast sets both to
	 * false before the first fetch, so the first brand list is drawn collapsed.
	 */
	private boolean isBroadCoast=true;//品牌展开标记
	private boolean isClassifyCoast=true;//分类展开标记
	private RelativeLayout progressbar;
	private int height;
	private Button  mBtn_commit;
	private Gson gson;
	private NetUtils mNetUtil;
	private BrandAdapter brandAdapter;
	private ClassifyAdapter classifyAdapter;
	private TextView tv_classifychoice;
	private TextView tv_brandchoice;
	/**
	 * Both indexes point into the full lists and are read by the adapters in getView. They stay
	 * valid while a grid is collapsed, because a short list is a prefix of its full list.
	 */
	private int positionClassify;//选中的是第几个分类
	private int positionBrand;//选中的是第几个品牌
	private int mWidth;
	private int mHeight;
	
	/**
	 * category must hold at least one item, because get(0) is called on it below. brandList is
	 * replaced by an empty list as soon as the first fetch starts.
	 */
	public ShopeAttrPopWindowTwo(Context context,List<Brand> brandList,List<Category> category) {
		this.context=context;
		this.dataBrand=brandList;
		// subList returns a view of the same list, not a copy. With 12 categories the collapsed
		// grid shows indexes 0 to 7; with 5 it shows all 5.
		if(category.size()>8){
			shortClassify=category.subList(0, 8);
		}else {
			shortClassify=category.subList(0, category.size());
		}
		this.dataClassify=category;
		mPopWindow=View.inflate(context, R.layout.shopeattrpop_two, null);
		gson=new Gson();
		// 设置PopupWindow的View
		this.setContentView(mPopWindow);
		// Must run before setWidth and setHeight, because it fills mWidth and mHeight. For a
		// screen 1080 pixels wide the popup is 864 pixels wide, and it takes the full screen
		// height.
		calHeightAndWidth(context);
		Log.e("tag", "height==="+height);
		// 设置PopupWindow弹出窗体的宽
		this.setWidth((int)( 0.8*mWidth));
		// 设置PopupWindow弹出窗体的高
		this.setHeight(mHeight);
		// 设置PopupWindow弹出窗体可点击
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		// 点back键和其他地方使其消失
		this.setBackgroundDrawable(new BitmapDrawable());
		//弹出动画
		this.setAnimationStyle(R.style.mypopwindow_anim_style_3);
		//补救在PopupWindow外点击的事件
		this.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_OUTSIDE){
					dismiss();
					return true;
				}
				return false;
			}
		});
		
		// Order matters here. The views must be bound before the label and listeners use them.
		// setCoast must run before getDataFromNet, so that initBrandData picks the short brand
		// list.
		initViews();
		tv_classifychoice.setText(category.get(0).getCat_name());
		initEvent();
		setCoast();
		//初始数据的第一个选中的分类
		getDataFromNet(category.get(0).getCat_id());

	}

	private void setCoast() {
		//分类默认为收缩状态
		isClassifyCoast=false;
		mIv_classify_pop.setImageResource(R.mipmap.weidiankai);
		//品牌默认是收缩的状态
		mIv_brand_pop.setImageResource(R.mipmap.weidiankai);
		isBroadCoast=false;
	}
	/** 
	 * 获取屏幕的高和宽以及条目的高度
	 * 
	 * @param context
	 */
	private void calHeightAndWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mHeight = outMetrics.heightPixels; //手机屏幕的高度
		mWidth = outMetrics.widthPixels; // 手机屏幕的宽度
		// A zero UNSPECIFIED spec lets the row layout report its natural size.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		View view = View.inflate(context, R.layout.item_corpop, null);
		view.measure(w, h);
		height = view.getMeasuredHeight();
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		//品牌按钮变色
		mGv_brand_pop.setOnItemClickListener(onBrandItemClickListener);

		//分类按钮变色
		classifyAdapter=new ClassifyAdapter(context, shortClassify);
		// positionClassify starts at 0, so the first category cell is drawn checked and matches
		// the label set in the constructor.
		mGv_classify_pop.setAdapter(classifyAdapter);
		mGv_classify_pop.setOnItemClickListener(onClassifyItemClickListener);
		//提交按钮
		mBtn_commit.setOnClickListener(onClickListener);

		//分类展开按钮
		mIv_classify_pop.setOnClickListener(onClickListener);
		//品牌展开按钮
		mIv_brand_pop.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A single listener serves three views and tells them apart by identity.
			if(v==mBtn_commit){

				if(mOnButtonClickListener!=null){
					// Both positions index the full lists. That is valid in either state, because
					// the short lists are prefixes of them. sell is passed as the material
					// argument. With no brand to pick, no brand is sent.
					mOnButtonClickListener.onCommitClick(dataBrand.isEmpty() ? null : dataBrand.get(positionBrand).getBrand_id(),sell,dataClassify.get(positionClassify).getCat_id()+"");
				}
				// 销毁PopWindow
				ShopeAttrPopWindowTwo.this.dismiss();
			}else  if(v==mIv_brand_pop){
				//处理品牌展开事件
				if(isBroadCoast){
					// 收起
					brandAdapter=new BrandAdapter(context, shortBrand);
					mGv_brand_pop.setAdapter(brandAdapter);
					mIv_brand_pop.setImageResource(R.mipmap.weidiankai);
					isBroadCoast=false;
				}else {
					// 展开
					brandAdapter=new BrandAdapter(context,dataBrand);
					mGv_brand_pop.setAdapter(brandAdapter);
					isBroadCoast=true;
					mIv_brand_pop.setImageResource(R.mipmap.zhankai);
				}
			}else  if(v==mIv_classify_pop){
				//处理分类展开事件
				if(isClassifyCoast){
					// 收起
					classifyAdapter=new ClassifyAdapter(context, shortClassify);
					// setAdapter already redraws the grid; the extra notify has no further effect
					// on the new adapter.
					mGv_classify_pop.setAdapter(classifyAdapter);
					classifyAdapter.notifyDataSetChanged();
					mIv_classify_pop.setImageResource(R.mipmap.weidiankai);
					isClassifyCoast=false;
				}else {
					// 展开
					classifyAdapter=new ClassifyAdapter(context,dataClassify);
					mGv_classify_pop.setAdapter(classifyAdapter);
					isClassifyCoast=true;
					mIv_classify_pop.setImageResource(R.mipmap.zhankai);
				}
			}
		}
	};
	/**
	 * Sent as the material argument on commit. Nothing shown here assigns it again, so commit
	 * always sends "0".
	 */
	private String sell="0";
	/**
	 * The grid position indexes the shown list, which is a prefix of dataBrand, so
	 * dataBrand.get(position) names the cell that was tapped. The redraw moves the check mark to
	 * the new cell.
	 */
	private OnItemClickListener onBrandItemClickListener=new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.e("tag", "position==="+position);
			positionBrand=position;
			brandAdapter.notifyDataSetChanged();
			tv_brandchoice.setText(dataBrand.get(position).getBrand_name());
		}
	};
	/**
	 * positionClassify is set before the fetch so the reply check inside getDataFromNet compares
	 * against this category. positionBrand is reset after the call. That causes no harm, because
	 * the synchronous initBrandData call there receives an empty list, and Volley delivers the
	 * reply later on the main thread.
	 */
	private OnItemClickListener onClassifyItemClickListener=new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			positionClassify=position;
			classifyAdapter.notifyDataSetChanged();
			tv_classifychoice.setText(dataClassify.get(position).getCat_name());
			getDataFromNet(dataClassify.get(position).getCat_id());
			positionBrand=0;
		}
	};
	/**
	 * Called from the constructor and on each category tap. It first installs an empty brand list,
	 * then replaces it with the parsed reply.
	 */
	protected void getDataFromNet(final int cat_id) {//需要传入classify的id值
		mNetUtil=NetUtils.getInstance(context);
		progressbar.setVisibility(View.VISIBLE);
		// The brand grid stays hidden until a response arrives. On error only the spinner is
		// hidden, so the grid stays hidden. The previous category's brands are dropped at once, so
		// a commit before the reply, or after a failed one, sends no brand with the new category.
		mGv_brand_pop.setVisibility(View.GONE);
		dataBrand = new ArrayList<Brand>();
		initBrandData(dataBrand);
		// The category id is the only part of the query that changes.
		String path="https://www.shop.example/Apis/index.php?m=Api&c=Category&a=category&is_exchange=1&cat_id="+cat_id;
		StringRequest request=new StringRequest(Request.Method.GET, path, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				// A reply for a category picked earlier than the current one is dropped.
				if (cat_id != dataClassify.get(positionClassify).getCat_id()) {
					return;
				}
				progressbar.setVisibility(View.GONE);
				mGv_brand_pop.setVisibility(View.VISIBLE);
				SpecialSellBean specialSellBean=gson.fromJson(s, SpecialSellBean.class);
				// The parsed brand list becomes dataBrand, which the brand click handler and
				// commit index with positionBrand.
				dataBrand = specialSellBean.getResult().getSelect().getBrand();
				initBrandData(dataBrand);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				progressbar.setVisibility(View.GONE);
			}
		});
		mNetUtil.addToRequestQueue(request);
	}
	/**
	 * Rebuilds shortBrand and installs a fresh adapter that follows the brand expand flag. For
	 * example, with 10 brands and the grid collapsed, cells 0 to 7 are shown.
	 */
	private void initBrandData(List<Brand> brand) {
		if(brand.size()>8){
			shortBrand=brand.subList(0, 8);
		}else {
			shortBrand=brand.subList(0, brand.size());
		}
		if(isBroadCoast){
			//展开
			brandAdapter=new BrandAdapter(context, brand);
			mGv_brand_pop.setAdapter(brandAdapter);
		}else {
			brandAdapter=new BrandAdapter(context, shortBrand);
			mGv_brand_pop.setAdapter(brandAdapter);
		}
		// Uses positionBrand, which is 0 after a category change; an empty list clears the label.
		tv_brandchoice.setText(brand.isEmpty() ? "" : brand.get(positionBrand).getBrand_name());
	}
	/**
	 * The IDs come from shopeattrpop_two, inflated in the constructor. This must run before any
	 * other method touches these fields.
	 */
	private void initViews() {
		mGv_brand_pop=(MyGridView) mPopWindow.findViewById(R.id.gv_brand_pop);
		progressbar=(RelativeLayout) mPopWindow.findViewById(R.id.progressbar);

		mIv_classify_pop=(ImageView) mPopWindow.findViewById(R.id.iv_classify_pop);
		mGv_classify_pop=(MyGridView) mPopWindow.findViewById(R.id.gv_classify_pop);
		mIv_brand_pop=(ImageView) mPopWindow.findViewById(R.id.iv_brand_pop);
		mBtn_commit=(Button) mPopWindow.findViewById(R.id.btn_commit);
		tv_classifychoice=(TextView) mPopWindow.findViewById(R.id.tv_classifychoice);
		tv_brandchoice=(TextView) mPopWindow.findViewById(R.id.tv_brandchoice);
	}
	//点击回调接口
	public interface OnButtonClickListener{
		/**
		 * brandID is null when no brands are loaded. cat is the category id turned into a string.
		 */
		public void onCommitClick(String brandID,String material,String cat);
	}

	/**
	 * With no listener set, commit only dismisses the popup.
	 */
	public void setmOnButtonClickListener(OnButtonClickListener mOnButtonClickListener) {
		this.mOnButtonClickListener = mOnButtonClickListener;
	}
	/**
	 * Reads positionBrand from the enclosing popup to decide which cell is checked. getItem and
	 * getItemId return fixed values; the click handlers read the outer lists directly instead.
	 */
	class BrandAdapter extends BaseAdapter {
		private Context context;
		private List<Brand> data;

		public BrandAdapter(Context context, List<Brand> data) {
			super();
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated for every call, so the state of each cell comes only from data
			// and positionBrand.
			View view=View.inflate(context, R.layout.item_corpop, null);
			CheckBox mCheckBox=(CheckBox) view.findViewById(R.id.cb_check_color_item);
			mCheckBox.setText(data.get(position).getBrand_name());
			if(positionBrand==position){
				mCheckBox.setChecked(true);
			}else {
				mCheckBox.setChecked(false);
			}
			return view;
		}
	}
	/**
	 * Does the same job as BrandAdapter for categories, checking the cell whose index equals
	 * positionClassify.
	 */
	class ClassifyAdapter extends BaseAdapter {
		private Context context;
		private List<Category> data;

		public ClassifyAdapter(Context context, List<Category> data) {
			super();
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the item_corpop row layout that calHeightAndWidth measures.
			View view=View.inflate(context, R.layout.item_corpop, null);
			CheckBox mCheckBox=(CheckBox) view.findViewById(R.id.cb_check_color_item);
			mCheckBox.setText(data.get(position).getCat_name());
			if(positionClassify==position){
				mCheckBox.setChecked(true);
			}else {
				mCheckBox.setChecked(false);
			}
			return view;
		}
	}
}
