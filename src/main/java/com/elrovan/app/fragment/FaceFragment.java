/*
 * Shows an auto-scrolling banner strip above a tab bar with one page per tab, filled from the
 * presenter's replies. initView sends the banner and tab requests, and setTabs builds the pages
 * and styled tab headers at once. setBanners stores the list and posts message 100 to the
 * fragment's handler, which shows the strip and builds or refreshes its adapter. A runnable
 * created in initData scrolls the strip 10 px every 20 ms and jumps back to the start at the end;
 * onResume starts it and onPause stops it. Tapping a banner opens its photo list unless its type
 * is 1.
 */
package com.elrovan.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import presenters.HomePresenter;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fusion.app.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.elrovan.app.activity.PhotoListActivity;
import com.elrovan.app.adapter.FaceBannerAdapter;
import com.elrovan.app.bean.v2.TopBannerBean;
import com.elrovan.app.bean.v2.TopTabBean;
import com.elrovan.app.weight.CustomRecyclerView;

import views.HomeView;

import log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceFragment extends BaseFragment<HomePresenter> implements HomeView {

    @BindView(R.id.tab_layout)
    public TabLayout tab_layout;

    @BindView(R.id.view_pager)
    public ViewPager view_pager;

    @BindView(R.id.recycler_banner)
    public CustomRecyclerView recycler_banner;
    @BindView(R.id.appbar)
    public AppBarLayout appBarLayout;

    /**
     * Each non-null reply replaces these lists whole; initBanner and initTabs read them.
     */
    public List<TopBannerBean> banners;
    public List<TopTabBean> tabs;

    public FaceBannerAdapter bannerAdapter;

    /**
     * Bound to the looper that is current when the fragment object is built, so message 100 and
     * the scroll runnable run on that thread rather than on the thread calling setBanners.
     */
    public Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only message 100, sent by setBanners, is handled; it unhides the strip before
            // initBanner fills it.
            if (msg.what == 100) {
                if(recycler_banner !=null){
                    recycler_banner.setVisibility(View.VISIBLE);
                }
                initBanner();
            }
        }
    };

    /**
     * Created in initData, posted in onResume and removed in onPause; it reposts itself, so one
     * post keeps it running until it is removed.
     */
    public Runnable scrollRunnable;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_face;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView(View view) {
        loadData();
    }

    public void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("position", 4);
        // Logs the request parameters as JSON; the same map with position 4 goes to both requests.
        Logger.log("send----" + com.blankj.utilcode.util.GsonUtils.toJson(params));

        presenter.requestBanners(params);
        presenter.requestTabs(params);
    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter();
    }

    public void initBanner() {
        // With no banners stored the strip is hidden; after a non-null reply it shows the copy
        // built below.
        if (banners == null) {
            recycler_banner.setVisibility(View.GONE);
            return;
        }

        // Copies the banners into a fresh list, so the adapter's list is separate from the banners
        // field.
        List<TopBannerBean> list = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            list.add(banners.get(i));
        }
        // Later calls reuse the adapter and only swap in the new list, keeping the layout manager
        // and callback, as long as the list shown is the one the adapter was set on (a recreated
        // view gets a new adapter).
        if (bannerAdapter != null && recycler_banner.getAdapter() == bannerAdapter) {
            bannerAdapter.setNewInstance(list);
            bannerAdapter.notifyDataSetChanged();
        } else {
            bannerAdapter = new FaceBannerAdapter(list, getActivity());
            recycler_banner.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            recycler_banner.setAdapter(bannerAdapter);
            bannerAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                    TopBannerBean item = (TopBannerBean) baseQuickAdapter.getData().get(position);
                    // Items of type 1 do nothing when tapped; any other type opens
                    // PhotoListActivity with the item's id as bannerId.
                    if (item.getType() == 1) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), PhotoListActivity.class);
                    intent.putExtra("bannerId", item.getId());
                    ActivityUtils.startActivity(intent);
                }
            });
        }

    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initTabs() {
        // Each tab maps to a SubFragment for its id and is added in list order, so the page, the
        // tab header and the tabs entry share the index i used below.
        FaceTabAdapter tabAdapter = new FaceTabAdapter(getChildFragmentManager());
        for (int i = 0; i < tabs.size(); i++) {
            tabAdapter.addTab(SubFragment.newInstance(tabs.get(i).getId()), tabs.get(i));
        }
        view_pager.setAdapter(tabAdapter);

        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setSelectedTabIndicator(null);
        // These default colours apply to the built-in tab text only; the custom views set their
        // own.
        tab_layout.setTabTextColors(getActivity().getColor(R.color.white), getActivity().getColor(R.color.color_707070));
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab == null) continue;

            View customView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab_layout, null);

            TextView textView = customView.findViewById(R.id.tab_text_view);
            ImageView imageView = customView.findViewById(R.id.tab_image_view);

            textView.setText(tabs.get(i).getBannerTitle());
            imageView.setImageResource(R.mipmap.tab_selected);
            // Tab 0 is styled as selected because setup selects page 0, and the listener added
            // later is not told of that first selection.
            if (i == 0) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setTextColor(getActivity().getColor(R.color.white));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                imageView.setVisibility(View.VISIBLE);
            } else {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView.setTextColor(getActivity().getColor(R.color.color_707070));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                imageView.setVisibility(View.GONE);
            }

            tab.setCustomView(customView);
        }

        //设置监听事件
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Logger.log("onTabSelected---" + tab.getCustomView());
                if (tab.getCustomView() != null) {
                    View indicator = tab.getCustomView().findViewById(R.id.tab_image_view);
                    indicator.setVisibility(View.VISIBLE);
                    TextView textView = tab.getCustomView().findViewById(R.id.tab_text_view);
                    if (textView != null) {
                        // setTextSize with one argument uses sp, so this matches the 18 sp and 16
                        // sp of the initial styling.
                        textView.setTextSize(18);
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        textView.setTextColor(getActivity().getColor(R.color.white)
                        );
                    }

                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Logger.log("onTabUnselected---" + tab.getCustomView());
                if (tab.getCustomView() != null) {
                    View indicator = tab.getCustomView().findViewById(R.id.tab_image_view);
                    indicator.setVisibility(View.GONE);
                    TextView textView = tab.getCustomView().findViewById(R.id.tab_text_view);
                    if (textView != null) {
                        textView.setTextSize(16);
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        textView.setTextColor(getActivity().getColor(R.color.color_707070));
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tab_layout.setTabRippleColor(ColorStateList.valueOf(Color.TRANSPARENT));
        // Clears any long-click listener set on the tab bar itself.
        tab_layout.setOnLongClickListener(null);
    }


    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showMessageWithDetail(String code, String detail) {
        showToast(code + "--" + detail);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("facexxxxxxxxxxx");
        // Stops the auto-scroll while the fragment is out of the foreground; removeCallbacks drops
        // every pending post of the stored runnable.
        handler.removeCallbacks(scrollRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (handler != null) {
            // Restarts the scroll 20 ms after resuming; onPause removed the earlier chain, so one
            // chain of posts runs per resume.
            handler.postDelayed(scrollRunnable, 20);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initData(Context context) {
        // Built here because initData runs from onCreateView, before the first onResume posts it.
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // 判断RecyclerView是否已经滚动到底部
                if (!recycler_banner.canScrollHorizontally(1)) {
                    // 滚动到底部了，重新从头开始滚动
                    recycler_banner.scrollToPosition(0);
                }
                // Each tick asks for a 10 px smooth scroll and schedules the next one in 20 ms, so
                // there are at most 50 ticks, about 500 px, per second.
                recycler_banner.smoothScrollBy(10, 0);
                handler.postDelayed(this, 20);
            }
        };
    }

    @Override
    public void setBanners(List<TopBannerBean> banners) {
        // A null reply is ignored; otherwise the list is stored, and initBanner runs later from
        // handleMessage rather than from this call.
        if (banners == null) return;
        this.banners = banners;
        Message message = Message.obtain();
        message.what = 100;
        handler.sendMessage(message);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void setTabs(List<TopTabBean> tabs) {
        // A null reply keeps the current tabs; a non-null one rebuilds the pages, the tab views
        // and the listener.
        if (tabs == null) return;
        this.tabs = tabs;
        initTabs();
    }

    /**
     * Pages and their tab beans are parallel lists filled by addTab and indexed by the same
     * position.
     */
    public static class FaceTabAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments;
        public List<TopTabBean> tabBeans;

        @SuppressWarnings("deprecation")
        public FaceTabAdapter(FragmentManager fm) {
            // Only the current page's fragment reaches resumed; the others stay at most started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            fragments = new ArrayList<>();
            tabBeans = new ArrayList<>();
        }

        public void addTab(Fragment fragment, TopTabBean topTabBean) {
            fragments.add(fragment);
            this.tabBeans.add(topTabBean);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabBeans.get(position).getBannerTitle();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the ViewPager treat every page as gone on notifyDataSetChanged,
            // so all pages are recreated from getItem.
            return POSITION_NONE;
        }
    }

}
