/*
 * Shows a product's description by loading the "good_desc" argument as a URL into a WebView made
 * in code, which becomes the fragment's whole view.
 */
package com.norrarix.shop.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class ImageTextFragment extends Fragment {




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // The fragment must be created with an arguments Bundle holding "good_desc".
        String good_desc = arguments.getString("good_desc");
        WebView we = new WebView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        we.setLayoutParams(params);
        // The string is loaded as a URL, not as HTML markup.
        we.loadUrl(good_desc);
        return we;

    }


}
