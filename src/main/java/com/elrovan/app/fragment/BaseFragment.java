/*
 * Supplies the shared lifecycle for the app's fragments: onAttach keeps the context, then
 * onCreateView inflates the subclass layout, creates and attaches the presenter, binds the
 * annotated view fields with ButterKnife, and calls initView and then initData. Subclasses supply
 * the four abstract hooks, and onDestroy detaches the presenter and releases the bindings. The
 * toast and loading-dialog helpers let presenters report back through the view interface.
 */
package com.elrovan.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.dialog.LoadingDialog;

import presenters.BasePresenter;

import views.BaseView;

import log.Logger;

import util.ToastUtils;

public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements BaseView {

    /**
     * Created in onCreateView and detached in onDestroy; it stays null if createPresenter returns
     * null, and the lifecycle code checks for that.
     */
    public T presenter;
    public LoadingDialog loadingDialog;
    /**
     * Set in onAttach, so it is already non-null when onCreateView passes it to initData.
     */
    public Context context;

    public Toast toast;

    public Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initData(Context context);

    public abstract T createPresenter();

    /**
     * Reuses one Toast, so a new message replaces the text on screen instead of queueing another
     * toast. If that fails (e.g. off the main thread), a new toast is posted to the main thread.
     */
    @SuppressLint("ShowToast")
    public void showToast(String msg) {
        try {
            if (toast == null) {
                // 实例化
                toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(context, msg);
        }
    }

    public void showLoading() {
        // The dialog is built only on first use, against the current activity and with a
        // transparent window background; later calls show the same instance again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());  //设置弹框显示文字
            loadingDialog.setLoadingText("加载中..");
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setCancelable(false);  //设置返回键无效
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        // Does nothing when no dialog was ever built or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();

        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The presenter is created and attached before initView runs, because subclasses start
        // their requests from initView.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
            Logger.log("getview---" + presenter);
        }
        // Binding comes before initView so the annotated fields are already set when subclasses
        // use them.
        unbinder = ButterKnife.bind(this, view);
        initView(view);

        initData(context);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();


        if (presenter != null) {
            presenter.detachView();
        }

        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
