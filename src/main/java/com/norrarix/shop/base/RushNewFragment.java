/*
 * BaseFragment subclass whose GetChild supplies no child view.
 */
package com.norrarix.shop.base;

import android.view.View;

public class RushNewFragment extends BaseFragment {
    @Override
    protected View GetChild() {
        return null;
    }
}
