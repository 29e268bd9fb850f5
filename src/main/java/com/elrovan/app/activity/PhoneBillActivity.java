/*
 * Lets the user choose a phone top-up product, enter a number and pay through PayTask. initView
 * reads the coupon extras and asks the presenter for card data. showCardInfo fills a grid of SKU
 * groups, the checked group fills a second grid of variants, and the checked variant's id is kept
 * in selectedSkuId. Tapping buy validates the number and hands an order map to the presenter.
 * onOrderAdded runs payV2 on a background thread and posts the result map to payHandler, which on
 * the main thread either opens CouPonActivity or shows a failure dialog.
 */
package com.elrovan.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import presenter.PhoneBillPresenter;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fusion.app.R;
import com.elrovan.app.BaseActivity;
import com.elrovan.app.adapter.QYAdapter;
import com.elrovan.app.adapter.QYAdapter2;
import com.elrovan.app.bean.OderBean;
import com.elrovan.app.bean.coupon.CardBean;

import app.dialog.MessageDialog;

import view.PhoneBillView;

import util.AppUtils;
import util.TaskExecutor;
import util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

import payment.AuthResult;
import payment.PayResult;

public class PhoneBillActivity extends BaseActivity<PhoneBillPresenter> implements PhoneBillView, View.OnClickListener {

    @BindView(R.id.toolbar_name)
    public TextView toolbar_name;

    @BindView(R.id.ll_left_back)
    public LinearLayout ll_left_back;

    @BindView(R.id.ll_buy)
    public LinearLayout ll_buy;

    @BindView(R.id.tv_details)
    public TextView tv_details;

    @BindView(R.id.tv_comprice)
    public TextView tv_comprice;

    @BindView(R.id.user_phone)
    public EditText user_phone;

    @BindView(R.id.recycler)
    public RecyclerView recycler;

    @BindView(R.id.recycler2)
    public RecyclerView recycler2;

    /**
     * couponId and couponPrice come from intent extras in initView and are null when absent;
     * couponId goes into the order map as it is.
     */
    public String couponId;
    public String couponPrice;
    /**
     * Id of the checked variant. It is reset to the first variant whenever the variant grid is
     * rebuilt, and buy sends it as skuId.
     */
    public int selectedSkuId;

    public List<CardBean.QyCardSkusBean> qyCardSkus;
    public List<CardBean.QyCardSkusBean.QyCardSkuVosBean> qyCardSkuVos;

    public QYAdapter skuAdapter;
    public QYAdapter2 skuVoAdapter;

    public CardBean cardBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_bill;
    }


    @Override
    public void showCardInfo(CardBean cardBean) {
        if (cardBean != null) {
            this.cardBean = cardBean;
            qyCardSkus = cardBean.getQyCardSkus();
            setupSkuList();
            tv_details.setText(Html.fromHtml(cardBean.getDetails()));
        }
    }

    @Override
    public void initData() {
        // Depends on initView having read couponPrice first; for example, "5" shows as "-¥5".
        if (!TextUtils.isEmpty(couponPrice)) {
            tv_comprice.setText("-¥" + couponPrice);
        }
    }

    @Override
    public void initView() {
        couponId = getIntent().getStringExtra("couponId");
        couponPrice = getIntent().getStringExtra("couponPrice");

        toolbar_name.setText("话费充值");
        ll_left_back.setOnClickListener(this);
        ll_buy.setOnClickListener(this);

        presenter.getCardInfo();
    }

    @Override
    public PhoneBillPresenter createPresenter() {
        return new PhoneBillPresenter();
    }

    /**
     * Rebuilds the variant grid with a new three-column adapter over qyCardSkuVos and checks its
     * first entry, so the list must not be empty or get(0) throws.
     */
    public void setupSkuVoList() {
        skuVoAdapter = new QYAdapter2(qyCardSkuVos);

        recycler2.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        recycler2.setAdapter(skuVoAdapter);

        skuVoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                CardBean.QyCardSkusBean.QyCardSkuVosBean vosBean = (CardBean.QyCardSkusBean.QyCardSkuVosBean) baseQuickAdapter.getData().get(i);
                checkSkuVo(i);
                skuVoAdapter.notifyDataSetChanged();
                // Tapping a variant moves both the check mark and the id that buy will send.
                selectedSkuId = vosBean.getId();
            }
        });

        CardBean.QyCardSkusBean.QyCardSkuVosBean skuVosBean = skuVoAdapter.getData().get(0);
        checkSkuVo(0);
        selectedSkuId = skuVosBean.getId();
        skuVoAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the group grid the same way and checks the first group, which in turn rebuilds the
     * variant grid for that group's variants.
     */
    public void setupSkuList() {
        skuAdapter = new QYAdapter(qyCardSkus);

        recycler.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        recycler.setAdapter(skuAdapter);

        skuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                CardBean.QyCardSkusBean qyCardSkusBean = (CardBean.QyCardSkusBean) baseQuickAdapter.getData().get(i);
                checkSku(i);
                skuAdapter.notifyDataSetChanged();
                // Choosing another group swaps in its variants and rebuilds the second grid, which
                // resets selectedSkuId to that group's first variant.
                qyCardSkuVos = qyCardSkusBean.getQyCardSkuVos();
                setupSkuVoList();
            }
        });

        CardBean.QyCardSkusBean qyCardSkusBean = skuAdapter.getData().get(0);
        checkSku(0);
        qyCardSkuVos = qyCardSkusBean.getQyCardSkuVos();
        skuAdapter.notifyDataSetChanged();
        setupSkuVoList();
    }

    /**
     * Marks every entry that is the same object as the one at position, and clears the rest;
     * position 1 of three gives false, true, false. The grid shows the change only after
     * notifyDataSetChanged.
     */
    public final void checkSku(int position) {
        for (int i = 0; i < qyCardSkus.size(); i++) {
            if (qyCardSkus.get(i) == qyCardSkus.get(position)) {
                qyCardSkus.get(i).setCheck(true);
            } else {
                qyCardSkus.get(i).setCheck(false);
            }
        }
    }

    public final void checkSkuVo(int position) {
        for (int i = 0; i < qyCardSkuVos.size(); i++) {
            if (qyCardSkuVos.get(i) == qyCardSkuVos.get(position)) {
                qyCardSkuVos.get(i).setCheck(true);
            } else {
                qyCardSkuVos.get(i).setCheck(false);
            }
        }
    }

    @Override
    public void showError(String err) {
        hideLoading();
        ToastUtils.show(PhoneBillActivity.this, err);
    }

    @Override
    public void onCommonFailed(String code, String error) {
        // Only the loading indicator is hidden; no message is shown.
        hideLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_back:
                finish();
                break;
            case R.id.ll_buy:
                // The number must be non-empty and pass RegexUtils.isMobileExact before any order
                // is sent.
                String s_phone = user_phone.getText().toString();
                if (TextUtils.isEmpty(s_phone)) {
                    showToast("请输入手机号!");
                } else if (!RegexUtils.isMobileExact(s_phone)) {
                    showToast("请检查手机号是否正确！");
                } else {
                    showLoading();
                    // Order fields are the typed number, the coupon id (possibly null), payTerrace
                    // fixed at "0" and the selected variant id.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("accountNum", user_phone.getText().toString());
                    map.put("couponId", couponId);
                    map.put("payTerrace", "0");
                    map.put("skuId", selectedSkuId);
                    presenter.createOrder(map);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onOrderAdded(final OderBean order) {
        hideLoading();
        Logger.log("onAddOrder---" + GsonUtils.toJson(order));
        // Without trade data no payment starts, and only a toast is shown.
        if (order.getTrademsg() == null) {
            ToastUtils.show(this, "未获取到订单");
        } else {
            // payV2 returns only when the payment ends, so it runs on TaskExecutor off the main
            // thread. Its result is posted to payHandler as what = 1.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> result = new PayTask(PhoneBillActivity.this).payV2(order.getTrademsg(), true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            });
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    // Only the status string "9000" counts as success; it opens CouPonActivity
                    // with orderType "1" and closes this screen.
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        Intent intent = new Intent(PhoneBillActivity.this, CouPonActivity.class);
                        intent.putExtra("orderType", "1");
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other status logs a vip_failed event with the result text and shows
                        // the failure dialog, leaving the user on this screen to retry.
                        AppUtils.reportEvent(getApplicationContext(), "vip_failed", payResult.toString());
                        MessageDialog messageDialog = new MessageDialog(PhoneBillActivity.this, "支付失败，请重新支付", "支付失败", R.mipmap.alipay_failed);
                        messageDialog.show();
                    }
                    // Runs after either outcome and registers this activity again as the buy
                    // button's listener.
                    ll_buy.setOnClickListener(PhoneBillActivity.this);
                    break;
                case 2:
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    authResult.getResult();
                    break;
                default:
                    break;
            }
        }
    };
}
