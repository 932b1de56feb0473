package com.norrarix.shop.base;

import android.view.View;

public class RushWaitFragment extends bae {
    @Override
    protected View GetChild() {
        return null;
    }
}
