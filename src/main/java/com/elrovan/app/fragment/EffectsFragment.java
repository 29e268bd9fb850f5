/*
 * Shows a horizontal banner strip above a tab bar with one page per tab, both filled from the
 * presenter's replies. initView sends the banner and tab requests with the same parameters, and
 * the presenter answers through setBanners and setTabs, which store the lists and build the banner
 * adapter and the tab pages. Each tab page is a SubFragment keyed by the tab's id. A selection
 * listener switches the size, weight, colour and marker of the custom tab headers. Tapping a
 * banner opens the photo list for that banner.
 */
package com.elrovan.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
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
import com.google.android.material.tabs.TabLayout;
import com.elrovan.app.activity.PhotoListActivity;
import com.elrovan.app.adapter.FaceBannerAdapter;
import com.elrovan.app.bean.v2.TopBannerBean;
import com.elrovan.app.bean.v2.TopTabBean;

import views.HomeView;

import log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EffectsFragment extends BaseFragment<HomePresenter> implements HomeView {

    @BindView(R.id.tab_layout)
    public TabLayout tab_layout;

    @BindView(R.id.view_pager)
    public ViewPager view_pager;

    @BindView(R.id.recycler_banner)
    public RecyclerView recycler_banner;

    /**
     * Each non-null reply replaces these lists whole; initBanner and initTabs read them.
     */
    public List<TopBannerBean> banners;
    public List<TopTabBean> tabs;

    public FaceBannerAdapter bannerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_effects;
    }

    @Override
    public void initView(View view) {

        loadData();

    }

    public void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("position", 5);

        // Both requests share one map holding position 5, and the replies arrive through
        // setBanners and setTabs.
        presenter.requestBanners(params);
        presenter.requestTabs(params);
    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter();
    }

    /**
     * A new adapter and layout manager are built on every call, so each banner reply replaces the
     * strip rather than updating it.
     */
    public void initBanner() {
        bannerAdapter = new FaceBannerAdapter(banners, getActivity());
        recycler_banner.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recycler_banner.setAdapter(bannerAdapter);
        bannerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // The item is read back from the adapter's own data at the tapped position, and
                // its id is passed on as the bannerId extra.
                TopBannerBean item = (TopBannerBean) baseQuickAdapter.getData().get(position);
                Intent intent = new Intent(getActivity(), PhotoListActivity.class);
                intent.putExtra("bannerId", item.getId());
                ActivityUtils.startActivity(intent);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initTabs() {

        // Pages are added in list order, so page i, tab i and tabs.get(i) line up; the styling
        // loop below depends on that index match.
        EffectsTabAdapter tabAdapter = new EffectsTabAdapter(getChildFragmentManager());
        for (int i = 0; i < tabs.size(); i++) {
            tabAdapter.addTab(SubFragment.newInstance(tabs.get(i).getId()), tabs.get(i));
        }
        view_pager.setAdapter(tabAdapter);

        // setupWithViewPager creates the tabs from the adapter's page titles and selects the
        // current page, which is page 0 on a fresh adapter.
        tab_layout.setupWithViewPager(view_pager);
        // Passing null removes the built-in underline; the marker image in each custom view takes
        // its place.
        tab_layout.setSelectedTabIndicator(null);
        // These colours apply to the built-in tab text only; the custom views below set their own
        // colours directly.
        tab_layout.setTabTextColors(getActivity().getColor(R.color.color_707070), Color.BLACK);
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab == null) continue;

            View customView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab_layout, null);

            TextView textView = customView.findViewById(R.id.tab_text_view);
            ImageView imageView = customView.findViewById(R.id.tab_image_view);

            textView.setText(tabs.get(i).getBannerTitle());
            imageView.setImageResource(R.mipmap.tab_selected);
            // Tab 0 starts in the selected style because it is the page selected after setup, and
            // the listener added below is not told of that first selection.
            if(i == 0){
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setTextColor(getActivity().getColor(R.color.white));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                imageView.setVisibility(View.VISIBLE);
            }else{
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView.setTextColor(getActivity().getColor(R.color.color_707070));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                imageView.setVisibility(View.GONE);
            }

            // setCustomView replaces the tab's default label, so the text set above is what the
            // tab shows.
            tab.setCustomView(customView);
        }

        //设置监听事件
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
               Logger.log("onTabSelected---"+tab.getCustomView());
                if(tab.getCustomView() != null){
                    View indicator = tab.getCustomView().findViewById(R.id.tab_image_view);
                    indicator.setVisibility(View.VISIBLE);
                    TextView textView =  tab.getCustomView().findViewById(R.id.tab_text_view);
                    if(textView != null){
                        // The one-argument setTextSize uses sp, so this matches the 18 sp used for
                        // the initial selected style.
                        textView.setTextSize(18);
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        textView.setTextColor(getActivity().getColor(R.color.white)
                        );
                    }

                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Logger.log("onTabUnselected---"+tab.getCustomView());
                if(tab.getCustomView() != null){
                    View indicator = tab.getCustomView().findViewById(R.id.tab_image_view);
                    indicator.setVisibility(View.GONE);
                    TextView textView =  tab.getCustomView().findViewById(R.id.tab_text_view);
                    if(textView != null){
                        // Restores the 16 sp normal style that the loop above gives to unselected
                        // tabs.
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


    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showMessageWithDetail(String code, String detail) {
        // Joins code and detail with two dashes, so a code of 500 with detail timeout shows as
        // 500--timeout.
        showToast(code + "--" + detail);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initData(Context context) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setBanners(List<TopBannerBean> banners) {
        // A null reply is ignored and the last banners stay on screen.
        if (banners == null) return;
        this.banners = banners;
        initBanner();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void setTabs(List<TopTabBean> tabs) {
        // A null reply keeps the current tabs; a non-null one rebuilds the adapter, the tab views
        // and the listener.
        if (tabs == null) return;
        this.tabs = tabs;
        initTabs();
    }

    /**
     * Holds the pages and their tab beans in two parallel lists filled by addTab; getCount,
     * getItem and getPageTitle index both by the same position.
     */
    public static class EffectsTabAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments;
        public List<TopTabBean> tabBeans;

        @SuppressWarnings("deprecation")
        public EffectsTabAdapter(FragmentManager fm) {
            // With this behaviour only the current page's fragment is resumed, and the others stay
            // at most started.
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
    }

}
