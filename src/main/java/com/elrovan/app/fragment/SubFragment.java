/*
 * Shows one group's records as a two-column staggered grid with pull-to-refresh and paged
 * load-more. initView reads the group id from the arguments and requests page 1. Each page of up
 * to 11 records reaches showRecords, which stores it and posts a message to a Handler. The handler
 * appends the page to displayList, inserting a type-1 item before every eighth record of that
 * page. On its first run it also creates the adapter, the layout manager and the item click
 * handling. Tapping a record opens either a photo list for its group or the photo picker. The
 * picker path first downloads the effect's video on a background task when no usable cached file
 * is known.
 */
package com.elrovan.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import presenter.SubPresenter;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fusion.app.R;
import com.elrovan.app.BaseApplication;
import com.elrovan.app.activity.PhotoListActivity;
import com.elrovan.app.activity.SelectPhotoActivity;
import com.elrovan.app.adapter.SubAdapter;
import com.elrovan.app.bean.v2.RecordsBean;
import com.elrovan.app.bean.v2.TopTabChildBean;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import contract.SubView;

import util.AppUtils;
import util.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import log.Logger;

public class SubFragment extends BaseFragment<SubPresenter> implements SubView {
    @BindView(R.id.recycler)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout swipeRefreshLayout;

    /**
     * Holds the latest page from showRecords and is replaced on each delivery. displayList
     * accumulates pages and is the list the adapter actually shows.
     */
    public List<RecordsBean> records;
    public List<RecordsBean> displayList = new ArrayList<>();

    /**
     * The 1-based page to request next. Refresh resets it to 1 and load-more increments it.
     */
    public int pageNum = 1;
    /**
     * The total record count from the last delivered page. It is used only to decide when
     * load-more is exhausted.
     */
    public int total;
    public SubAdapter adapter;

    /**
     * The group id travels under the argument key "title". initView reads it back, and groupId
     * stays 0 if no arguments were set.
     */
    public static SubFragment newInstance(int groupId) {
        SubFragment fragment = new SubFragment();
        Bundle args = new Bundle();
        args.putInt("title", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    public int groupId;

    @Override
    public SubPresenter createPresenter() {
        return new SubPresenter();
    }

    @Override
    public void showRecords(TopTabChildBean topTabChildBean) {
        // A null response is dropped. A page is not rendered here but handed to the handler, so
        // the grid is updated on the handler's looper.
        if (topTabChildBean != null) {
            this.total = topTabChildBean.getTotal();
            records = topTabChildBean.getRecords();
            Logger.log("recordsBeanList---" + records.size());
            Message msg = Message.obtain();
            msg.what = 100;//标记消息的标识
            handler.sendMessage(msg);
        }
    }

    /**
     * Clears only the last page list. displayList keeps its items.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (records != null) {
            records.clear();
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so handleMessage runs on
     * that thread.
     */
    public Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // If the view has already been unbound, the page is discarded without being
                    // added to displayList.
                    if (recyclerView == null) return;
                    int size = records.size();

                    // The index restarts at 0 for each page, so insertion counts within a page. An
                    // 11-record page adds records 0–7, then a type-1 item, then records 8–10,
                    // which grows displayList by 12.
                    for (int i = 0; i < size; i++) {
                        // every 8 records an extra item of type 1 is inserted
                        if (i != 0) {
                            if (i % 8 == 0) {
                                displayList.add(new RecordsBean(1));
                            }
                        }
                        displayList.add(records.get(i));

                        Logger.log("sub1x1---" + size + "--" + displayList.size());
                    }
                    Logger.log("sub1---" + size + "--" + displayList.size());
                    // The first message installs the adapter and layout manager over displayList;
                    // later pages only tell the adapter, so the grid keeps its scroll position.
                    if (adapter != null && recyclerView.getAdapter() == adapter) {
                        adapter.notifyDataSetChanged();
                        break;
                    }
                    adapter = new SubAdapter(displayList, getActivity());
                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            // Reassigning spans at each scroll state change lets the staggered
                            // grid rebalance items between its two columns.
                            layoutManager.invalidateSpanAssignments();
                        }
                    });
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                            // Positions index into displayList, including the inserted type-1
                            // items. Tapping one of those items does nothing.
                            RecordsBean imgBean = (RecordsBean) adapter.getData().get(position);
                            if (imgBean.getItemType() == 1) {
                                return;
                            }
                            // A bingType of 1 opens the group's photo list by its id. Any other
                            // value opens SelectPhotoActivity with the whole displayList and this
                            // effect's id, so the picker can find the tapped entry.
                            if (imgBean.getBingType() == 1) {
                                Intent intent = new Intent(getActivity(), PhotoListActivity.class);
                                intent.putExtra("bannerId", imgBean.getImgEffectGroupVo().getId());
                                ActivityUtils.startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), SelectPhotoActivity.class);
                                intent.putParcelableArrayListExtra("RecordsBeanList2", (ArrayList) displayList);
                                intent.putExtra("position2", imgBean.getImgEffectVo().getImgEffectId());
                                // a cached video file of zero length is dropped so it gets fetched again
                                if (BaseApplication.getVideoFileMap().containsKey(imgBean.getImgEffectVo().getImgEffectId() + "")) {
                                    String localMP4Url = BaseApplication.getVideoFileMap().get(imgBean.getImgEffectVo().getImgEffectId() + "");
                                    File file = new File(localMP4Url);
                                    if (file.exists() && file.isFile() && file.length() == 0) {
                                        BaseApplication.getVideoFileMap().remove(imgBean.getImgEffectVo().getImgEffectId() + "");
                                    }
                                }
                                if (!BaseApplication.getVideoFileMap().containsKey(imgBean.getImgEffectVo().getImgEffectId() + "")) {
                                    showLoading();

                                    // The download runs on a TaskExecutor worker. Once
                                    // downloadVideo returns, the worker records the path in the
                                    // map, dismisses the loading view and starts the activity.
                                    TaskExecutor.getInstance().execute(() -> {
                                        String localVideoUrl = AppUtils.downloadVideo(imgBean.getImgEffectVo().getImgEffectId() + "", imgBean.getImgEffectVo().getVideoUrl());
                                        Logger.log("localVideoUrl--" + localVideoUrl + "--" + localVideoUrl.length());
                                        BaseApplication.videoFileMap.put(imgBean.getImgEffectVo().getImgEffectId() + "", localVideoUrl);
                                        dismissLoading();
                                        ActivityUtils.startActivity(intent);
                                    });
                                } else {
                                    // A cached, non-empty video is reused, so the picker opens at
                                    // once without a loading view.
                                    ActivityUtils.startActivity(intent);

                                }
                            }
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Pages are fixed at 11 records, and onLoadMore's end check assumes that same size.
     */
    public void loadData() {
        Logger.log("sen---" + groupId);
        Map<String, Object> body = new HashMap<>();
        body.put("groupId", groupId);
        body.put("pageNum", pageNum);
        body.put("pageSize", 11);
        presenter.loadRecords(body);
    }

    @Override
    public void initData(Context context) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sub;
    }

    @Override
    public void initView(View view) {

        // Arguments are read here rather than in onCreate, so groupId is set before the first
        // loadData call below.
        if (getArguments() != null) {
            groupId = getArguments().getInt("title");
        }

        swipeRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        swipeRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Starts again from page 1 with an empty list, which the grid is told of at once. The
                // header is finished at once, not when the data arrives.
                displayList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                pageNum = 1;
                loadData();
                swipeRefreshLayout.finishRefresh();
            }
        });

        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pages hold 11 records: once the page asked for reaches total, nothing is left
                // after it.
                pageNum++;
                loadData();
                // With a total of 30, page 2 gives 22, so more remains. Page 3 gives 33, so the
                // footer reports no more data. The check runs right after the request is sent and
                // uses the total from the previous page.
                if (pageNum * 11 >= total) {
                    swipeRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    swipeRefreshLayout.finishLoadMore();
                }
            }
        });

        // The first page is requested as soon as the view is set up, without waiting for a refresh
        // gesture.
        loadData();

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showAlert(String code, String msg) {

    }
}
