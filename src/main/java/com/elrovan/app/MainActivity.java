/*
 * Hosts the app's three-tab screen and runs its membership, payment, lottery and self-update flows
 * through MainPresenter, which calls back into the MainView methods here. Background work and
 * presenter results meet in the handler. The payment thread posts its result as message 1, the APK
 * download posts progress as 100 and completion as 200, and a successful login posts 300. Each
 * resume asks the presenter for an update check. A user change re-uploads device info, which logs
 * in, and then asks which VIP window to show. That window type is kept in vipTag and decides which
 * dialog onVipList builds. A chosen price then flows through pay, createOrder and onOrder into the
 * payment SDK.
 */
package com.elrovan.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import presenters.MainPresenter;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.fusion.app.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.elrovan.app.activity.VipActivity;
import com.elrovan.app.bean.LoginBean;
import com.elrovan.app.bean.OderBean;
import com.elrovan.app.bean.UpdateBean;
import com.elrovan.app.bean.VipBean;
import com.elrovan.app.bean.fixImage.FreeBean;
import com.elrovan.app.bean.turntable.TurntableBean;
import com.elrovan.app.fragment.EffectsFragment;
import com.elrovan.app.fragment.FaceFragment;
import com.elrovan.app.fragment.MineFragment;
import com.elrovan.app.weight.VipDiscountDialog;
import com.elrovan.app.weight.VipPriceDialog;

import g4.AppKeys;
import util.ApkDownloader;
import util.AppUtils;
import util.TaskExecutor;
import util.ToastUtils;
import util.UserManager;

import app.dialog.LuckDialog;
import app.dialog.MessageDialog;
import app.dialog.SingleVipDialog;
import app.dialog.UpdateDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import floating.FlagStore;
import floatmode.FloatLayoutMode;
import floatmode.ShowMode;
import floatcallback.FloatCallback;
import log.Logger;
import payment.AuthResult;
import views.MainView;
import payment.PayResult;

/**
 * Acts as the presenter's view, as the bottom navigation listener and as the APK download
 * listener; the download runs on a TaskExecutor thread, so its progress is relayed through
 * handler.
 */
public class MainActivity extends BaseActivity<MainPresenter> implements MainView, BottomNavigationView.OnNavigationItemSelectedListener, ApkDownloader.DownloadListener {
    @BindView(R.id.nav_btn)
    public BottomNavigationView nav_btn;
    /**
     * The three tab fragments are created once in initFragments and are then only shown or hidden,
     * so each keeps its state while another tab is visible.
     */
    public Fragment faceFragment;
    public Fragment effectsFragment;
    public Fragment mineFragment;
    /**
     * Replaced on every update check, and updated by handler messages 100 and 200 while a download
     * runs.
     */
    public UpdateDialog updateDialog;
    /**
     * These purchase dialogs are kept in fields so that a successful payment (handler message 1)
     * can dismiss whichever of them is open.
     */
    public VipDiscountDialog vipDiscountDialog;
    public VipPriceDialog vipPriceDialog;
    public SingleVipDialog singleVipDialog;
    public LuckDialog turntableDialog;
    /**
     * Set to 1 only when a purchase starts from the single VIP dialog; onVipSuccess reads it once,
     * resets it to 0 and chains a draw-count request after its dialog closes.
     */
    public int isVipPay = 0;
    /**
     * Window type reported by onShowVipWindow; onVipList switches on it, with "0", "1" and "2"
     * picking the price list, the discount dialog or the single-offer dialog.
     */
    public String vipTag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
    @Override
    public void initView() {

    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public void initFragments() {
        faceFragment = new FaceFragment();
        effectsFragment = new EffectsFragment();
        mineFragment = new MineFragment();
        nav_btn.setOnNavigationItemSelectedListener(this);
        nav_btn.setSelectedItemId(R.id.face);
        // Clearing the tint makes the selected and unselected mipmaps draw in their own colours
        // rather than a tint colour.
        nav_btn.setItemIconTintList(null);
        nav_btn.setItemBackground(null);

        // All three fragments are added to the same container up front and two are hidden, so a
        // tab switch only toggles visibility instead of recreating a fragment.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.ft_container, faceFragment)
                .add(R.id.ft_container, effectsFragment)
                .add(R.id.ft_container, mineFragment)
                .hide(effectsFragment)
                .hide(mineFragment).commit();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every icon is reset first so that only the tapped item ends up with its selected icon;
        // returning true lets the view mark that item as selected.
        resetNavIcons();
        switch (item.getItemId()) {
            case R.id.face:
                getSupportFragmentManager().beginTransaction().show(faceFragment).hide(effectsFragment).hide(mineFragment).commit();
                item.setIcon(R.mipmap.selected_face);
                break;
            case R.id.effects:
                getSupportFragmentManager().beginTransaction().hide(faceFragment).show(effectsFragment).hide(mineFragment).commit();
                item.setIcon(R.mipmap.selected_vfx);
                break;
            case R.id.mine:
                getSupportFragmentManager().beginTransaction().hide(faceFragment).hide(effectsFragment).show(mineFragment).commit();
                item.setIcon(R.mipmap.selected_mine);
                break;
        }
        return true;
    }

    /**
     * 重置所有导航栏图标为默认状态
     */
    public final void resetNavIcons() {
        MenuItem face = nav_btn.getMenu().findItem(R.id.face);
        MenuItem effects = nav_btn.getMenu().findItem(R.id.effects);
        MenuItem mine = nav_btn.getMenu().findItem(R.id.mine);
        face.setIcon(R.mipmap.unselected_face);
        effects.setIcon(R.mipmap.unselected_vfx);
        mine.setIcon(R.mipmap.unselected_mine);
    }

    /**
     * Bound to the looper of the thread that constructs the activity, so results posted from the
     * payment and download threads are handled on the main thread, where the dialogs can be
     * touched.
     */
    public Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Payment result sent from onOrder's worker thread; the map is the raw result of
                // PayTask.payV2.
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success, every purchase dialog that may be open and the "live" VIP
                        // float window are closed, then user info and the VIP list are reloaded so
                        // the new membership is picked up.
                        if (vipDiscountDialog != null) {
                            vipDiscountDialog.dismiss();
                        }
                        if (vipPriceDialog != null) {
                            vipPriceDialog.dismiss();
                        }
                        if (singleVipDialog != null) {
                            singleVipDialog.dismiss();
                        }
                        if (FlagStore.isShowing("live")) {
                            FlagStore.dismiss("live");
                        }
                        presenter.getUserInfo();
                        presenter.getVipList();
                    } else {
                        // Any other status counts as a failure: the whole result is reported as a
                        // vip_failed event and a failure dialog is shown.
                        AppUtils.reportEvent(getApplicationContext(),"vip_failed",payResult.toString());
                        new MessageDialog(MainActivity.this, "支付失败，请重新支付", "支付失败", R.mipmap.alipay_failed).show();
                    }
                    break;
                }
                case 2: {
                    new AuthResult((Map<String, String>) msg.obj, true).getResult();
                    break;
                }
                // Download percentage from 0 to 100, computed in onDownloadProgress and written
                // both to the progress bar and to its label.
                case 100: {
                    int progress = (int) msg.obj;
                    updateDialog.setProgress(progress);
                    updateDialog.setProgressText(progress);
                    break;
                }
                // Sent by onDownloadComplete just before installApk runs, to switch the dialog to
                // its finished view.
                case 200: {
                    updateDialog.showUpdateView();
                    break;
                }
                // Posted by onLogin once the user info is stored: refreshes the free-use counts
                // and, when AppUtils.getPackageId(1) returns a non-empty id, asks the server to
                // activate that package.
                case 300: {
                    presenter.getFreeCount();
                    String vipID = AppUtils.getPackageId(1);
                    if (!TextUtils.isEmpty(vipID)) {
                        Map<String, Object> param = new HashMap<>();
                        param.put("packageId", vipID);
                        presenter.activatePackage(param);
                    }
                    break;
                }
                case 1001: {
                    // Any further queued 1001 messages are dropped, so a burst of them leads to a
                    // single VIP check.
                    handler.removeMessages(1001);
                    AppUtils.isVip();
                    break;
                }
            }
        }
    };

    @Override
    public void onLogin(LoginBean data) {
        Logger.log("login---" + GsonUtils.toJson(data));
        if (data != null) {
            // The whole login response is cached as JSON under KEY_USER_INFO. The follow-up
            // requests are then queued as message 300 rather than called directly. A null response
            // stores nothing and triggers no follow-up.
            SPUtils.getInstance().put(AppKeys.KEY_USER_INFO, GsonUtils.toJson(data));
            data.isMember();
            Message message = Message.obtain();
            message.what = 300;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onVipList(VipBean data) {
        if (data != null) {
            List<VipBean.VipPriceVosBean> vipPriceVos = data.getVipPriceVos();
            // vipTag is set by onShowVipWindow, which is what requests this list; each case builds
            // at most one dialog.
            switch (vipTag) {
                // "0": non-members get the full price list, and picking a price starts payment.
                case "0":
                    if (!AppUtils.isVip()) {
                        vipPriceDialog = new VipPriceDialog(this, data.getVipPriceVos());
                        vipPriceDialog.show();
                        vipPriceDialog.setOnPriceSelectedListener(new VipPriceDialog.OnPriceSelectedListener() {
                            @Override
                            public void onSelected(int vipID) {
                                showLoading();
                                pay(vipID);
                            }
                        });
                    }
                    break;
                // "1": non-members see only the first price entry marked disposable. The inner
                // break ends the loop, not the switch. With entries [monthly, disposable A,
                // disposable B], only A is shown.
                case "1":
                    if (!AppUtils.isVip()) {
                        for (VipBean.VipPriceVosBean vipPriceVo : vipPriceVos) {
                            Logger.log("vip----"+vipPriceVo.isDisposable());
                            if (vipPriceVo.isDisposable()) {
                                vipDiscountDialog = new VipDiscountDialog(this, vipPriceVo);
                                vipDiscountDialog.show();
                                vipDiscountDialog.setOnDiscountSelectedListener(new VipDiscountDialog.OnDiscountSelectedListener() {
                                    @Override
                                    public void onSelected(int vipID) {
                                        showLoading();
                                        pay(vipID);
                                    }
                                });
                                break;
                            }
                        }
                    }
                    break;
                // "2": the first disposable entry is offered whether or not the user is already a
                // member, and the draw count is requested in every case, even when no entry
                // matched.
                case "2":
                    for (VipBean.VipPriceVosBean vipPriceVo : vipPriceVos) {
                        Logger.log("vip----"+vipPriceVo.isDisposable());
                        if (vipPriceVo.isDisposable()) {
                            singleVipDialog = new SingleVipDialog(this, vipPriceVo);
                            singleVipDialog.show();
                            singleVipDialog.setOnVipSelectedListener(new SingleVipDialog.OnVipSelectedListener() {
                                @Override
                                public void onSelected(int vipID) {
                                    isVipPay = 1;
                                    showLoading();
                                    pay(vipID);
                                }
                            });
                            break;
                        }
                    }
                    presenter.getDrawCount();
                    break;
            }

        }
    }

    @Override
    public void showTurntable(List<TurntableBean> turnList) {
        // Ends the loading started by the draw-count or turntable request even when the list is
        // null, in which case no dialog appears.
        hideLoading();
        if (turnList != null) {
            turntableDialog = new LuckDialog(this, turnList);
            turntableDialog.show();
        }
    }

    @Override
    public void onOrder(OderBean data) {
        hideLoading();
        // Without a trade string there is nothing to pay, so the flow stops with a toast.
        if (data.getTrademsg() == null) {
            ToastUtils.show(this, "未获取到订单");
            return;
        }
        // payV2 blocks until the payment UI returns, so it runs on TaskExecutor and hands its
        // result map back to the main thread as message 1.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MainActivity.this);
                Map<String, String> result = alipay.payV2(data.getTrademsg(), true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onUpdate(UpdateBean data) {
        // Each resume checks again: the dialog of the last check is closed first.
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        updateDialog = new UpdateDialog(MainActivity.this);
        int versionCode = com.blankj.utilcode.util.AppUtils.getAppVersionCode();
        // A local version code at or above the server's version means no update. In that case a
        // non-member gets the isJupmVip preference set once, and later checks skip this because
        // the flag stays true.
        if (versionCode >= data.getVersion()) {
            if (!SPUtils.getInstance().getBoolean("isJupmVip", false)) {
                if (!AppUtils.isVip()) {
                    SPUtils.getInstance().put("isJupmVip", true);
                }
            }
        } else {
            // An isForce of 1 makes the update mandatory; any other value lets the user cancel.
            if (data.getIsForce() == 1) {
                updateDialog.setForceUpdate(true);
            } else {
                updateDialog.setForceUpdate(false);
            }
            // The release notes arrive as HTML and are flattened to plain text for the dialog.
            updateDialog.setContent(String.valueOf(Html.fromHtml(data.getAppendInformation(), Html.FROM_HTML_MODE_LEGACY)));
            updateDialog.setVersion("v" + data.getVersionCode());
            updateDialog.setListener(new UpdateDialog.UpdateListener() {
                @Override
                public void onUpdate() {
                    // The download runs on TaskExecutor and reports back to this activity through
                    // onDownloadProgress and onDownloadComplete.
                    ApkDownloader downloader = new ApkDownloader(MainActivity.this);
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            downloader.download(data.getFileUrl(), MainActivity.this);
                        }
                    });
                }

                @Override
                public void onCancel() {
                    updateDialog.dismiss();
                }
            });
            // Back is swallowed so the dialog can only be left through its own buttons, even for
            // an optional update.
            updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            return true;
                        default:
                            return false;
                    }
                }
            });
            updateDialog.show();
        }
    }

    @Override
    public void onVipSuccess(LoginBean data) {
        AppUtils.reportEvent(getApplicationContext(),"vip_success",data.getMemberExpirationTime());

        // The refreshed member record replaces the cached user info, and its expiry date is
        // formatted for the success message.
        SPUtils.getInstance().put(AppKeys.KEY_USER_INFO, GsonUtils.toJson(data));
        String vipTime = AppUtils.formatDate(data.getMemberExpirationTime());

        // The 2099-09-09 expiry is shown as the permanent-member label instead of as a date.
        if (vipTime.equals("2099-09-09")) {
            vipTime = "永久会员";
        } else {
            vipTime = AppUtils.formatDate(data.getMemberExpirationTime());
        }
        final MessageDialog dialog = new MessageDialog(MainActivity.this, "恭喜您成为会员，有效期至：" + vipTime, "支付成功", R.mipmap.alipay_success);
        dialog.setButtonText("立即抽奖");
        dialog.show();
        // Only purchases from the single VIP dialog lead on to the lottery: closing the dialog
        // requests the draw count, which can open the draw float window and the turntable.
        if (isVipPay == 1) {
            isVipPay = 0;
            dialog.setDismissListener(new MessageDialog.DismissListener() {
                @Override
                public void onDismiss() {
                    showLoading();
                    presenter.getDrawCount();
                }
            });
        }
    }

    @Override
    public void onDownloadProgress(int progress, int fullLength) {
        // The product is computed as a long because progress times 100 would overflow an int past
        // about 21 MB; for example, 512000 of 2048000 bytes gives 25.
        int prog = (int) ((long) progress * 100 / fullLength);
        Message message = Message.obtain();
        message.what = 100;
        message.obj = prog;
        handler.sendMessage(message);
        Logger.log("ThreadPoolManager---" + prog);
    }

    @Override
    public void onDownloadComplete() {
        Logger.log("ThreadPoolManager---" + "onDownloadComplete");
        // Message 200 is queued before installApk starts the installer, so the dialog switches to
        // its finished view when the handler runs.
        Message message = Message.obtain();
        message.what = 200;
        handler.sendMessage(message);
        installApk();
    }

    @Override
    public void onDrawCount(Object object) {
        if (object != null) {
            // The count is cast from Double and truncated, so 3.0 becomes 3; any other type throws
            // ClassCastException.
            Integer count = ((Double) object).intValue();
            // With draws left, the float window is shown on the UI thread and the turntable list
            // is fetched, and showTurntable ends the loading; with none, the loading ends here.
            if (count > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDrawFloatWindow(count);
                    }
                });
                presenter.getTurntableList();
            } else {
                hideLoading();
            }
        }
    }

    @Override
    public void onFree(FreeBean data) {
        Logger.log("onFree--" + GsonUtils.toJson(data));
        if (data != null) {
            // Stores the no-ad and ad free-use counts in UserManager for the rest of the app.
            UserManager.getInstance().setFreeCount(data.getNumNoAd(), data.getNumAd());
        }
    }

    @Override
    public void onShowVipWindow(Object object) {
        Logger.log("onShowVipWindow--" + GsonUtils.toJson(object));
        if (object != null) {
            // The returned window type is kept for onVipList, which runs when the VIP list
            // requested here arrives.
            vipTag = object.toString();
            presenter.getVipList();
        }
    }

    @Override
    public void onCommonError(String error) {
        // Both failure callbacks end the loading indicator, so a request started with showLoading
        // does not leave it spinning.
        hideLoading();
        Logger.log("onCommonError---" + error);
    }

    @Override
    public void onCommonFailed(String code, String msg) {
        hideLoading();
        Logger.log("onCommonFailed---" + code + "--" + msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the update dialog from outliving the activity's window.
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
    }

    @Override
    public void onUserChanged() {
        // A user change re-runs login with fresh device info, closes the VIP float window for
        // members or shows it for others, and then asks which VIP window type to use.
        uploadDeviceInfo();
        if (AppUtils.isVip()) {
            if (FlagStore.isShowing("live")) {
                FlagStore.dismiss("live");
            }
        } else {
            showVipFloatWindow();
        }
        presenter.getVipWindowType();
    }

    /**
     * Time in milliseconds of the last back press that showed the exit hint; the starting value of
     * 0 makes the first press always show it.
     */
    public long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is skipped for back, so back never finishes the activity directly; exiting goes
        // only through exitApp.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    public final void exitApp() {
        // Two presses within 2000 ms exit. A press at 10000 shows the hint and one at 11500 exits,
        // while one at 12500 would show the hint again and restart the window. Exiting finishes
        // the activity and then ends the process with System.exit(0).
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.show(this, "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Map<String, Object> param = new HashMap<>();
        param.put("channle", AppUtils.getChannel());
        presenter.checkUpdate(param);
    }

    public final void installApk() {
        AppUtils.reportEvent(getApplicationContext(),"install_click",com.blankj.utilcode.util.AppUtils.getAppVersionName()+"_"+AppUtils.getChannel());
        // The APK is expected in the app's private files directory under ApkDownloader.APK_NAME;
        // if it is absent, the install stops with a toast.
        File file = getFileStreamPath(ApkDownloader.APK_NAME);
        if (!file.exists()) {
            ToastUtils.show(MainActivity.this, "xxxxxxxxxxxx");
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared for this package with the .provider
        // suffix, or getUriForFile throws.
        Uri apkUri = FileProvider.getUriForFile(MainActivity.this, getApplicationContext().getPackageName() + ".provider", file);
        //对目标应用临时授权该Uri所代表的文件
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        ActivityUtils.startActivity(install);
    }

    public void pay(int vipID) {
        showLoading();
        // Each purchase sends the channel, the chosen price id as goodsId, and payTerrace 0 to
        // createOrder, whose result comes back through onOrder.
        Map<String, Object> param = new HashMap<>();
        param.put("channel", AppUtils.getChannel());
        param.put("goodsId", vipID);
        param.put("payTerrace", 0);
        presenter.createOrder(param);
    }

    /**
     * 开通vip提醒悬浮窗
     */
    public void showVipFloatWindow() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // Anchored at the bottom-right with a vertical offset of minus a quarter of the screen
        // height, for example -600 on a 2400-pixel screen.
        FlagStore
                .with(this)
                .setLayout(R.layout.float_vip)
                .setShowPattern(ShowMode.CURRENT_ACTIVITY)
                .setSidePattern(FloatLayoutMode.RESULT_HORIZONTAL)
                .setGravity(Gravity.END | Gravity.BOTTOM, 0, -(height / 4))
                .setTag("live")
                .setDragEnable(true)
                .hasEditText(false)
                .setMatchParent(false, false)
                .registerCallbacks(new FloatCallback() {
                    @Override
                    public void onCreated(boolean show, String msg, View view) {
                        // The callback may report no view, in which case no click handlers are
                        // wired.
                        if (view == null) {
                            return;
                        }
                        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (FlagStore.isShowing("live")) {
                                    FlagStore.dismiss("live");
                                }
                            }
                        });

                        // Tapping the badge opens VipActivity; the close icon only dismisses the
                        // window.
                        view.findViewById(R.id.iv_vip).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityUtils.startActivity(VipActivity.class);
                            }
                        });
                    }

                    @Override
                    public void onTouch(View view, MotionEvent event) {
                    }

                    @Override
                    public void onDrag(View view, MotionEvent event) {
                    }

                    @Override
                    public void onDragEnd(View view) {
                    }

                    @Override
                    public void onHide(View view) {
                    }

                    @Override
                    public void onShow(View view) {
                    }

                    @Override
                    public void dismiss() {
                    }
                })
                .show();
    }

    /**
     * 抽奖次数提醒悬浮窗
     */
    public void showDrawFloatWindow(int count) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        FlagStore
                .with(this)
                .setLayout(R.layout.float_vip2)
                .setShowPattern(ShowMode.CURRENT_ACTIVITY)
                .setSidePattern(FloatLayoutMode.RESULT_HORIZONTAL)
                .setGravity(Gravity.END | Gravity.BOTTOM, 0, -(height / 4))
                .setTag("draw")
                .setDragEnable(true)
                .hasEditText(false)
                .setMatchParent(false, false)
                .registerCallbacks(new FloatCallback() {
                    @Override
                    public void onCreated(boolean show, String msg, View view) {
                        if (view == null) {
                            return;
                        }
                        TextView tv_count = view.findViewById(R.id.tv_count);
                        // Shows the count captured from onDrawCount.
                        tv_count.setText("" + count);

                        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (FlagStore.isShowing("draw")) {
                                    FlagStore.dismiss("draw");
                                }
                            }
                        });

                        view.findViewById(R.id.ll_zp).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opening the wheel reloads the turntable list; showTurntable then
                                // ends the loading and shows the dialog.
                                showLoading();
                                presenter.getTurntableList();
                            }
                        });
                    }

                    @Override
                    public void onTouch(View view, MotionEvent event) {
                    }

                    @Override
                    public void onDrag(View view, MotionEvent event) {
                    }

                    @Override
                    public void onDragEnd(View view) {
                    }

                    @Override
                    public void onHide(View view) {
                    }

                    @Override
                    public void onShow(View view) {
                    }

                    @Override
                    public void dismiss() {
                    }
                })
                .show();
    }

    public void uploadDeviceInfo() {
        Map<String, Object> param = new HashMap<>();
        param.put("channel", AppUtils.getChannel());
        param.put("userDeviceInfo", AppUtils.getDeviceInfo());
        Logger.log("devices--" + GsonUtils.toJson(param));
        // Login also carries the device registration: channel and device info go to
        // presenter.login, and the answer arrives in onLogin.
        presenter.login(param);
    }
}
