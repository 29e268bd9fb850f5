/*
 * Shows templates one per page in a vertically snapping list and turns a choice into a make
 * request. The input is either the photo list (RecordsBeanList with position) or a gif record list
 * (RecordsBeanList2 with position2, an effect id); initView reads the extras and starts background
 * video downloads, and initData then builds the matching adapter, so initView must run first. A
 * choice passes VIP, free-count or rewarded-ad checks, then a storage permission request; on grant
 * the chosen url and id go to SPUtils and AllPhotoActivity starts. rewardGranted lets onResume
 * repeat the permission request for an ad-backed choice.
 */
package com.elrovan.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.fusion.app.R;
import com.elrovan.app.BaseActivity;
import com.elrovan.app.BaseApplication;
import com.elrovan.app.adapter.SelectPhotoAdapter;
import com.elrovan.app.adapter.SelectPhotoAdapter2;
import com.elrovan.app.bean.v2.ImgEffectVoBean;
import com.elrovan.app.bean.v2.RecordsBean;
import com.elrovan.app.bean.v2.TopBannerChildBean;
import com.tbruyelle.rxpermissions2.RxPermissions;

import presenters.BasePresenter;

import util.AppUtils;
import util.TaskExecutor;
import util.UserManager;
import g4.UserManager2;

import app.dialog.AgreementDialog;
import app.dialog.MakeFailedDialog;
import app.dialog.MakePhoneDialog;

import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import log.Logger;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import x3.AdBannerHelper;

public class SelectPhotoActivity extends BaseActivity {

    public SelectPhotoAdapter adapter;

    public SelectPhotoAdapter2 adapter2;

    @BindView(R.id.recycler)
    public RecyclerView recycler;

    public List<TopBannerChildBean.PageBean.RecordsBean> bannerRecords; // 写真列表数据


    /**
     * Only one of selectedBanner and selectedRecord is set here, since only one adapter is built;
     * requestStoragePermission reads selectedBanner first and falls back to selectedRecord.
     */
    public TopBannerChildBean.PageBean.RecordsBean selectedBanner; // 记录点击 banner

    public List<RecordsBean> recordList;    // gif 写真动图数据

    public RecordsBean selectedRecord; // 记录点击 gif 写真 vo


    /**
     * Holds the effect id from position2 until initView turns it into an index in the filtered
     * recordList.
     */
    public int initialIndex; // 记录当前 gif 写真动图位置

    public int position; // 记录写真列表页面动图位置

    /**
     * Set to 1 by the ad callbacks and reset to 0 after permission is granted and AllPhotoActivity
     * is opened, or while a refusal is shown (去开启 sets it back). While it is 1, onResume starts
     * the permission request again.
     */
    public int rewardGranted = 0;  // 激励广告观看完标志 0 未观看 1 已观看

    // 判断是否有 VO 的谓词
    public static boolean hasImgEffect(RecordsBean record) {
        // initView drops records without an ImgEffectVo, so the later getImgEffectVo() calls in
        // this class find an object.
        return record.getImgEffectVo() != null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_photo;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * 根据不同来源展示不同内容
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void initData() {
        // bannerRecords is set in initView, so this choice needs initView to have run. A null
        // list, meaning no RecordsBeanList extra, selects the gif record path.
        if (bannerRecords != null) {
            // 来自写真列表(PhotoListAdapter)的处理逻辑
            setupBannerList();
        } else {
            // 需要判断VO的情况
            setupRecordList();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void initView() {
        //判断是否需要弹窗
        if (AppUtils.shouldShowDialog(this)) {
            MakePhoneDialog dialog = new MakePhoneDialog(SelectPhotoActivity.this);
            dialog.show();
            // The time the dialog was shown is saved under last_dialog_time.
            long current = Calendar.getInstance().getTimeInMillis();
            SPUtils.getInstance().put("last_dialog_time", current);
        }


        // 来自写真列表的参数
        bannerRecords = getIntent().getParcelableArrayListExtra("RecordsBeanList");


        // gif写真动图参数
        recordList = getIntent().getParcelableArrayListExtra("RecordsBeanList2");
        //点击哪个动图id
        initialIndex = getIntent().getIntExtra("position2", -1);
        //写真列表页面点击位置
        position = getIntent().getIntExtra("position", -1);

        // 过滤无 VO 的数据，并把点击的动图id换成列表中的位置
        if (recordList != null) {
            // Filtering comes first so the index found below matches the positions adapter2 will
            // show. Example: position2 = 57 and filtered ids 12, 57, 80 give initialIndex 1.
            // Streams need API level 24, which the RequiresApi annotation declares.
            recordList = recordList.stream()
                    .filter(SelectPhotoActivity::hasImgEffect)
                    .collect(Collectors.toList());

            // selectedId keeps the original id because initialIndex is overwritten inside the
            // loop.
            int selectedId = initialIndex;

            for (int i = 0; i < recordList.size(); i++) {

                final ImgEffectVoBean imgEffectVo = recordList.get(i).getImgEffectVo();

                if (imgEffectVo.getImgEffectId() == selectedId) {
                    initialIndex = i;
                }

                // 检查缓存里是否已经存放了该套写真动图


                if (!BaseApplication.getVideoFileMap().containsKey(imgEffectVo.getImgEffectId() + "") && imgEffectVo.getVideoUrl() != null) {


                    // Each uncached video with a url is fetched on TaskExecutor and stored under
                    // its effect id as a string, the same key form PhotoListActivity uses. Nothing
                    // here waits for these tasks.
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {

                            String fileName = AppUtils.downloadVideo(imgEffectVo.getImgEffectId() + "", imgEffectVo.getVideoUrl());
                            BaseApplication.videoFileMap.put(imgEffectVo.getImgEffectId() + "", fileName);


                        }
                    });
                }
            }


        }


        if (bannerRecords != null) {

            for (TopBannerChildBean.PageBean.RecordsBean banner : bannerRecords) {
                // 检查缓存里是否已经存放了该套写真动图
                if (!BaseApplication.getVideoFileMap().containsKey(banner.getImgEffectId() + "") && banner.getVideoUrl() != null) {


                    // Same prefetch for the photo-list records, keyed by getImgEffectId().
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {

                            String fileName = AppUtils.downloadVideo(banner.getImgEffectId() + "", banner.getVideoUrl());
                            BaseApplication.videoFileMap.put(banner.getImgEffectId() + "", fileName);


                        }
                    });
                }
            }

        }


    }

    // 来自写真列表的逻辑
    public void setupBannerList() {
        adapter = new SelectPhotoAdapter(bannerRecords, this);
        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // 添加分页滑动效果
        SnapHelper snapHelper = new PagerSnapHelper();
        // PagerSnapHelper makes each fling settle on one whole item, so the list pages one
        // template at a time.
        snapHelper.attachToRecyclerView(recycler);

        recycler.setAdapter(adapter);

        // 定位到初始位置
        recycler.scrollToPosition(position);

        // 设置监听器
        adapter.setListener(new SelectPhotoAdapter.OnPhotoActionListener() {
            @Override
            public void onSelect(View view, TopBannerChildBean.PageBean.RecordsBean obj, int position) {

                // The title is recorded before any check, so it is set even when the user is sent
                // to VipActivity.
                UserManager2.getInstance().setTemplateTitle(obj.getTitle());

                if (!AppUtils.isVip()) {
                    // Non-VIP users go to VipActivity and nothing is selected.
                    ActivityUtils.startActivity(VipActivity.class);

                } else {

                    selectedBanner = obj;
                    // makeType records how the make is paid for: -1 for VIP, 0 for a free use, 1
                    // for a rewarded ad.
                    UserManager2.getInstance().setMakeType(-1);
                    requestStoragePermission();
                }
            }

            @Override
            public void onFreeTrial(View view, TopBannerChildBean.PageBean.RecordsBean obj, int position) {

                UserManager2.getInstance().setTemplateTitle(obj.getTitle());

                selectedBanner = obj;


                // Free uses come before ads: with a free count of 1 and an ad count of 3 the free
                // path runs. If both counts are 0, the tap only stores the title and selection.
                if (UserManager.getInstance().getFreeCount() > 0) {


                    UserManager2.getInstance().setMakeType(0);

                    requestStoragePermission();

                } else if (UserManager.getInstance().getAdCount() > 0) {


                    UserManager2.getInstance().setMakeType(1);

                    showLoading();

                    // A new helper is built per tap; the loading view stays up until the video is
                    // cached or the reward is verified.
                    AdBannerHelper helper = new AdBannerHelper(SelectPhotoActivity.this);

                    helper.load();

                    helper.setAdListener(new AdBannerHelper.AdListener() {
                        // A verified reward sets the flag and asks for permission right away; on
                        // grant the flag returns to 0.
                        @Override
                        public void onRewardVerify() {
                            rewardGranted = 1;
                            hideLoading();
                            requestStoragePermission();

                        }

                        // A click on the ad only sets the flag, so the permission request happens
                        // in onResume when the user comes back.
                        @Override
                        public void onClick() {
                            rewardGranted = 1;
                        }

                        @Override
                        public void onRewardVideoCached() {
                            // A cached video only hides the loading view; the flow continues after
                            // onRewardVerify.
                            hideLoading();
                        }

                    });

                }

            }
        });


    }

    // 来自gif写真动图的逻辑
    public void setupRecordList() {
        adapter2 = new SelectPhotoAdapter2(recordList, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);

        // 添加分页滑动效果
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recycler);

        recycler.setAdapter(adapter2);

        // 定位到初始位置
        recycler.scrollToPosition(initialIndex);

        recycler.setNestedScrollingEnabled(false);

        // 设置监听器
        adapter2.setListener(new SelectPhotoAdapter2.OnItemClickListener() {
            // Same free and ad flow as onFreeTrial in setupBannerList, applied to selectedRecord
            // and the title from its ImgEffectVo.
            @Override
            public void onFreeClick(View view, RecordsBean record, int position) {


                UserManager2.getInstance().setTemplateTitle(record.getImgEffectVo().getTitle());
                selectedRecord = record;


                if (UserManager.getInstance().getFreeCount() > 0) {


                    UserManager2.getInstance().setMakeType(0);

                    requestStoragePermission();

                } else if (UserManager.getInstance().getAdCount() > 0) {


                    UserManager2.getInstance().setMakeType(1);

                    showLoading();

                    AdBannerHelper helper = new AdBannerHelper(SelectPhotoActivity.this);

                    helper.load();

                    helper.setAdListener(new AdBannerHelper.AdListener() {
                        @Override
                        public void onRewardVerify() {
                            rewardGranted = 1;
                            hideLoading();
                            requestStoragePermission();

                        }

                        @Override
                        public void onClick() {
                            rewardGranted = 1;
                        }

                        @Override
                        public void onRewardVideoCached() {
                            hideLoading();
                        }

                    });

                }

            }

            // Same VIP rule as onSelect in setupBannerList, with makeType -1.
            @Override
            public void onSelectClick(View view, RecordsBean record, int position) {

                UserManager2.getInstance().setTemplateTitle(record.getImgEffectVo().getTitle());

                if (!AppUtils.isVip()) {
                    ActivityUtils.startActivity(VipActivity.class);

                } else {

                    selectedRecord = record;
                    UserManager2.getInstance().setMakeType(-1);
                    requestStoragePermission();
                }

            }
        });

    }

    public void requestStoragePermission() {
        // request emits a single Boolean, true only when both storage permissions are granted.
        RxPermissions rxPermissions = new RxPermissions(this); // 传入当前的 Activity 实例

        // 申请读取和写入存储的权限
        rxPermissions.request(
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        Logger.log("RxPermissions---onSubscribe");
                    }

                    @Override
                    public void onNext(@NonNull Boolean allGranted) {
                        if (allGranted) {
                            // selectedBanner is set only on the photo-list path; otherwise
                            // selectedRecord from the gif path is used.
                            if (selectedBanner != null) {

                                // The gif url is stored if present, else the template url; an
                                // empty gif url stores getTemplateUrl() under url.
                                if (TextUtils.isEmpty(selectedBanner.getBannerImgGif())) {
                                    SPUtils.getInstance().put("url", selectedBanner.getTemplateUrl());
                                } else {
                                    SPUtils.getInstance().put("url", selectedBanner.getBannerImgGif());
                                }

                                SPUtils.getInstance().put("id", selectedBanner.getImgEffectId());
                            } else {

                                if (TextUtils.isEmpty(selectedRecord.getImgEffectVo().getBannerImgGif())) {
                                    SPUtils.getInstance().put("url", selectedRecord.getImgEffectVo().getTemplateUrl());
                                } else {
                                    SPUtils.getInstance().put("url", selectedRecord.getImgEffectVo().getBannerImgGif());

                                }

                                SPUtils.getInstance().put("id", selectedRecord.getImgEffectVo().getImgEffectId());
                            }
                            // AllPhotoActivity starts only after url and id are saved.
                            ActivityUtils.startActivity(AllPhotoActivity.class);

                            // Clearing the flag after the grant stops onResume from asking again
                            // when the user returns.
                            rewardGranted = 0;

                        } else {
                            // A refusal pauses an ad flow: onResume asks again only after the
                            // user chose to open the settings.
                            int granted = rewardGranted;
                            rewardGranted = 0;
                            AgreementDialog agreementDialog = new AgreementDialog(SelectPhotoActivity.this);
                            agreementDialog.setOutsideCancelable(false);
                            agreementDialog.setStyle(0);
                            agreementDialog.setBackCancelable(false);
                            agreementDialog.setTitleText("权限请求");
                            agreementDialog.setContentText("权限已被拒绝，未开启权限将无法使用功能，是否前往系统设置开启权限");
                            agreementDialog.setConfirmText("去开启");
                            agreementDialog.setCancelText("不同意就退出").setAgreementListener(new AgreementDialog.AgreementListener() {
                                @Override
                                public void onConfirm() {

                                    agreementDialog.dismiss();
                                    // granted holds the flag from before the refusal.
                                    rewardGranted = granted;

                                    // 跳转系统设置开启权限

                                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    // Opens this app's system details page, addressed by its
                                    // package name.
                                    Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, 207);


                                }

                                @Override
                                public void onCancel() {
                                    // Cancel only closes the dialog; the flag stays 0 and the
                                    // choice is dropped.
                                    agreementDialog.dismiss();


                                }
                            }).show();

                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors are only logged; the screen stays as it was.
                        Logger.log("RxPermissions---onError");
                    }

                    @Override
                    public void onComplete() {
                        Logger.log("RxPermissions---onComplete");
                    }
                });
    }


    /**
     * Runs on every return to this screen: rows are rebound, a pending make-failure notice is
     * shown, and a flag of 1 restarts the permission request.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();

        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (UserManager2.getInstance().getMakeFailedFlag() == 1) {
            MakeFailedDialog dialog = new MakeFailedDialog(SelectPhotoActivity.this);
            dialog.show();
            // Resetting to 0 keeps the dialog from showing again on the next resume.
            UserManager2.getInstance().setMakeFailedFlag(0);
        }


        if (rewardGranted == 1) {

            requestStoragePermission();
        }


    }


}
