/*
 * Shows a product's attribute description by loading the "goods_attr_desc" argument as a URL in a
 * WebView built in code, which becomes the fragment's whole view.
 */
package com.norrarix.shop.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class ParamFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String goods_attr_desc = getArguments().getString("goods_attr_desc");
        WebView we = new WebView(getActivity());
        //设置线性布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        we.setLayoutParams(params);
        //加载URL
        we.loadUrl(goods_attr_desc);
        return we;
    }
}
