/*
 * Shows a filter panel with a category grid, a brand grid and a two-way radio choice, and hands
 * the picked brand id, that choice and the category id to an OnButtonClickListener on commit. The
 * constructor measures one grid cell, builds the views and adapters, and collapses both grids to
 * two cell heights. It then loads brands for the first category over the network. Picking a
 * category resets the brand selection and reloads brands through Volley, parsing the reply with
 * Gson. The selected indices positionClassify and positionBrand are shared by the click handlers,
 * the adapters that draw the checks and the commit handler.
 */
package com.norrarix.shop.View;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.bean.ShopeListBean;

import java.util.ArrayList;

public class ShopeAttrPopWindow extends PopupWindow {

	private Context context;
	private ArrayList<ShopeListBean.Category> dataClassify;
	private ArrayList<ShopeListBean.Brand> dataBrand;
	/**
	 * Indices into dataClassify and dataBrand of the checked cells; both start at 0, the first
	 * entry.
	 */
	private int positionClassify;
	private int positionBrand;
	private View mPopWindow;
	/**
	 * Screen size in pixels from the display metrics; the panel takes 80% of the width and the
	 * full height.
	 */
	private int mWidth,mHeight;
	private Button mBtn_commit;
	private RadioButton mCb_gold_pop,mCb_guobi_pop;
	private ImageView mIv_classify_pop,mIv_brand_pop;
	private GridView mGv_classify_pop,mGv_brand_pop;
	private BrandAdapter brandAdapter;
	private ClassifyAdapter classifyAdapter;
	private RadioGroup mRg_sell_pop;
	private OnButtonClickListener mOnButtonClickListener;
	/**
	 * Maps the checked radio button to the sell code sent on commit: cb_gold_pop gives "0" and
	 * cb_guobi_pop gives "1"; sell holds "0" before any change.
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId==R.id.cb_gold_pop){
				sell = "0";
			}else if (checkedId==R.id.cb_guobi_pop){
				sell = "1";
			}
		}
	};
	private Gson gson;
	private TextView tv_brandchoice;
	private TextView tv_classifychoice;
	private String sell="0";
	/**
	 * True while the matching grid wraps all its rows, so the next arrow click collapses it to two
	 * cell heights; setCoast and each brand reload set them to false, the collapsed state.
	 */
	private boolean isBroadCoast=true,isClassifyCoast=true;
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The category id is turned into a String by concatenation, and the panel closes
			// whether or not a listener is set.
			if(v==mBtn_commit){
				if(mOnButtonClickListener!=null)
					//调用接口方法  回传给调用popwindow方法的页面数据;没有品牌可选时不按品牌筛选
					mOnButtonClickListener.onCommitClick(dataBrand.isEmpty() ? null : dataBrand.get(positionBrand).getBrand_id(),
							sell,dataClassify.get(positionClassify).getCat_id()+"");
				dismiss();
			}else if(v==mIv_brand_pop){
				//修改布局的高度实现品牌展开功能
				if(isBroadCoast){
					// Example: with height 40, a collapsed grid is 80 pixels tall, two cells; the
					// other branch sets WRAP_CONTENT so every row shows.
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mGv_brand_pop.getLayoutParams();
					lp.height=height*2;
					mGv_brand_pop.setLayoutParams(lp);
					mIv_brand_pop.setImageResource(R.mipmap.weidiankai);
					isBroadCoast=false;
				}else{
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mGv_brand_pop.getLayoutParams();
					lp.height= LinearLayout.LayoutParams.WRAP_CONTENT;
					mGv_brand_pop.setLayoutParams(lp);
					isBroadCoast=true;
					mIv_brand_pop.setImageResource(R.mipmap.zhankai);
				}
			}else if(v==mIv_classify_pop){
				if(isClassifyCoast){
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mGv_classify_pop.getLayoutParams();
					lp.height=height*2;
					mGv_classify_pop.setLayoutParams(lp);
					mIv_classify_pop.setImageResource(R.mipmap.weidiankai);
					isClassifyCoast=false;
				}else{
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mGv_classify_pop.getLayoutParams();
					lp.height= LinearLayout.LayoutParams.WRAP_CONTENT;
					mGv_classify_pop.setLayoutParams(lp);
					isClassifyCoast=true;
					mIv_classify_pop.setImageResource(R.mipmap.zhankai);
				}
			}
		}
	};
	private NetUtils mNetUtil;
	private RelativeLayout progressbar;
	/**
	 * height is the measured height of one item_corpop cell, the unit for a collapsed grid;
	 * calHeightAndWidth sets it before any grid is sized.
	 */
	private int height,heigth2;
	private int number=0;
	
	/**
	 * classify must hold at least one category, since the first one's name and id are read right
	 * away; brand is replaced by an empty list within this constructor when getDataFromNet starts
	 * the first load.
	 */
	public ShopeAttrPopWindow(Context context,ArrayList<ShopeListBean.Brand> brand,ArrayList<ShopeListBean.Category> classify){
		this.context=context;
		dataBrand=brand;
		dataClassify=classify;
		
		mPopWindow = View.inflate(context,R.layout.shopeattrpop, null);
		gson = new Gson();
		this.setContentView(mPopWindow);
		// Order matters here: sizes come before width and height are set, initViews runs before
		// anything touches views, and setCoast runs after this because it uses the measured cell
		// height.
		calHeightAndWidth(context);
		this.setWidth((int)(0.8*mWidth));
		this.setHeight(mHeight);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		this.setAnimationStyle(R.style.mypopwindow_anim_style_3);
		// With outside touch enabled, a touch beyond the panel arrives as ACTION_OUTSIDE and
		// closes it; other touches return false so they reach the panel as usual.
		this.setTouchInterceptor(new View.OnTouchListener() {
         
  		   @Override
  		public boolean onTouch(View v, MotionEvent event) {
  			if(event.getAction()==MotionEvent.ACTION_OUTSIDE){
  				dismiss();
  				return true;
  			}
  			return false;
          }
         });

		initViews();
		initEvent();
		setCoast();
		// The expand arrow appears only when there are more than 8 categories; with 8 or fewer it
		// stays hidden.
		if(classify.size()>8){
			mIv_classify_pop.setVisibility(View.VISIBLE);
		}else{
			mIv_classify_pop.setVisibility(View.GONE);
		}
		tv_classifychoice.setText(classify.get(0).getCat_name());
		getDataFromNet(classify.get(0).getCat_id());
		// Scale animations on the vertical axis about the centre over 500 ms, one growing and one
		// shrinking, both kept at their end state.
		mScaleAnimation = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mScaleAnimation.setDuration(500);
		mScaleAnimation.setFillAfter(true);
		mAnimation = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mAnimation.setDuration(500);
		mAnimation.setFillAfter(true);
	}

	private void setCoast() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mGv_classify_pop.getLayoutParams();
		lp.height=height*2;
		mGv_classify_pop.setLayoutParams(lp);
		mIv_classify_pop.setImageResource(R.mipmap.weidiankai);
		isClassifyCoast=false;

		LinearLayout.LayoutParams lpp = (LinearLayout.LayoutParams) mGv_brand_pop.getLayoutParams();
		lpp.height=height*2;
		mGv_brand_pop.setLayoutParams(lpp);
		mIv_brand_pop.setImageResource(R.mipmap.weidiankai);
		isBroadCoast=false;
	}

	/**
	 * Measuring with zero-size UNSPECIFIED specs lets a detached cell report its natural height
	 * before any grid has laid out.
	 */
	private void calHeightAndWidth(Context context) {
		WindowManager wm = (WindowManager) context
				   .getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mHeight = outMetrics.heightPixels;
		mWidth = outMetrics.widthPixels;
		
		int w = View.MeasureSpec.makeMeasureSpec(0,
		           View.MeasureSpec.UNSPECIFIED);
		 int h = View.MeasureSpec.makeMeasureSpec(0,
		           View.MeasureSpec.UNSPECIFIED); 
		  View view = View.inflate(context, R.layout.item_corpop, null);
		  //预算布局的宽高
		  view.measure(w, h);
		  height = view.getMeasuredHeight();
		 
	}

	/**
	 * Each grid starts with an adapter over the list given to the constructor; initBrandData
	 * replaces the brand adapter on every reload.
	 */
	private void initEvent() {
		mBtn_commit.setOnClickListener(onClickListener);
		mIv_classify_pop.setOnClickListener(onClickListener);
		mIv_brand_pop.setOnClickListener(onClickListener);
		mRg_sell_pop.setOnCheckedChangeListener(onCheckedChangeListener);
		//初始化品牌数据
		brandAdapter = new BrandAdapter(context,dataBrand);
		mGv_brand_pop.setAdapter(brandAdapter);
		mGv_brand_pop.setOnItemClickListener(onBrandItemClickListener);
		//初始化分类数据
		classifyAdapter = new ClassifyAdapter(context,dataClassify);
		mGv_classify_pop.setAdapter(classifyAdapter);
		mGv_classify_pop.setOnItemClickListener(onClassifyItemClickListener);

	}

	// 刷新数据界面 根据dataClassify的cat_id去获取对应的品牌数据
	protected void getDataFromNet(final int cat_id) {
		// The brand grid stays hidden behind the progress bar until a reply arrives; on error only
		// the progress bar is hidden. The previous category's brands are dropped at once, so a
		// commit before the reply, or after a failed one, sends no brand with the new category.
		mNetUtil = NetUtils.getInstance(context);
		progressbar.setVisibility(View.VISIBLE);
		mGv_brand_pop.setVisibility(View.GONE);
		dataBrand = new ArrayList<ShopeListBean.Brand>();
		initBrandData(dataBrand);
		String path = "https://www.shop.example/Apis/index.php?m=Api&c=Category&a=category&is_exchange=1&cat_id=" + cat_id;
		StringRequest request = new StringRequest(Request.Method.GET, path, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				// A reply for a category picked earlier than the current one is dropped.
				if (cat_id != dataClassify.get(positionClassify).getCat_id()) {
					return;
				}
				progressbar.setVisibility(View.GONE);
				mGv_brand_pop.setVisibility(View.VISIBLE);
				// Parsing expects the reply to hold result.select.brand; more than 8 brands shows
				// the expand arrow, as for categories.
				ShopeListBean shopeListBean = gson.fromJson(s, ShopeListBean.class);
				dataBrand = shopeListBean.getResult().getSelect().getBrand();
				initBrandData(dataBrand);

				if(shopeListBean.getResult().getSelect().getBrand().size()>8){
					mIv_brand_pop.setVisibility(View.VISIBLE);
				}else{
					mIv_brand_pop.setVisibility(View.GONE);
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				progressbar.setVisibility(View.GONE);

			}
		});
		mNetUtil.addToRequestQueue(request);
	}

	// 设置品牌的数据并刷新界面
	private void initBrandData(ArrayList<ShopeListBean.Brand> brand) {
		// A new adapter is built each time so the grid draws the new list; the grid is then
		// collapsed to two cell heights with the collapsed icon.
		brandAdapter = new BrandAdapter(context,brand);
		mGv_brand_pop.setAdapter(brandAdapter);
		mGv_brand_pop.setAdapter(brandAdapter);
		// positionBrand is 0 on the first load and is reset to 0 before every reload; an empty list
		// clears the label.
		tv_brandchoice.setText(brand.isEmpty() ? "" : brand.get(positionBrand).getBrand_name());
		LinearLayout.LayoutParams lpp = (LinearLayout.LayoutParams) mGv_brand_pop.getLayoutParams();
		lpp.height=height*2;
		mGv_brand_pop.setLayoutParams(lpp);
		mIv_brand_pop.setImageResource(R.mipmap.weidiankai);
		isBroadCoast=false;
	}

	private void initViews() {
		progressbar = (RelativeLayout)mPopWindow.findViewById(R.id.progressbar);
		tv_classifychoice = (TextView) mPopWindow.findViewById(R.id.tv_classifychoice);
		tv_brandchoice = (TextView) mPopWindow.findViewById(R.id.tv_brandchoice);
		mRg_sell_pop = (RadioGroup) mPopWindow.findViewById(R.id.rg_sell_pop);
		mGv_brand_pop = (GridView) mPopWindow.findViewById(R.id.gv_brand_pop);
		mCb_gold_pop = (RadioButton) mPopWindow.findViewById(R.id.cb_gold_pop);
		mCb_guobi_pop = (RadioButton) mPopWindow.findViewById(R.id.cb_guobi_pop);
		mIv_classify_pop = (ImageView) mPopWindow.findViewById(R.id.iv_classify_pop);
		mGv_classify_pop = (GridView) mPopWindow.findViewById(R.id.gv_classify_pop);
		mIv_brand_pop = (ImageView) mPopWindow.findViewById(R.id.iv_brand_pop);
		mBtn_commit = (Button) mPopWindow.findViewById(R.id.btn_commit);
	}

	/**
	 * Stores the picked index and redraws so only that cell's box is checked, then copies its name
	 * to the label.
	 */
	private AdapterView.OnItemClickListener onBrandItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
			positionBrand=position;
			brandAdapter.notifyDataSetChanged();
			tv_brandchoice.setText(dataBrand.get(position).getBrand_name());
		}
	};

	private AdapterView.OnItemClickListener onClassifyItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
			// Picking a category collapses the grid again and resets positionBrand to 0 before the
			// reload, so the first brand of the new list becomes the default pick.
			positionClassify=position;
			classifyAdapter.notifyDataSetChanged();
			tv_classifychoice.setText(dataClassify.get(position).getCat_name());
			//选择第二个分类的时候又要恢复默认的分类界面高度(保持固有的格式)
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mGv_classify_pop.getLayoutParams();
			lp.height=height*2;
			mGv_classify_pop.setLayoutParams(lp);
			isClassifyCoast=false;
			mIv_classify_pop.setImageResource(R.mipmap.weidiankai);
			positionBrand = 0;
			getDataFromNet(dataClassify.get(position).getCat_id());
		}
	};

	/**
	 * Both adapters inflate a fresh cell for each position and check it only when the position
	 * equals the stored selection index, so notifyDataSetChanged moves the check.
	 */
	class ClassifyAdapter extends BaseAdapter{

		private Context context;
		private ArrayList<ShopeListBean.Category> data;

		public ClassifyAdapter(Context context, ArrayList<ShopeListBean.Category> data) {
			this.context=context;
			this.data=data;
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
			View view = View.inflate(context, R.layout.item_corpop, null);
			CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.cb_check_color_item);
			mCheckBox.setText(data.get(position).getCat_name());
			if(heigth2==0){
				int w = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				view.measure(w, h);
				heigth2 = view.getMeasuredHeight();
			}
			if(positionClassify==position){
				mCheckBox.setChecked(true);
			}else{
				mCheckBox.setChecked(false);
			}
			return view;
		}
	}

	class BrandAdapter extends BaseAdapter{


		private Context context;
		private ArrayList<ShopeListBean.Brand> data;

		public BrandAdapter(Context context, ArrayList<ShopeListBean.Brand> data) {
			this.context=context;
			this.data=data;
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
			View view = View.inflate(context,R.layout.item_corpop, null);
			CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.cb_check_color_item);
			mCheckBox.setText(data.get(position).getBrand_name());
			// height is normally already set by calHeightAndWidth, so this measurement runs only
			// if that one gave zero.
			if(height==0){
				int w = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				view.measure(w, h);
				height = view.getMeasuredHeight();
			}
			if(positionBrand==position){
				mCheckBox.setChecked(true);
			}else{
				mCheckBox.setChecked(false);
			}
			return view;
		}
	}

	Animation mScaleAnimation,mAnimation;
	/**
	 * Set the listener before commit; with none set, commit only closes the panel.
	 */
	public void setmOnButtonClickListener(OnButtonClickListener mOnButtonClickListener) {
		this.mOnButtonClickListener = mOnButtonClickListener;
	}
	public interface OnButtonClickListener {
		void onCommitClick(String brand_id, String sell, String cat_id);
	}
}
