/*
 * Reuses the special-sale list flow with its own base address and its own sort bar. GetChild calls
 * initBar before the first load. initBar shows the ll_fragment_shop bar, binds GoodsQuery to that
 * bar's views and wires the filter button to a ShopeAttrPopWindowTwo built from the latest reply.
 * super.initBar is not called.
 */
package com.norrarix.shop.base;

import android.view.Gravity;
import android.view.View;

import com.norrarix.shop.Utils.ContactUtils;
import com.norrarix.shop.Utils.GoodsQuery;
import com.norrarix.shop.View.ShopeAttrPopWindowTwo;

/**
 * 国币兑换：和特卖相同的列表，价格以国币计，排序栏带筛选
 */
public class Fragment_Shop extends Fragment_SpecialSell {

    @Override
    protected void initBar() {
        ll_fragment_shop.setVisibility(View.VISIBLE);
        mQuery = new GoodsQuery(mTv_popularr, mTv_saless, mTv_pricee, iv_changee, reload);
        tv_sift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No window opens before the first successful reply, because mBean supplies its
                // brand and category lists.
                if (mBean == null) {
                    return;
                }
                ShopeAttrPopWindowTwo popWindow = new ShopeAttrPopWindowTwo(activity,
                        mBean.getResult().getSelect().getBrand(), mBean.getResult().getSelect().getCategory());
                popWindow.setmOnButtonClickListener(new ShopeAttrPopWindowTwo.OnButtonClickListener() {
                    @Override
                    public void onCommitClick(String brandID, String material, String cat) {
                        // The window's material choice is not passed on; null goes in the middle
                        // slot.
                        mQuery.filter(brandID, null, cat);
                    }
                });
                popWindow.showAtLocation(v, Gravity.RIGHT, 0, 0);
            }
        });
    }

    @Override
    protected String getBaseUrl() {
        return ContactUtils.GUOBI;
    }
}
