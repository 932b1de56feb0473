/*
 * Search entry screen. Typing a keyword or tapping a past one opens ShopeListForSearchActivity
 * with it as the keywords extra, then closes this screen. Past searches live in ACache under one
 * key as a single '*'-joined string. initView splits that string into a clickable row plus a gray
 * divider for each entry, and the search button appends to it. The clear button blanks the stored
 * string and the list, and the classify icon only closes the screen.
 */
package com.norrarix.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrarix.shop.R;
import com.norrarix.shop.Utils.ACache;

public class SearchActivity extends Activity {

    private RelativeLayout mRl_tittle_mian;
    private ImageView mIv_classify_mian;
    private EditText mEt_search_mian;
    private ImageView mIv_serch;
    private ACache mCache;
    private LinearLayout mLl_container;
    private TextView mTv_clear;
    private int mWidth;
    private String value;
    private String[] subValue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);
        // Must run before initView, because the dividers are sized from mWidth.
        calHeightAndWidth(this);
        initView();
        initEvent();
    }

    private void initEvent() {
        mIv_serch.setOnClickListener(onClickListener);
        mTv_clear.setOnClickListener(onClickListener);
        mEt_search_mian.addTextChangedListener(textChangedListener);
        mIv_classify_mian.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            if (v == mIv_serch) {
                if (!TextUtils.isEmpty(mEt_search_mian.getText().toString())) {
                    // The new word is appended after whatever was loaded. With no history, value
                    // is null and Java concatenation gives "null*shoes"; after clearing, it gives
                    // "*shoes". Repeated words are appended again.
                    value = value + "*" + mEt_search_mian.getText().toString();
                    // 搜索历史保存30天
                    mCache.put("serch_history", value, 2592000);
                    String keywords = mEt_search_mian.getText().toString();
                    Intent intent = new Intent(SearchActivity.this, ShopeListForSearchActivity.class);
                    intent.putExtra("keywords", keywords);
                    SearchActivity.this.startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(SearchActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                }
            } else if (v == mTv_clear) {
                // The next search after clearing starts from "" and stores "*word". This uses the
                // put overload without a save time.
                value = "";
                mCache.put("serch_history", value);
                // Only the rows are removed; the container and the clear button stay visible until
                // the screen is reopened.
                mLl_container.removeAllViews();
            } else if (v == mIv_classify_mian) {
                finish();
            }
        }
    };

    /**
     * All three callbacks are empty, so typing by itself triggers nothing.
     */
    private TextWatcher textChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    };

    private void initView() {
        mRl_tittle_mian = (RelativeLayout) findViewById(R.id.rl_tittle_mian);
        mIv_classify_mian = (ImageView) findViewById(R.id.iv_classify_mian);
        mEt_search_mian = (EditText) findViewById(R.id.et_search_mian);//文本
        mLl_container = (LinearLayout) findViewById(R.id.ll_container);

        mTv_clear = (TextView) findViewById(R.id.tv_clear);

        mIv_serch = (ImageView) findViewById(R.id.iv_serch);

        mCache = ACache.get(this);
        value = mCache.getAsString("serch_history");

        // TextUtils.isEmpty treats both null and "" as no history.
        if (!TextUtils.isEmpty(value)) {
            // 历史记录以"*"分隔，第一段不是关键词
            subValue = value.split("\\*");
            // Example: "null*shoes*bag" splits into ["null","shoes","bag"]; starting at index 1
            // creates rows for "shoes" and then "bag", oldest first.
            for (int i = 1; i < subValue.length; i++) {
                TextView tv = new TextView(this);

                tv.setTextSize(20);
                // s is effectively final, so each row's listener captures its own keyword.
                String s = subValue[i];
                tv.setText(s);
                tv.setTextColor(0xAA000000);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    params.topMargin = 20;
                }
                params.leftMargin = 20;
                params.rightMargin = 20;
                tv.setLayoutParams(params);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SearchActivity.this, ShopeListForSearchActivity.class);
                        intent.putExtra("keywords", s);
                        SearchActivity.this.startActivity(intent);
                        finish();
                    }
                });
                mLl_container.addView(tv);
                View view = new View(this);
                view.setBackgroundColor(Color.GRAY);
                // Each divider is 95% of the screen width and 2 px high; for example, a 1080 px
                // screen gives 1026 px.
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams((int) (mWidth * 0.95), 2);
                params2.gravity = Gravity.CENTER_HORIZONTAL;
                view.setLayoutParams(params2);
                mLl_container.addView(view);

            }

        } else {
            // With no history, both the list and the clear button are hidden.
            mLl_container.setVisibility(View.GONE);
            mTv_clear.setVisibility(View.GONE);
        }

    }


    /**
     * 跳转到商品详情界面
     */
    private void getDataFromNetAndStartActivity() {
        Intent intent = new Intent(this, ShopeDetailActivity.class);
        this.startActivity(intent);
    }


    private void calHeightAndWidth(Context con) {
        WindowManager wm = (WindowManager) con.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Measured once at creation and not updated afterwards.
        mWidth = outMetrics.widthPixels;
    }
}
