/*
 * Shows one banner group's photo templates as a two-column grid, fetched ten at a time through the
 * presenter, and opens a tapped one in SelectPhotoActivity. initView reads the group id, wires the
 * back buttons, the scroll-driven toolbar and the refresh and load-more listeners; initData then
 * asks for page 1. Each response is appended to records, and a handler message rebuilds the
 * adapter over that growing list. Tapping a tile makes sure its effect video is in
 * BaseApplication.videoFileMap before the next screen opens.
 */
package com.elrovan.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import c4.PhotoListPresenter;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fusion.app.R;
import com.elrovan.app.BaseActivity;
import com.elrovan.app.BaseApplication;
import com.elrovan.app.adapter.PhotoListAdapter;
import com.elrovan.app.bean.v2.TopBannerChildBean;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import d4.PhotoListView;

import util.AppUtils;
import util.ImageLoader;
import util.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 写真界面  显示当前模板的所有写真
 **/

public class PhotoListActivity extends BaseActivity<PhotoListPresenter> implements PhotoListView, View.OnClickListener {

    @BindView(R.id.recycler)
    public RecyclerView recyclerView;
    public PhotoListAdapter adapter;
    @BindView(R.id.iv_img)
    public ImageView iv_img;
    @BindView(R.id.ll_back)
    public LinearLayout ll_back;
    @BindView(R.id.ll_left_back)
    public LinearLayout ll_left_back;
    @BindView(R.id.toolbar_name)
    public TextView toolbar_name;
    @BindView(R.id.ll_base_tool)
    public LinearLayout ll_base_tool;
    @BindView(R.id.scroll)
    public NestedScrollView scroll;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout swipeRefreshLayout;
    /**
     * total is the record count from the last response received; pageNum is the page loadData asks
     * for, starting at 1; groupId is -1 when the intent has no bannerId extra.
     */
    public int total, pageNum = 1, groupId;
    /**
     * Every page received is appended to this one list instance, which the adapter shows and the
     * intent to SelectPhotoActivity carries.
     */
    public List<TopBannerChildBean.PageBean.RecordsBean> records = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_list;
    }


    @Override
    public PhotoListPresenter createPresenter() {
        return new PhotoListPresenter();
    }


    @Override
    public void initData() {
        loadData();
    }


    @Override
    public void initView() {
        ll_base_tool.setVisibility(View.GONE); // 初始隐藏 toolbar
        groupId = getIntent().getIntExtra("bannerId", -1);
        ll_back.setOnClickListener(this);
        ll_left_back.setOnClickListener(this);
        // 滑动距离超过工具栏高度时显示工具栏，否则隐藏
        scroll.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            toggleToolbar(v, scrollX, scrollY, oldScrollX, oldScrollY);
        });

        swipeRefreshLayout.setRefreshHeader(new ClassicsHeader(this)); // 设置加载动画

        swipeRefreshLayout.setRefreshFooter(new ClassicsFooter(this));

        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clear before reloading so the page 1 result is not appended after the old rows.
                // The grid is told at once, so it never shows rows that the list no longer holds.
                records.clear();  // 清空旧数据
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                pageNum = 1;  // 重置页码
                loadData();
                // finishRefresh runs right after the request is sent, so the header closes without
                // waiting for the response.
                swipeRefreshLayout.finishRefresh();
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Increase the page before loadData because loadData reads pageNum. For example,
                // after the first page pageNum becomes 2, which asks for records 11 to 20 at a
                // page size of 10. Once the page asked for reaches total, nothing is left after it.
                pageNum++;
                loadData();
                // total comes from the latest response already received. With total 25: pageNum 2
                // gives 20 < 25 and more can load; pageNum 3 gives 30 ≥ 25 and the footer shows no
                // more data.
                if (pageNum * 10 >= total) {
                    swipeRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    swipeRefreshLayout.finishLoadMore();
                }
            }
        });
    }


    /**
     * Shows the toolbar once the scroll offset passes the toolbar's last laid-out height, and
     * hides it again below that. With a height of 120, scrollY 150 shows it and scrollY 80 hides
     * it; the visibility checks skip calls that would change nothing.
     */
    private void toggleToolbar(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int threshold = ll_base_tool.getHeight();   // 滑动距离阈值

        if (scrollY > threshold) {

            if (ll_base_tool.getVisibility() == View.GONE) {
                ll_base_tool.setVisibility(View.VISIBLE);
            }
        } else {

            if (ll_base_tool.getVisibility() == View.VISIBLE) {
                ll_base_tool.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Builds the query for one page: groupId, the current pageNum and a fixed page size of 10, the
     * same size the load-more check multiplies by. The answer comes back through
     * onPhotoListSuccess.
     */
    public void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("pageNum", pageNum);
        map.put("pageSize", 10);
        presenter.getPhotoList(map);
    }



    /**
     * Picks the loader by the url's ending only: "a.gif" goes to loadGif, "a.webp" to loadWebp,
     * anything else to loadImage. A null or empty url leaves the header image as it was.
     */
    public void loadImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.endsWith("gif")) {
                ImageLoader.loadGif(getApplicationContext(), url, iv_img);
            } else if (url.endsWith("webp")) {
                ImageLoader.loadWebp(getApplicationContext(), iv_img, url);
            } else {
                ImageLoader.loadImage(getApplicationContext(), url, iv_img);
            }
        }
    }


    /**
     * 接收写真数据
     **/
    @Override
    public void onPhotoListSuccess(TopBannerChildBean bgBean) {
        // A null result is ignored. The header image and title are set again from every page, not
        // only the first.
        if (bgBean != null) {
            total = bgBean.getPage().getTotal();
            records.addAll(bgBean.getPage().getRecords());
            // Grid setup is left to the handler, so it runs later as a queued message on the
            // handler's looper rather than inside this callback.
            Message msg = Message.obtain();
            msg.what = 100;
            handler.sendMessage(msg);
            // 加载顶部图
            loadImage(bgBean.getGroupImg1());
            toolbar_name.setText(bgBean.getGroupTitle());

        }
    }

    // 设置recycler
    public Handler handler = new Handler(Looper.myLooper()) {
        // For message 100, each page replaces the previous adapter with a new one over the same
        // records list, in a two-column vertical grid, and registers the click listener again.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                adapter = new PhotoListAdapter(records);

                recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(adapter);

                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                        // The tapped record is read from the adapter's data, which is the records
                        // list itself.
                        TopBannerChildBean.PageBean.RecordsBean record = (TopBannerChildBean.PageBean.RecordsBean) baseQuickAdapter.getData().get(position);

                        Intent intent = new Intent(PhotoListActivity.this, SelectPhotoActivity.class);
                        // The cast holds because records is created as an ArrayList.
                        // SelectPhotoActivity reads this list under RecordsBeanList and the index
                        // under position, and starts its pager at that index.
                        intent.putParcelableArrayListExtra("RecordsBeanList", (ArrayList<? extends Parcelable>) records);
                        intent.putExtra("position", position);

                        //检查缓存里是否已经存放了该套写真动图
                        if (!BaseApplication.getVideoFileMap().containsKey(record.getImgEffectId()+"")) {

                            // Cache keys are the effect id as a string, so id 42 becomes "42";
                            // SelectPhotoActivity checks the same key form.
                            showLoading();

                            int effectId = record.getImgEffectId();

                            // The download runs on TaskExecutor, and the next screen starts only
                            // after the file name is stored, so it opens with the video cached.
                            TaskExecutor.getInstance().execute(() -> {

                                String fileName=AppUtils.downloadVideo(effectId+"",record.getVideoUrl());
                                BaseApplication.videoFileMap.put(effectId + "", fileName);
                                hideLoading();
                                ActivityUtils.startActivity(intent);

                            });


                        } else {
                            // Already cached: the next screen opens at once.
                            ActivityUtils.startActivity(intent);
                        }

                    }


                });
            }
        }
    };

    // 点击事件
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back || id == R.id.ll_left_back) {
            finish();
        }
    }

    /**
     * Errors and failures are ignored; the grid keeps the rows it has.
     */
    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onFailure(String errorMsg, String errorCode) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        records.clear();
    }


}
