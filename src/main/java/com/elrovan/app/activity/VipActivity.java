/*
 * Sells a VIP plan in three asynchronous steps joined by view callbacks. getVipList fills the
 * price list, buy sends the selected plan's id to createOrder, and onOrder hands the returned
 * order string to PayTask on a worker thread. The blocking payment answer comes back through
 * payHandler on the main thread, where its status chooses between reloading the user and the
 * failure dialog. Once select has run, the shared prices list has at most one selected entry, and
 * buy reads that flag.
 */
package com.elrovan.app.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.elrovan.app.BaseActivity;
import com.elrovan.app.adapter.VipAdapter;
import com.elrovan.app.bean.LoginBean;
import com.elrovan.app.bean.OderBean;
import com.elrovan.app.bean.VipBean;
import com.fusion.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dialog.MessageDialog;
import floating.FlagStore;
import g4.AppKeys;
import payment.PayResult;
import presenters.MainPresenter;
import util.AppUtils;
import util.TaskExecutor;
import views.MainView;

/**
 * VIP price list. A tap selects a price (the first one at start); buy creates an order for it and
 * pays with PayTask the way MainActivity does. Status "9000" dismisses the reminder float and reloads
 * the user, anything else shows the failure dialog.
 */
public class VipActivity extends BaseActivity<MainPresenter> implements MainView {

    public RecyclerView recycler;
    public LinearLayout buyLayout;
    public TextView toolbarName;
    public VipAdapter adapter;
    /**
     * Filled in place by onVipList; select and the buy button both read the select flag of these
     * same objects.
     */
    public List<VipBean.VipPriceVosBean> prices = new ArrayList<>();

    /**
     * Bound to the main looper so the payment answer, produced on a worker thread in onOrder, is
     * handled where views and dialogs may be touched.
     */
    public Handler payHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only messages with what 1, the code onOrder posts, are handled; a result that
            // arrives while the activity is finishing is dropped so no dialog opens on a closing
            // window.
            if (msg.what != 1 || isFinishing()) return;
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            payResult.getResult();
            if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                // The loading shown here stays up until a view callback answers getUserInfo.
                showLoading();
                if (FlagStore.isShowing("live")) {
                    FlagStore.dismiss("live");
                }
                presenter.getUserInfo();
            } else {
                // Any status other than the matching one, including an empty one, counts as a
                // failure, and the whole result is logged with the event before the dialog.
                AppUtils.reportEvent(getApplicationContext(), "vip_failed", payResult.toString());
                new MessageDialog(VipActivity.this, "支付失败，请重新支付", "支付失败", R.mipmap.alipay_failed).show();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public void initView() {
        recycler = findViewById(R.id.recycler);
        buyLayout = findViewById(R.id.ll_buy);
        toolbarName = findViewById(R.id.toolbar_name);
        toolbarName.setText("开通会员");
        findViewById(R.id.ll_left_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_hyxy).setOnClickListener(v -> AppUtils.openConfigPage(this, "hyxy"));

        adapter = new VipAdapter(prices);
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> select(position));
        // select keeps at most one entry flagged, so the first flagged one found is the plan; with
        // an empty list or no flag set the user only gets a toast.
        buyLayout.setOnClickListener(v -> {
            for (VipBean.VipPriceVosBean price : prices) {
                if (price.isSelect()) {
                    pay(price.getId());
                    return;
                }
            }
            showToast("请选择会员套餐");
        });
    }

    @Override
    public void initData() {
        showLoading();
        presenter.getVipList();
    }

    /**
     * Sets the flag on the entry at position, clears every other one, then redraws all cells; e.g.
     * three prices and position 1 give false, true, false, while a position outside the list
     * clears all flags.
     */
    public final void select(int position) {
        for (int i = 0; i < prices.size(); i++) {
            prices.get(i).setSelect(i == position);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The order goes out with the install channel, the plan id as goodsId and payTerrace 0; its
     * answer arrives in onOrder.
     */
    public void pay(int vipID) {
        showLoading();
        Map<String, Object> param = new HashMap<>();
        param.put("channel", AppUtils.getChannel());
        param.put("goodsId", vipID);
        param.put("payTerrace", 0);
        presenter.createOrder(param);
    }

    @Override
    public void onVipList(VipBean data) {
        hideLoading();
        // A null answer or a null plan list keeps the current list and selection as they are.
        if (data == null || data.getVipPriceVos() == null) return;
        // Clearing and refilling keeps the same list object that the adapter was built with and
        // that buy reads.
        prices.clear();
        prices.addAll(data.getVipPriceVos());
        // A non-empty list starts with its first plan selected; an empty one still needs a refresh
        // so the old cells go away.
        if (!prices.isEmpty()) {
            select(0);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onOrder(OderBean data) {
        hideLoading();
        // Without an order string there is nothing to pay, so the flow stops here with a toast.
        if (data == null || data.getTrademsg() == null) {
            showToast("未获取到订单");
            return;
        }
        // payV2 blocks until the payment UI finishes, so it runs on the executor and its result
        // map is posted back as a what-1 message.
        TaskExecutor.getInstance().execute(() -> {
            Map<String, String> result = new PayTask(VipActivity.this).payV2(data.getTrademsg(), true);
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = result;
            payHandler.sendMessage(msg);
        });
    }

    @Override
    public void onVipSuccess(LoginBean data) {
        hideLoading();
        // A null user or a closing activity stops here, before anything is stored or shown.
        if (data == null || isFinishing()) return;
        AppUtils.reportEvent(getApplicationContext(), "vip_success", data.getMemberExpirationTime());
        // Overwrites the user saved under KEY_USER_INFO with the new membership data.
        SPUtils.getInstance().put(AppKeys.KEY_USER_INFO, GsonUtils.toJson(data));
        String vipTime = AppUtils.formatDate(data.getMemberExpirationTime());
        // One fixed expiry date is shown as a label instead of as a date.
        if (vipTime.equals("2099-09-09")) {
            vipTime = "永久会员";
        }
        new MessageDialog(this, "恭喜您成为会员，有效期至：" + vipTime, "支付成功", R.mipmap.alipay_success).show();
    }

    @Override
    public void onCommonError(String error) {
        // An empty error text only hides the loading, with no toast.
        hideLoading();
        if (!TextUtils.isEmpty(error)) showToast(error);
    }

    @Override
    public void onCommonFailed(String code, String msg) {
        hideLoading();
        if (!TextUtils.isEmpty(msg)) showToast(msg);
    }

    @Override
    public void onDestroy() {
        // Drops payment answers still queued, so none reaches handleMessage after the activity is
        // gone.
        payHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
