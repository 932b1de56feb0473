/*
 * Builds a full-width drop-down panel from the pop_window layout. Two buttons each show or hide a
 * section, and a confirm button closes the panel. The constructor inflates the layout and sets
 * size, focus, a transparent background and the animation. It then looks up views before binding
 * click handlers, since the handlers use those fields. showPopupWindow toggles the panel against
 * an anchor view, and two boolean flags keep each section's next visibility between clicks.
 */
package com.norrarix.shop.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.norrarix.shop.R;

/**
 * 自定义的popwindow 加载进xml 用于弹出筛选窗口
 */

public class SXPopWindow extends PopupWindow {

    private View contentView;
    private ScrollView scrollView;
    private Button ppBtn;
    private Button flBtn;
    private Button confirmBtn;
    private LinearLayout pp_ll_layout2;
    private LinearLayout fl_ll_layout;

    /**
     * True means the next click on the matching button shows its section, so the first click
     * always makes the section visible.
     */
    private boolean isClick1 = true;
    private boolean isClick2 = true;

   //构造函数
    public SXPopWindow(Activity context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_window, null);
        context.getWindowManager().getDefaultDisplay().getHeight();
        context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(contentView);

        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setTouchable(true); // 设置popupwindow可点击
        this.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        // 刷新状态
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.mypopwindow_anim_style);

        // initView must run before initEvent, since initEvent attaches listeners to the buttons
        // that initView finds.
        initView();
        initEvent();

        // 监听popwindow消失
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss()
        {
                System.out.println("popwindow消失");
            }
       });
    }

    /**
     * Acts as a toggle: called while the panel is showing, it closes it instead of opening it
     * again.
     */
    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            // The x offset is the anchor's layout width, which is -1 for MATCH_PARENT or -2 for
            // WRAP_CONTENT, giving a shift of 1 or 2 pixels to the left; the y offset is 18 pixels.
            this.showAsDropDown(view, view.getLayoutParams().width, 18);
        } else {
            this.dismiss();
        }
    }

    private void initView() {
        scrollView = (ScrollView) contentView.findViewById(R.id.scroll_view);
        ppBtn = (Button) contentView.findViewById(R.id.pp_btn);
        flBtn = (Button) contentView.findViewById(R.id.fl_btn);
        confirmBtn = (Button) contentView.findViewById(R.id.confirm_Btn);
        pp_ll_layout2 = (LinearLayout) contentView.findViewById(R.id.pp_ll_layout2);
        fl_ll_layout = (LinearLayout) contentView.findViewById(R.id.fl_ll_layout);
    }

    private void initEvent() {
        ppBtn.setOnClickListener(onClickListener);
        flBtn.setOnClickListener(onClickListener);
        // Confirm only closes the panel; it passes no selection anywhere.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    /**
     * One handler serves both section buttons and chooses by view id; a click from any other view
     * falls through the switch and does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pp_btn:
                    Log.d("点击1","111111111111111111111111111111");
                    // Example: with isClick1 true, the first click shows pp_ll_layout2 and flips
                    // the flag to false, so the second click hides it and flips it back.
                    if(isClick1){
                        pp_ll_layout2.setVisibility(View.VISIBLE);
                    }else{
                        pp_ll_layout2.setVisibility(View.GONE);
                    }
                    isClick1 = isClick1?false:true;
                    break;
                case R.id.fl_btn:
                    Log.d("点击2","222222222222222222222222222222222222");
                    if(isClick2){
                        fl_ll_layout.setVisibility(View.VISIBLE);
                    }else{
                        fl_ll_layout.setVisibility(View.GONE);
                    }
                    isClick2 = isClick2?false:true;
                    break;
            }
        }
    };


}
