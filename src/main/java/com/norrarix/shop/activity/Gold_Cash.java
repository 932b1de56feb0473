/*
 * Shows the my_property_detail4 layout under a 我的资产 title. The header back button opens
 * My_property and then finishes this screen. It has no other logic.
 */
package com.norrarix.shop.activity;

import android.content.Intent;
import android.view.View;

import com.norrarix.shop.R;

/**
 * 金币提现
 */
public class Gold_Cash extends ActivityForCenter {

	@Override
	protected void initData() {
		onSuccess();
		//返回键
		mIv_back_safe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), My_property.class));
				Gold_Cash.this.finish();
			}
		});
		
		mTv_name_safe.setText("我的资产");
		
	}

	@Override
	protected View getView() {
		return View.inflate(getApplicationContext(), R.layout.my_property_detail4 , null);
		
	}

}
