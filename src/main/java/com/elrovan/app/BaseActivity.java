package com.elrovan.app;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.dialog.LoadingDialog;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import presenters.BasePresenter;
import views.BaseView;

/**
 * Base for activities that own a presenter of type T and a ButterKnife binding. Order in onCreate:
 * layout, binding, presenter (attached when not null), initView, initData, initFragments.
 * The loading and toast helpers may be called from any thread.
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements BaseView {

    public T presenter;
    public LoadingDialog loadingDialog;
    public Unbinder unbinder;
    public Toast toast;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract T createPresenter();

    public void initData() {
    }

    public void initFragments() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        initView();
        initData();
        initFragments();
    }

    /**
     * True once the activity is finishing or destroyed; UI work is skipped then.
     */
    public boolean isGone() {
        return isFinishing() || isDestroyed();
    }

    public void showLoading() {
        showLoadingText("加载中..");
    }

    public void showLoadingText(String text) {
        runOnUiThread(() -> {
            if (isGone()) return;
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.getWindow().setBackgroundDrawableResource(com.fusion.app.R.color.transparent);
                loadingDialog.setCancelable(false);
            }
            loadingDialog.setLoadingText(text);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        });
    }

    public void hideLoading() {
        runOnUiThread(() -> {
            if (loadingDialog != null && loadingDialog.isShowing() && !isDestroyed()) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Reuses one Toast, so a new message replaces the text on screen.
     */
    public void showToast(String msg) {
        runOnUiThread(() -> {
            if (isGone()) return;
            if (toast == null) {
                toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }
            toast.show();
        });
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
