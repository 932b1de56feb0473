/*
 * Shows a small fixed-size popup with three text entries and forwards a tap on any of them to one
 * registered OnPopWindowItemClickListener. The constructor inflates the layout and sets the window
 * flags. It then installs a touch interceptor that closes the popup on outside touches, finds the
 * three views, and attaches one shared click handler to them. The listener can be set at any time,
 * and until it is set, taps are ignored.
 */
package com.norrarix.shop.View;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrarix.shop.R;
import com.norrarix.shop.Utils.DensityUtil;

public class ChoicePopWindow extends PopupWindow{
	
	private TextView mIv_daily_buttomtv_message_pop;
	private TextView mIv_daily_buttomtv_classify_pop;
	private TextView mIv_daily_buttomtv_home_pop;
	private View mPopWindow;
	/**
	 * The field shares its name with the nested interface type; it holds the single callback
	 * receiver and stays null until the setter is called.
	 */
	private OnPopWindowItemClickListener  OnPopWindowItemClickListener;
	
	
	public void setOnPopWindowItemClickListener(
			OnPopWindowItemClickListener onPopWindowItemClickListener) {
		OnPopWindowItemClickListener = onPopWindowItemClickListener;
	}


	public ChoicePopWindow(Context context){
		
		mPopWindow = View.inflate(context, R.layout.mypopwindow, null);
		setContentView(mPopWindow);
		//设置宽和高
		setWidth(DensityUtil.dip2px(context, 80));
		// The window is 80 by 83 density-independent pixels, converted to pixels for the current
		// screen.
		setHeight(DensityUtil.dip2px(context, 83));
		//popwindow可以获取焦点
		setFocusable(true);
		//响应点击事件
		setTouchable(true);
		//外部可触摸
		setOutsideTouchable(true);
		//设置背景
		setBackgroundDrawable(new  BitmapDrawable());  
		//设置点击动画
		setAnimationStyle(R.style.mypopwindow_anim_style); 
		
		// An ACTION_OUTSIDE event closes the window and is consumed; every other event returns
		// false, so normal dispatch to the content views continues.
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
		// initViews must run before initEvent, because initEvent attaches the handler to the views
		// that initViews finds.
		initViews();
		//设置点击事件
		initEvent();
		
		
	}
	
	
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			if (OnPopWindowItemClickListener != null) {
				// Views are matched by identity against the three stored fields, so a click on any
				// other view does nothing.
				if (v==mIv_daily_buttomtv_message_pop) {
					OnPopWindowItemClickListener.OnMessageClick();
				}else if (v==mIv_daily_buttomtv_classify_pop) {
					OnPopWindowItemClickListener.OnClassifyClick();
				}else if (v==mIv_daily_buttomtv_home_pop) {
					OnPopWindowItemClickListener.OnHomeClick();
					
				}
			}
		}
	};
	


	private void initEvent() {

		mIv_daily_buttomtv_message_pop.setOnClickListener(onClickListener);
		mIv_daily_buttomtv_classify_pop.setOnClickListener(onClickListener);
		mIv_daily_buttomtv_home_pop.setOnClickListener(onClickListener);
	}

	private void initViews() {

		mIv_daily_buttomtv_message_pop = (TextView) mPopWindow.findViewById(R.id.iv_daily_buttomtv_message_pop);
		mIv_daily_buttomtv_classify_pop = (TextView) mPopWindow.findViewById(R.id.iv_daily_buttomtv_classify_pop);
		mIv_daily_buttomtv_home_pop = (TextView) mPopWindow.findViewById(R.id.iv_daily_buttomtv_home_pop);
	}

	public interface OnPopWindowItemClickListener{
		void OnMessageClick();
		void OnClassifyClick();
		void OnHomeClick();
		
	}

}
