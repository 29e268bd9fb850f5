/*
 * Contact screen with no presenter, since createPresenter returns null. initView reads a phone
 * number from ConfigStore under the key "kfdh", shows it, wires the click listeners, and fills
 * fl_banner and fl_ads through AdBannerHelper. In onClick, back closes the screen, the online row
 * opens OnlinActivity, and the call row opens the phone dialer with the stored number.
 */
package com.elrovan.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.fusion.app.R;
import com.elrovan.app.BaseActivity;

import presenters.BasePresenter;

import g4.ConfigStore;

import x3.AdBannerHelper;

public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar_name)
    public TextView toolbar_name;
    @BindView(R.id.tv_tel)
    public TextView tv_tel;
    @BindView(R.id.ll_left_back)
    public LinearLayout ll_left_back;
    @BindView(R.id.fl_banner)
    public FrameLayout fl_banner;
    @BindView(R.id.fl_ads)
    public FrameLayout fl_ads;
    @BindView(R.id.ll_online)
    public LinearLayout ll_online;
    @BindView(R.id.ll_call)
    public LinearLayout ll_call;
    @BindView(R.id.ll_base_tool)
    public LinearLayout ll_base_tool;
    @BindView(R.id.cds)
    public CardView cds;

    public String phoneNumber;

    @Override
    public void initView() {
        // The number is read once here. onClick reuses this same value, so the shown number and
        // the dialled number always match.
        phoneNumber = ConfigStore.getString( "kfdh", "");
        tv_tel.setText(phoneNumber);
        toolbar_name.setText("\u8054\u7cfb\u5ba2\u670d");
        ll_left_back.setOnClickListener(this);
        ll_online.setOnClickListener(this);
        fl_banner.setOnClickListener(this);
        ll_call.setOnClickListener(this);
        // One helper instance fills both frames: a banner into fl_banner and a native ad into
        // fl_ads.
        AdBannerHelper bannerHelper = new AdBannerHelper(this);
        bannerHelper.showBanner(fl_banner,1);
        bannerHelper.showNativeAd(fl_ads,6);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    public void initData() {

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_left_back:
                finish();
                break;
            case R.id.ll_online:

                ActivityUtils.startActivity(OnlinActivity.class);
                break;
            case R.id.ll_call:
                // ACTION_DIAL only opens the dialer with the number filled in. It does not place
                // the call, so no call permission is involved.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
                break;
        }
    }
}
