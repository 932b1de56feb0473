package com.norrarix.shop.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The lower page (msv_detail) of the goods screen.
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
