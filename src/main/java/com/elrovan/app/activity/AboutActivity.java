/*
 * A static screen with no presenter. initView fills the toolbar and text from com.blankj AppUtils,
 * not util.AppUtils, which reads the installed package's name and version.
 */
package com.elrovan.app.activity;

import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.elrovan.app.BaseActivity;
import com.fusion.app.R;

import presenters.BasePresenter;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseActivity<BasePresenter> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public BasePresenter createPresenter() {
        // Null is allowed: BaseActivity attaches and detaches the presenter only when it isn't
        // null.
        return null;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.toolbar_name)).setText("关于我们");
        findViewById(R.id.ll_left_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_app_name)).setText(AppUtils.getAppName());
        ((TextView) findViewById(R.id.tv_version)).setText("版本号：v" + AppUtils.getAppVersionName());
    }
}
