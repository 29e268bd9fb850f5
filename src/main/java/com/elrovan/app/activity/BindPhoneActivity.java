/*
 * bind checks the input and calls MinePresenter.bindPhone. The presenter answers through MineView
 * with showUserInfo on success, or showError or showAlert on failure, and each of these hides the
 * loading dialog first. phone keeps the number that was sent so the success callback can store it.
 */
package com.elrovan.app.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.elrovan.app.BaseActivity;
import com.elrovan.app.bean.LoginBean;
import com.fusion.app.R;

import contract.MineView;
import g4.AppKeys;
import g4.UserManager2;
import presenter.MinePresenter;

/**
 * Binds a phone number to the account. The number is checked as PhoneBillActivity does, then sent
 * to the server; the user returned is stored and the screen closes.
 */
public class BindPhoneActivity extends BaseActivity<MinePresenter> implements MineView {

    public EditText phoneEdit;
    public String phone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public MinePresenter createPresenter() {
        return new MinePresenter();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.toolbar_name)).setText("绑定手机号");
        findViewById(R.id.ll_left_back).setOnClickListener(v -> finish());
        phoneEdit = findViewById(R.id.user_phone);
        findViewById(R.id.ll_bind).setOnClickListener(v -> bind());
    }

    public void bind() {
        String s_phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(s_phone)) {
            showToast("请输入手机号!");
        } else if (!RegexUtils.isMobileExact(s_phone)) {
            showToast("请检查手机号是否正确！");
        } else {
            // Saved before the request, so showUserInfo stores the number that was sent even if
            // the field is edited meanwhile.
            phone = s_phone;
            showLoading();
            presenter.bindPhone(s_phone);
        }
    }

    @Override
    public void showUserInfo(LoginBean loginBean) {
        hideLoading();
        // A null user hides the loading but stores nothing, shows no message and leaves the screen
        // open.
        if (loginBean == null) return;
        // The returned user is saved as JSON under KEY_USER_INFO, and the phone number is also set
        // on UserManager2.
        SPUtils.getInstance().put(AppKeys.KEY_USER_INFO, GsonUtils.toJson(loginBean));
        UserManager2.getInstance().setUserPhone(phone);
        showToast("绑定成功");
        finish();
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        // An empty message only hides the loading, with no toast.
        if (!TextUtils.isEmpty(msg)) showToast(msg);
    }

    @Override
    public void showAlert(String code, String msg) {
        hideLoading();
        if (!TextUtils.isEmpty(msg)) showToast(msg);
    }
}
