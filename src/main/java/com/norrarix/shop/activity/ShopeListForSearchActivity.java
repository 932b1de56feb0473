/*
 * Runs the category list screen as a keyword search by appending the UTF-8 URL-encoded keywords
 * extra to the base address; sorting, filtering and loading are inherited.
 */
package com.norrarix.shop.activity;

import com.norrarix.shop.Utils.ContactUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 搜索结果：和分类商品列表相同，只是按关键字(keywords)查询
 */
public class ShopeListForSearchActivity extends ShopeListActivity {

	@Override
	protected String getBaseUrl() {
		try {
			return ContactUtils.SINGLESHOPE + "&keywords=" + URLEncoder.encode(getIntent().getStringExtra("keywords"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
