package com.norrarix.shop.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same full-height GridView as GridViewOnScrollView.
 */
public class MyGridView extends GridViewOnScrollView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
