/*
 * Shows the signed-in user's profile screen (nickname, avatar, membership status and bound phone),
 * a banner ad, and a set of rows that open other screens. initView routes each row's clicks to
 * onClick. It sets pull-to-refresh to reload both the user info and the ad, then loads the ad
 * once. Each onResume asks the presenter to load user info. showUserInfo, the MineView callback,
 * caches the received LoginBean as JSON and fills the header views. The bind-phone row reads the
 * stored login info, not the userPhone field, to decide whether a change must be confirmed first.
 */
package com.elrovan.app.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import presenter.MinePresenter;

import app.dialog.ConfirmDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.fusion.app.R;
import com.elrovan.app.activity.AboutActivity;
import com.elrovan.app.activity.BindPhoneActivity;
import com.elrovan.app.activity.CouPonActivity;
import com.elrovan.app.activity.CustomerServiceActivity;
import com.elrovan.app.activity.VipActivity;
import com.elrovan.app.bean.LoginBean;
import com.elrovan.app.weight.ShareDialog;

import contract.MineView;

import g4.AppKeys;
import util.AppUtils;
import util.DoubleClickUtil;
import util.ImageLoader;
import g4.UserManager2;

import x3.AdBannerHelper;

public class MineFragment extends BaseFragment<MinePresenter> implements MineView, View.OnClickListener {

    @BindView(R.id.iv_user_img)
    public ImageView iv_user_img;
    @BindView(R.id.iv_vip)
    public ImageView iv_vip;
    @BindView(R.id.tv_user)
    public TextView tv_user;
    @BindView(R.id.tv_vip_name)
    public TextView tv_vip_name;
    @BindView(R.id.tv_vip_date)
    public TextView tv_vip_date;


    @BindView(R.id.ll_mine_look)
    public LinearLayout ll_mine_look;
    @BindView(R.id.ll_bind_phone)
    public LinearLayout ll_bind_phone;
    @BindView(R.id.ll_share)
    public LinearLayout ll_share;
    @BindView(R.id.ll_about)
    public LinearLayout ll_about;
    @BindView(R.id.ll_CustomerService)
    public LinearLayout ll_CustomerService;
    @BindView(R.id.ll_coupon)
    public LinearLayout ll_coupon;
    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_account)
    public TextView tv_account;

    @BindView(R.id.fl_ad)
    public FrameLayout fl_ad;

    /**
     * Holds the last non-empty phone seen in showUserInfo. It is never cleared when a later
     * LoginBean arrives without a phone.
     */
    public String userPhone;
    /**
     * Created lazily on the first loadAd call and reused by every later refresh.
     */
    public AdBannerHelper adHelper;

    @Override
    public MinePresenter createPresenter() {
        return new MinePresenter();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    public void loadAd() {
        // The container is emptied first so that repeated calls, from initView and from each
        // pull-to-refresh, replace the banner instead of stacking a new one beside it.
        fl_ad.removeAllViews();
        if (adHelper == null) {
            adHelper = new AdBannerHelper(getActivity());
        }
        adHelper.showBanner(fl_ad, 1);
    }

    @Override
    public void initData(Context context) {


    }

    /**
     * Hides the middle four digits of an 11-digit run, so 12345678901 becomes 123****8901. Null or
     * empty input gives an empty string. Text with no such run comes back unchanged.
     */
    public String maskPhone(String s) {
        if (TextUtils.isEmpty(s)) return "";

        // 使用正则表达式替换中间四位为星号
        return s.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    @Override
    public void showUserInfo(LoginBean loginBean) {


        // A null bean changes nothing on screen. Otherwise the bean is written to
        // SharedPreferences under AppKeys.KEY_USER_INFO before any view is updated.
        if (loginBean != null) {

            SPUtils.getInstance().put(AppKeys.KEY_USER_INFO, GsonUtils.toJson(loginBean));
            tv_user.setText(loginBean.getNickName());


            if (loginBean.isMember()) {
                // A member whose formatted expiry equals a fixed sentinel date is shown as a
                // permanent member. Any other member sees the formatted expiry date. Non-members
                // get the sign-up text and no VIP badge.
                if (AppUtils.formatDate(loginBean.getMemberExpirationTime()).equals("2099-09-09")) {
                    tv_vip_date.setText("有效期至:永久会员");
                } else {
                    tv_vip_date.setText("有效期至:" + AppUtils.formatDate(loginBean.getMemberExpirationTime()));
                }

                iv_vip.setVisibility(View.VISIBLE);
                tv_vip_name.setText("查看特权");
            } else {
                tv_vip_date.setText("未开通会员");
                iv_vip.setVisibility(View.GONE);
                tv_vip_name.setText("立即开通");
            }

            // Without a phone, the account line becomes a bind prompt in the highlight colour.
            // With a phone, the number goes to UserManager2 and to userPhone, and only its masked
            // form is displayed.
            if (TextUtils.isEmpty(loginBean.getUserPhone())) {
                tv_account.setText("绑定后同步账户信息");
                tv_account.setTextColor(getResources().getColor(R.color.color_FB2C5E));
            } else {
                UserManager2.getInstance().setUserPhone(loginBean.getUserPhone());
                userPhone = loginBean.getUserPhone();
                tv_account.setText(maskPhone(loginBean.getUserPhone()));
                tv_account.setTextColor(getResources().getColor(R.color.color_C7C7C7));
            }

            // A null avatar leaves whatever image the view already holds.
            if (loginBean.getHeadImg() != null) {
                ImageLoader.loadImage(getContext(), loginBean.getHeadImg(), iv_user_img);

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the about and bind-phone rows pass through DoubleClickUtil. A click it rejects
        // returns without doing anything.
        switch (v.getId()) {
            case R.id.ll_CustomerService:
                ActivityUtils.startActivity(CustomerServiceActivity.class);
                break;
            case R.id.ll_about:
                if (!DoubleClickUtil.isValidClick())
                    return;
                ActivityUtils.startActivity(AboutActivity.class);
                break;
            case R.id.ll_bind_phone:
                if (!DoubleClickUtil.isValidClick())
                    return;
                // If the stored login info already has a phone, a dialog showing it masked must be
                // confirmed before BindPhoneActivity opens, and cancel only dismisses the dialog.
                // With no phone, the screen opens straight away.
                if (!TextUtils.isEmpty(AppUtils.getLoginInfo().getUserPhone())) {
                    ConfirmDialog dialog = new ConfirmDialog(getActivity(), "更换已绑定的手机？", maskPhone(AppUtils.getLoginInfo().getUserPhone()), "确定", "取消");
                    dialog.show();
                    dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            ActivityUtils.startActivity(BindPhoneActivity.class);
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    });
                } else {
                    ActivityUtils.startActivity(BindPhoneActivity.class);
                }


                break;
            case R.id.ll_share:
                ShareDialog shareDialog = new ShareDialog(getActivity());
                shareDialog.show();
                break;
            case R.id.ll_mine_look:
                ActivityUtils.startActivity(VipActivity.class);
                break;
            case R.id.ll_coupon:
                ActivityUtils.startActivity(CouPonActivity.class);
                break;

            default:
                break;
        }
    }

    /**
     * Presenter errors and alerts are ignored, so the screen keeps whatever it last showed.
     */
    @Override
    public void showError(String msg) {

    }

    @Override
    public void showAlert(String code, String msg) {

    }


    @Override
    public void onResume() {
        super.onResume();

        // User info is requested on every resume, not only the first time the fragment is shown.
        presenter.loadUserInfo();
    }

    @Override
    public void initView(View view) {
        ll_bind_phone.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_CustomerService.setOnClickListener(this);
        ll_mine_look.setOnClickListener(this);
        ll_coupon.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadUserInfo();
                loadAd();
                // The spinner is stopped as soon as both loads are started, not when their results
                // arrive.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        loadAd();
    }
}
