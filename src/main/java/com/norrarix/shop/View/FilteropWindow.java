/*
 * Shows a product options popup with an image, a price, a grid of attributes, a quantity stepper
 * and action buttons, and reports the user's choice through two callback interfaces. The
 * constructor stores the product data, inflates and configures the window, finds the views and
 * wires the handlers. It then sizes the window to the screen width and to a height picked from the
 * attribute count, and decides which parts are visible. Selection state is kept in positionColor,
 * positionSize and number; the click handlers read it, and the grid adapters use it to check one
 * box. Commit and cancel go to OnButtonClickListener, and add-to-cart and buy go to
 * OnBuyButtonClickListener.
 */
package com.norrarix.shop.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrarix.shop.Application.MyApplication;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.DensityUtil;
import com.norrarix.shop.bean.ShopeDetailBean;

import java.util.ArrayList;

@SuppressLint("InflateParams") public class FilteropWindow extends PopupWindow {
	/**
	 * Quantity chosen by the user; it starts at 1, and the minus button never lets it drop below
	 * 1.
	 */
	private int number = 1;
	private Button mBtn_buy_attrpop;
	private Button mBtn_tocart_attrpop;
	private Button mBtn_acncle_attrpop;
	private Button mBtn_commit_attrpop;
	private TextView mTv_addnum_attrpop;
	private TextView mTv_number_attrpop;
	private TextView mTv_delnum_attrpop;
	private GridView mGv_size_attrpop;
	private GridView mGv_color_attrpop;
	private ImageView mIv_icon_attrpop;
    private View mPopWindow;
    private int  mHeight;
    private int  mWidth;
	private Context context;
	private LinearLayout ll_pop;
	private TextView tv_price_detail;
	private LinearLayout mLl_bommom_detail;
	private CorAdapter corAdapter;
	private TextView tv_attribute_1;
	private SizeAdapter sizeAdapter;
	private ArrayList<String> datasize;
	private RelativeLayout rl_button;//底部按钮
	private OnButtonClickListener mOnButtonClickListener;
	private ShopeDetailBean shopeDetailBean;//商品详情
	/**
	 * Unit price as a decimal string. It is replaced by the promote price or by a chosen
	 * attribute's price, and is parsed with Float.parseFloat whenever a total is shown.
	 */
	private String shop_price;//价格
	private int goods_id;
	private OnBuyButtonClickListener onBuyButtonClickListener;
	/**
	 * When true, the add-to-cart button is shown; initViews reads it, so it must be assigned
	 * before that call.
	 */
	private boolean is_exchange;
	
	/**
	 * ischeck decides whether the bottom button row is shown, and it adds 90 dp to every height
	 * chosen below.
	 */
	public FilteropWindow(boolean ischeck,Context context,ShopeDetailBean shopeDetailBean,boolean is_exchange,int goods_id,String shop_price) {
		this.context = context;
		this.is_exchange=is_exchange;
		this.shop_price = shop_price;//初始价格
		mPopWindow = View.inflate(context, R.layout.attrpopwindow, null);
		this.shopeDetailBean = shopeDetailBean;//商品详情
		this.goods_id=goods_id;
		setContentView(mPopWindow);//加载视图
		setFocusable(true);//设置获取焦点
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.mypopwindow_anim_style_2);
		update();//刷新
		//设置点击事件
		setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean consume =false; 
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) { 
	            	dismiss();
	            	consume = true;
				}else {
					consume = false;
				}

				return consume;
			}
		});
		// Order matters: views are found first, then handlers are attached, then the size is
		// computed, because each step uses the fields set by the one before.
		initViews();
		initEvent();//初始化事件
		// Leaves mWidth at the full screen width in pixels; the height it leaves is replaced by
		// the branches below.
		calHeightAndWidth(context);//计算高度和宽度
		setWidth(mWidth);
		// Height in dp by attribute count, with and without the button row: more than 8 gives
		// 385/295, 5 to 8 gives 345/255, 1 to 4 gives 305/215, and none gives 260/170. For
		// example, 6 attributes with ischeck true gives 345 dp.
		if (shopeDetailBean.getResult().getAttribute().size()>8) {//如果自定义属性个数大于8
			if (ischeck) {
				mHeight = DensityUtil.dip2px(context, 385);
			}else {
				mHeight = DensityUtil.dip2px(context, 295);
			}
		}else if (shopeDetailBean.getResult().getAttribute().size()>4) {
			if (ischeck) {
				mHeight = DensityUtil.dip2px(context, 345);
			}else {
				mHeight = DensityUtil.dip2px(context, 255);
			}
			
		}else if(shopeDetailBean.getResult().getAttribute().size()>0){
			if (ischeck) {
				mHeight = DensityUtil.dip2px(context, 305);
			}else {
				mHeight = DensityUtil.dip2px(context, 215);
			}
		}else {
			if (ischeck) {
				mHeight = DensityUtil.dip2px(context, 260);
			}else {
				mHeight = DensityUtil.dip2px(context, 170);
			}
		}
		
		tv_price_detail.setText(shop_price);//显示价格
		// The promote price field is turned into a string and compared with "0", where "0" means
		// no promotion; with no promotion, the attribute grid shows only if the product has
		// attributes.
		if ("0".equals(""+shopeDetailBean.getResult().getGoodsinfo().getPromote_price_org())&&shopeDetailBean.getResult().getAttribute().size()!=0) {//如果没有促销价且有自定义属性
			tv_attribute_1.setVisibility(View.VISIBLE);
			mGv_color_attrpop.setVisibility(View.VISIBLE);
		}else if ("0".equals(""+shopeDetailBean.getResult().getGoodsinfo().getPromote_price_org())&&shopeDetailBean.getResult().getAttribute().size()==0) {
			tv_attribute_1.setVisibility(View.GONE);
			mGv_color_attrpop.setVisibility(View.GONE);
		}else {
			String price = shopeDetailBean.getResult().getGoodsinfo().getPromote_price().substring(1);
			tv_price_detail.setText(price);
			this.shop_price = price;
			tv_attribute_1.setVisibility(View.GONE);
			mGv_color_attrpop.setVisibility(View.GONE);
			if (ischeck) {
				mHeight = DensityUtil.dip2px(context, 260);
			}else {
				mHeight = DensityUtil.dip2px(context, 170);
			}
		}
		
		setHeight(mHeight);//设置高度
		// The image URL is a fixed host prefix plus the product's image path, loaded through the
		// shared loader and display options from MyApplication.
		MyApplication.imageLoader.displayImage("http://www.shop.example/" + shopeDetailBean.getResult().getGoodsinfo()
                .getGoods_img(), mIv_icon_attrpop, MyApplication.options);//显示图片
		// The button row is shown only when ischeck is true.
		if (ischeck) {
			rl_button.setVisibility(View.VISIBLE);
		}else{
			rl_button.setVisibility(View.GONE);
		}
		
	}
	/**
	 * 计算显示的高度和宽度
	 * @param context
	 */
	private void calHeightAndWidth(Context context) {
		// UNSPECIFIED specs with size 0 let the content measure at its natural size.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		mPopWindow.measure(widthMeasureSpec, heightMeasureSpec);
		
		mHeight = mPopWindow.getMeasuredHeight();
		// Screen metrics come from the default display of the window service.
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);//获取窗口
		DisplayMetrics outmatrix = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outmatrix);
        mWidth = outmatrix.widthPixels;
        mHeight = outmatrix.heightPixels;
        
	}

	
	private void initEvent() {
		
		// The attribute grid gets an adapter and a click handler only when the product has
		// attributes; otherwise it stays empty and the constructor hides it.
		if (shopeDetailBean.getResult().getAttribute().size()!=0) {//如果自定义属性不为0的时候设置点击事件
	        corAdapter = new CorAdapter(context, shopeDetailBean.getResult().getAttribute());
	        mGv_color_attrpop.setOnItemClickListener(OnColorItemClickListener);//设置自定义属性点击事件
	        mGv_color_attrpop.setAdapter(corAdapter);//设置适配器
		}
		
        mBtn_tocart_attrpop.setOnClickListener(onClickListener);
        
		// The size grid's adapter shares this list, so entries added to it appear once
		// notifyDataSetChanged is called.
		datasize = new ArrayList<>();
		sizeAdapter = new SizeAdapter(context, datasize);
		mGv_size_attrpop.setAdapter(sizeAdapter);//设置适配器
        mGv_size_attrpop.setOnItemClickListener(OnSizeItemClickListener);
        
        // One handler serves all six buttons and tells them apart by view identity.
        mBtn_commit_attrpop.setOnClickListener(onClickListener);
        mBtn_acncle_attrpop.setOnClickListener(onClickListener);
        mTv_addnum_attrpop.setOnClickListener(onClickListener);
        mTv_delnum_attrpop.setOnClickListener(onClickListener);
        mBtn_buy_attrpop.setOnClickListener(onClickListener);
        
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		
		rl_button = (RelativeLayout) mPopWindow.findViewById(R.id.rl_button);//底部按钮
		tv_attribute_1 = (TextView) mPopWindow.findViewById(R.id.tv_attribute_1);
		ll_pop = (LinearLayout) mPopWindow.findViewById(R.id.ll_pop);
		tv_price_detail = (TextView) mPopWindow.findViewById(R.id.tv_price_detail);
		mIv_icon_attrpop = (ImageView) mPopWindow.findViewById(R.id.iv_icon_attrpop);
		mGv_color_attrpop = (GridView) mPopWindow.findViewById(R.id.gv_color_attrpop);//自定以属性
		mGv_size_attrpop = (GridView) mPopWindow.findViewById(R.id.gv_size_attrpop);//自定以属性
		mTv_delnum_attrpop = (TextView) mPopWindow.findViewById(R.id.tv_delnum_attrpop);
		mTv_number_attrpop = (TextView) mPopWindow.findViewById(R.id.tv_number_attrpop);
		mTv_addnum_attrpop = (TextView) mPopWindow.findViewById(R.id.tv_addnum_attrpop);
		mBtn_commit_attrpop = (Button) mPopWindow.findViewById(R.id.btn_commit_attrpop);
		mBtn_acncle_attrpop = (Button) mPopWindow.findViewById(R.id.btn_acncle_attrpop);
		mLl_bommom_detail = (LinearLayout) mPopWindow.findViewById(R.id.ll_bommom_detail);
		mBtn_tocart_attrpop = (Button) mPopWindow.findViewById(R.id.btn_tocart_attrpop);
		mBtn_buy_attrpop = (Button) mPopWindow.findViewById(R.id.btn_buy_attrpop);
		
		// The add-to-cart button is visible only when is_exchange is true.
		if (is_exchange) {
			mBtn_tocart_attrpop.setVisibility(View.VISIBLE);
		}else {
			mBtn_tocart_attrpop.setVisibility(View.GONE);
		}
		
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Commit does nothing when no OnButtonClickListener is set. With attributes and no
			// promotion, an unselected grid (positionColor -1) reports "普通" with shop_price and an
			// empty id, while a selection reports that attribute's name, price and id. Any other
			// product reports "普通" with shop_price. The window closes afterward.
			if (v==mBtn_commit_attrpop && mOnButtonClickListener!=null) {
				if (shopeDetailBean.getResult().getAttribute().size()!=0&&"0".equals(""+shopeDetailBean.getResult().getGoodsinfo().getPromote_price_org())) {//当有自定义属性且没有促销价的时候
					if (positionColor==-1) {
						mOnButtonClickListener.onCommitClick("普通",shop_price, number,"");
					}else {
					mOnButtonClickListener.onCommitClick(shopeDetailBean.getResult().getAttribute().get(positionColor).getAttr_names(),shopeDetailBean.getResult().getAttribute().get(positionColor).getShop_price(), number,shopeDetailBean.getResult().getAttribute().get(positionColor).getId());//选中的自定义属性
					}
				}else {
					mOnButtonClickListener.onCommitClick("普通",shop_price, number,"");
				}
				dismiss();
			}else if (v==mBtn_acncle_attrpop && mOnButtonClickListener!=null) {//取消按钮
				mOnButtonClickListener.onCancleClick();
				dismiss();
			}else if (v==mTv_addnum_attrpop) {//添加按钮
				number++;
				mTv_number_attrpop.setText(""+number);
				tv_price_detail.setText(""+(number*Float.parseFloat(shop_price)));
			}else if (v==mTv_delnum_attrpop) {//减去按钮
				// Decrement, then clamp: at 1, number becomes 0 and is reset to 1, so the total
				// stays at one unit.
				number--;
				if (number<1) {
					number=1;
				}
				mTv_number_attrpop.setText(""+number);
				tv_price_detail.setText(""+(number*Float.parseFloat(shop_price)));
			}else if (v==mBtn_tocart_attrpop) {
				if (shopeDetailBean.getResult().getAttribute().size()!=0&&"0".equals(""+shopeDetailBean.getResult().getGoodsinfo().getPromote_price_org())) {//当有自定义属性且没有促销价的时候
					if (positionColor == -1) {//初始化等于-1
						positionColor = 0;//未选择时取第一个
					}
					onBuyButtonClickListener.OnAddCartButtonClick(shopeDetailBean.getResult().getAttribute().get(positionColor).getAttr_names(), shopeDetailBean.getResult().getAttribute().get(positionColor).getShop_price(), number,shopeDetailBean.getResult().getAttribute().get(positionColor).getId());//选中的自定义属性
				}else {
					onBuyButtonClickListener.OnAddCartButtonClick("普通", shop_price, number,"");
				}
				dismiss();
			}else if (v==mBtn_buy_attrpop) {
				if (shopeDetailBean.getResult().getAttribute().size()!=0&&"0".equals(""+shopeDetailBean.getResult().getGoodsinfo().getPromote_price_org())) {//当有自定义属性且没有促销价的时候
					if (positionColor == -1) {//初始化等于-1
						positionColor = 0;//未选择时取第一个
					}
					onBuyButtonClickListener.OnBuyButtonClick(shopeDetailBean.getResult().getAttribute().get(positionColor).getAttr_names(), shopeDetailBean.getResult().getAttribute().get(positionColor).getShop_price(), number,shopeDetailBean.getResult().getAttribute().get(positionColor).getId());//选中的自定义属性
				}else {
					onBuyButtonClickListener.OnBuyButtonClick("普通", shop_price, number,"");
				}
				dismiss();
			}
			
		}

	};
	
	/**
	 * Index of the chosen attribute, where -1 means none chosen yet; CorAdapter reads it to check
	 * its box, and the click handler reads it to choose which attribute to report.
	 */
	private int positionColor = -1;
	/**
	 * 点击自定义属性事件
	 */
	private AdapterView.OnItemClickListener  OnColorItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Log.e("tag", "position==="+position);
			// Choosing an attribute replaces the unit price with that attribute's price and
			// redraws the grid so only this entry is checked; the total shown is the current
			// quantity times that price.
			positionColor = position;
			shop_price = shopeDetailBean.getResult().getAttribute().get(position).getShop_price();
			corAdapter.notifyDataSetChanged();//刷新
			tv_price_detail.setText(""+(number*Float.parseFloat(shop_price)));
		}


	};
	/**
	 * 选中的尺寸位置
	 */
	private int positionSize;
	/**
	 * positionSize starts at 0, so the first size entry appears checked before any tap; a tap
	 * stores the index and redraws the grid.
	 */
	private AdapterView.OnItemClickListener  OnSizeItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			positionSize = position;
			sizeAdapter.notifyDataSetChanged();//刷新
			
		}

	};
	
	/**
	 * Lists plain strings as check boxes and checks only the one at positionSize.
	 */
	class SizeAdapter extends BaseAdapter{
		
		private Context context;
		private ArrayList<String> data;

		public SizeAdapter(Context context,ArrayList<String> data ) {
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

		@SuppressLint({ "InflateParams", "ViewHolder" }) @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so each redraw
			// rebuilds the check box state from the outer selection field.
			View view = View.inflate(context, R.layout.item_corpop, null);
			CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.cb_check_color_item);
			mCheckBox.setText(data.get(position));
			if (positionSize == position) {
				mCheckBox.setChecked(true);
			}else {
				mCheckBox.setChecked(false);
			}
			return view;
		}

	}
	/**
	 * Lists the product's attributes by name and checks only the entry at positionColor.
	 */
	class CorAdapter extends BaseAdapter{
		
		private Context context;
		private ArrayList<ShopeDetailBean.Attribute> data;

		public CorAdapter(Context context,ArrayList<ShopeDetailBean.Attribute> data ) {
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

		@SuppressLint({ "InflateParams", "ViewHolder" }) @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(context, R.layout.item_corpop, null);
			CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.cb_check_color_item);
			mCheckBox.setText(data.get(position).getAttr_names());
			if (positionColor == position) {
				mCheckBox.setChecked(true);
			}else {
				mCheckBox.setChecked(false);
			}
			return view;
		}

	}
	
	/**
	 * color receives an attribute name or "普通"; price is the unit price string, not the total;
	 * magic_ids is the attribute id or an empty string.
	 */
	public interface OnButtonClickListener{
		void onCommitClick(String color, String price, int number,String magic_ids);
		void onCancleClick();
	}

	/**
	 * 设置确认按钮的监听事件
	 * @param onCommitClickListener
	 */
	public void setmOnButtonClickListener(OnButtonClickListener onCommitClickListener) {
		this.mOnButtonClickListener = onCommitClickListener;
	}
	/**
	 * 自定义接口
	 *
	 */
	public interface OnBuyButtonClickListener{
		/**
		 * These arguments mean the same as in onCommitClick.
		 */
		void OnAddCartButtonClick(String color, String price, int number,String magic_ids);
		void OnBuyButtonClick(String color, String price, int number,String magic_ids);
	}
	/**
	 * 设置购买和加入购物车按钮的监听事件
	 * @param onBuyButtonClickListener
	 */
	public void setOnBuyButtonClickListener(OnBuyButtonClickListener onBuyButtonClickListener) {
		this.onBuyButtonClickListener = onBuyButtonClickListener;
	}
}
