/*
 * Shows a two-tab screen: the coupons tab and the orders tab each have their own RecyclerView, and
 * only the selected one is visible. switchTab records the tab, restyles the tab labels and
 * indicators, and asks the presenter for that tab's data. The presenter answers through
 * onCouponListLoaded or onOrderListLoaded, which store the list and rebuild that tab's adapter.
 * initData picks the starting tab from orderType, which initView reads from the intent, so it
 * expects initView to have run first. Pull-to-refresh reloads whichever tab is current, and
 * tapping a coupon opens PhoneBillActivity with that coupon's id and price.
 */
package com.elrovan.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import c4.CouPonPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fusion.app.R;
import com.elrovan.app.BaseActivity;
import com.elrovan.app.adapter.CouPonAdapter;
import com.elrovan.app.adapter.OrderAdapter;
import com.elrovan.app.bean.coupon.OrderDeatilBean;
import com.elrovan.app.bean.turntable.DrawBean;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import d4.CouPonView;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import log.Logger;

public class CouPonActivity extends BaseActivity<CouPonPresenter> implements CouPonView, View.OnClickListener {

    @BindView(R.id.ll_left_back)
    public LinearLayout ll_left_back;
    @BindView(R.id.toolbar_name)
    public TextView toolbar_name;
    @BindView(R.id.recycler_order)
    public RecyclerView recycler_order;
    @BindView(R.id.recycler_coupon)
    public RecyclerView recycler_coupon;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout swipeRefreshLayout;

    @BindView(R.id.tv_all)
    public TextView tv_all;
    @BindView(R.id.tv_used)
    public TextView tv_used;

    @BindView(R.id.iv_all)
    public ImageView iv_all;
    @BindView(R.id.iv_used)
    public ImageView iv_used;

    @BindView(R.id.ll_all)
    public LinearLayout ll_all;
    @BindView(R.id.ll_used)
    public LinearLayout ll_used;

    @BindView(R.id.ll_empty)
    public LinearLayout ll_empty;

    /**
     * Intent extra read in initView. A null or empty value opens the coupons tab and any other
     * value opens the orders tab.
     */
    public String orderType;

    /**
     * 0 means the coupons tab and any other value means the orders tab. Pull-to-refresh replays
     * this value through switchTab.
     */
    public int currentTab = 0;

    public CouPonAdapter couponAdapter;
    /**
     * Holds the last non-null list the presenter delivered and stays null until then.
     * showCouponList reads its size and hands it to a new adapter.
     */
    public List<DrawBean.TurntableCouponBean> couponList;

    public OrderAdapter orderAdapter;
    /**
     * Holds the last non-null order list delivered by the presenter, used the same way as
     * couponList by showOrderList.
     */
    public List<OrderDeatilBean> orderList;


    @Override
    public int getLayoutId() {
        return R.layout.activity_cou_pon;
    }

    @Override
    public void initData() {
        // Applies the coupons-tab look as the starting state. The switchTab call below then
        // applies the styling of whichever tab is chosen.
        tv_all.setTextColor(getResources().getColor(R.color.color_FF333B));
        tv_used.setTextColor(getResources().getColor(R.color.color_999999));
        iv_all.setVisibility(View.VISIBLE);
        iv_used.setVisibility(View.INVISIBLE);
        recycler_coupon.setVisibility(View.VISIBLE);
        recycler_order.setVisibility(View.GONE);

        // Example: with no "orderType" extra, getStringExtra gives null, isEmpty is true, and tab
        // 0 loads coupons. Any non-empty value, such as "x", loads the orders tab.
        if (TextUtils.isEmpty(orderType)) {
            switchTab(0);
        } else {
            switchTab(1);
        }
    }

    @Override
    public void initView() {
        orderType = getIntent().getStringExtra("orderType");
        toolbar_name.setText("\u62b5\u6263\u52b5");
        ll_left_back.setOnClickListener(this);
        ll_all.setOnClickListener(this);
        ll_used.setOnClickListener(this);
        swipeRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        swipeRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Re-requests the current tab's list and closes the refresh header straight away, without
        // waiting for the presenter's reply.
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                switchTab(currentTab);
                Logger.log("type--" + currentTab);
                swipeRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public CouPonPresenter createPresenter() {
        return new CouPonPresenter();
    }

    /**
     * Any position other than 0 is treated as the orders tab. The chosen tab gets color_FF333B
     * text and a visible indicator. The other tab gets color_999999 and an INVISIBLE indicator,
     * which still takes space. The hidden list is set to GONE. Every call sends a fresh presenter
     * request, even when the tab is already selected.
     */
    public void switchTab(int position) {
        currentTab = position;
        if (position == 0) {
            tv_all.setTextColor(getResources().getColor(R.color.color_FF333B));
            tv_used.setTextColor(getResources().getColor(R.color.color_999999));
            iv_all.setVisibility(View.VISIBLE);
            iv_used.setVisibility(View.INVISIBLE);
            recycler_coupon.setVisibility(View.VISIBLE);
            recycler_order.setVisibility(View.GONE);
            presenter.getCouponList();
        } else {
            tv_all.setTextColor(getResources().getColor(R.color.color_999999));
            tv_used.setTextColor(getResources().getColor(R.color.color_FF333B));
            iv_used.setVisibility(View.VISIBLE);
            iv_all.setVisibility(View.INVISIBLE);
            recycler_order.setVisibility(View.VISIBLE);
            recycler_coupon.setVisibility(View.GONE);
            presenter.getOrderList();
        }
    }

    /**
     * The empty-state view is shown only when the list has zero items. A new adapter and layout
     * manager are built on every load instead of updating the existing adapter, so the click
     * listener is attached again each time.
     */
    public void showCouponList() {
        if (couponList.size() != 0) {
            ll_empty.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.VISIBLE);
        }
        couponAdapter = new CouPonAdapter(couponList);
        recycler_coupon.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler_coupon.setAdapter(couponAdapter);

        couponAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Reads the item from the adapter's data, which is the list passed to its
                // constructor. The id and price are sent as strings by concatenating them with "".
                DrawBean.TurntableCouponBean couponBean = (DrawBean.TurntableCouponBean) adapter.getData().get(position);
                Intent intent = new Intent(CouPonActivity.this, PhoneBillActivity.class);
                intent.putExtra("couponId", "" + couponBean.getId());
                intent.putExtra("couponPrice", "" + couponBean.getCouponPrice());
                startActivity(intent);
            }
        });
    }

    /**
     * Follows the same empty-state and rebuild steps as showCouponList, but order items get no
     * click handling.
     */
    public void showOrderList() {
        if (orderList.size() != 0) {
            ll_empty.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.VISIBLE);
        }
        orderAdapter = new OrderAdapter(orderList);
        recycler_order.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler_order.setAdapter(orderAdapter);
    }

    /**
     * Only the three views registered in initView reach here, and any other id falls through with
     * no action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left_back:
                finish();
                break;
            case R.id.ll_all:
                switchTab(0);
                break;
            case R.id.ll_used:
                switchTab(1);
                break;
        }
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onOrderListLoaded(List<OrderDeatilBean> orderListResult) {
        // A null result changes nothing, so the previous list and adapter stay on screen.
        if (orderListResult != null) {
            orderList = orderListResult;
            showOrderList();
        }
    }

    @Override
    public void onCouponListLoaded(List<DrawBean.TurntableCouponBean> couponListResult) {
        // A null result changes nothing, so the previous coupons stay on screen.
        if (couponListResult != null) {
            couponList = couponListResult;
            showCouponList();
        }
    }

    @Override
    public void onCommonFailed(String code, String msg) {

    }
}
