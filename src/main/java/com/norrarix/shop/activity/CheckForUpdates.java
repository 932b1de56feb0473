/*
 * Starts an UpdateChecker as soon as the screen's data is requested, calling onLoading before the
 * check begins.
 */
package com.norrarix.shop.activity;

import android.view.View;
import android.widget.Toast;

/**
 * 检查更新: 与主页启动时的检查相同(checkUp), 没有新版本时提示并关闭
 */
public class CheckForUpdates extends ActivityForCenter {

    @Override
    protected void initData() {
        mTv_name_safe.setText("检查更新");
        onLoading();
        // Only the no-update and failure outcomes are overridden here; a failed check leaves the
        // screen open in its error state.
        new UpdateChecker(this) {
            @Override
            protected void onNoUpdate() {
                Toast.makeText(getApplicationContext(), "已是最新版本", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            protected void onCheckFailed() {
                onError();
            }
        }.checkVersionCode();
    }

    @Override
    protected View getView() {
        mIv_back_safe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The screen has no content of its own, so an empty View is returned.
        return new View(this);
    }
}
