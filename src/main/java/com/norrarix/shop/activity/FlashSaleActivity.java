/*
 * Hosts two flash-sale tabs in one container, a FlashSaleNowFragment and a FlashSaleWillFragment,
 * switched by a RadioGroup, with an underline image under each tab that marks the active one.
 */
package com.norrarix.shop.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.norrarix.shop.R;
import com.norrarix.shop.Utils.DensityUtil;
import com.norrarix.shop.base.FlashSaleNowFragment;
import com.norrarix.shop.base.FlashSaleWillFragment;

public class FlashSaleActivity extends FragmentActivity{

    private RadioGroup radioGroup;
    private ImageView flashSaleBack;

    private FragmentManager fragmentManager;
    private FlashSaleNowFragment flashSaleNowFragment;
    private FlashSaleWillFragment flashSaleWillFragment;
    private ImageView iv_line_left;
    private ImageView iv_line_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, which is why
        // this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DensityUtil.setHintColor(this);
        setContentView(R.layout.activity_flash_sale);
        radioGroup = (RadioGroup) findViewById(R.id.flash_sale_rg);
        flashSaleBack = (ImageView) findViewById(R.id.flash_sale_back);
        iv_line_left = (ImageView) findViewById(R.id.iv_line_left);
        iv_line_right = (ImageView) findViewById(R.id.iv_line_right);
        // Both fragments are created once and reused, so switching tabs puts the same instance
        // back into the container instead of a new one.
        flashSaleNowFragment = new FlashSaleNowFragment();
        flashSaleWillFragment = new FlashSaleWillFragment();
        fragmentManager = getSupportFragmentManager();
        // The now tab shows first; the underline images keep the visibility the layout gives them
        // until a tab is checked.
        fragmentManager.beginTransaction().replace(R.id.flash_sale_container,flashSaleNowFragment).commit();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rg_now:
                        // replace swaps out the other fragment, and the left underline marks the
                        // now tab. INVISIBLE keeps the hidden line's space, so the tabs do not
                        // shift.
                        fragmentManager.beginTransaction().replace(R.id.flash_sale_container,flashSaleNowFragment).commit();
                        iv_line_left.setVisibility(View.VISIBLE);
                        iv_line_right.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.rg_will:
                        fragmentManager.beginTransaction().replace(R.id.flash_sale_container,flashSaleWillFragment).commit();
                        iv_line_left.setVisibility(View.INVISIBLE);
                        iv_line_right.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        flashSaleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
