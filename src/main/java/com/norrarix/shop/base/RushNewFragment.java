package com.norrarix.shop.base;

import android.view.View;

public class RushNewFragment extends bae {
    @Override
    protected View GetChild() {
        return null;
    }
}
