/*
 * Checks the face and effects tabs, the effect grid in the first face tab, and a group's photo
 * list against the StubServer's seed data. Each test builds a fresh MainActivity in startMain,
 * after AppTestBase has reset the stored state. The test then waits on the looper until the data
 * shows and taps rows through tap. Each tap scrolls a row into view before clicking it, and
 * started pops the intent that the tap recorded. assertRecords rebuilds the expected grid from the
 * TAB_101 order, adding an ad row for each page, and compares it to what the fragment holds.
 */
package com.elrovan.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrovan.app.activity.PhotoListActivity;
import com.elrovan.app.activity.SelectPhotoActivity;
import com.elrovan.app.bean.v2.RecordsBean;
import com.elrovan.app.bean.v2.TopBannerBean;
import com.elrovan.app.fragment.EffectsFragment;
import com.elrovan.app.fragment.FaceFragment;
import com.elrovan.app.fragment.SubFragment;
import com.fusion.app.R;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The face and effects tabs, a tab's effect grid and a group's photo list, on the stand-in's seed data. */
public class BrowseTest extends AppTestBase {

    /**
     * The controller, not just the activity, is kept so tests can pause and resume MainActivity to
     * stop and restart the banner loop.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void faceTabShowsBannersAndTabsAutoScrollsAndOpensPhotoList() {
        FaceFragment face = (FaceFragment) main.get().faceFragment;
        // Both parts arrive from requests, so the test waits for two tabs and at least one bound
        // banner view before reading them.
        waitFor("face banners and tabs", () -> face.tab_layout.getTabCount() == 2 && face.recycler_banner.getChildCount() > 0);
        // seed: position-4 groups 11, 12, 13 (13 of type 1) and tabs 热门, 写真
        assertArrayEquals(new int[]{11, 12, 13}, ids(face.bannerAdapter.getData()));
        assertEquals(0, face.tab_layout.getSelectedTabPosition());
        assertTabStyled(face.tab_layout, 0, "热门", true);
        assertTabStyled(face.tab_layout, 1, "写真", false);

        // Five settle steps are 500 ms of app time, which is enough for the auto-scroll to move
        // the banner offset.
        int start = face.recycler_banner.computeHorizontalScrollOffset();
        settle(5);
        int moved = face.recycler_banner.computeHorizontalScrollOffset();
        assertTrue("banners scroll by themselves", moved != start);
        // The offset is read only after 5 more steps, so a scroll already under way has ended. The
        // next 5 steps must then leave it unchanged.
        main.pause();
        settle(5);
        int paused = face.recycler_banner.computeHorizontalScrollOffset();
        settle(5);
        assertEquals("no scrolling while paused", paused, face.recycler_banner.computeHorizontalScrollOffset());
        main.resume();
        settle(5);
        assertTrue("scrolls again once resumed", face.recycler_banner.computeHorizontalScrollOffset() != paused);

        main.pause(); // stop the loop so the views hold still while tapped
        // Position 2 is group 13, the type-1 banner. A null from started() means the tap recorded
        // no intent.
        tap(face.recycler_banner, 2);
        assertNull("a type-1 banner opens nothing", started());
        tap(face.recycler_banner, 0);
        Intent intent = started();
        assertEquals(PhotoListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(11, intent.getIntExtra("bannerId", -1));

        main.resume();
        // The tab switch needs the activity resumed again, so that the effects fragment loads and
        // shows its banners.
        main.get().nav_btn.setSelectedItemId(R.id.effects);
        EffectsFragment effects = (EffectsFragment) main.get().effectsFragment;
        waitFor("effects banners and tabs", () -> effects.tab_layout.getTabCount() == 2 && effects.recycler_banner.getChildCount() > 0);
        assertArrayEquals(new int[]{21, 22, 23}, ids(effects.bannerAdapter.getData()));
        assertTabStyled(effects.tab_layout, 0, "特效", true);
        assertTabStyled(effects.tab_layout, 1, "视频", false);
        tap(effects.recycler_banner, 1);
        assertEquals(22, started().getIntExtra("bannerId", -1));

        // the face page's view made again: its banners are shown again
        main.get().getSupportFragmentManager().beginTransaction().detach(face).commitNow();
        // Detach and attach make the fragment build its view again; the wait checks that the
        // banner adapter is set up again with all 3 banners.
        main.get().getSupportFragmentManager().beginTransaction().attach(face).commitNow();
        waitFor("banners again", () -> face.recycler_banner.getAdapter() != null && face.recycler_banner.getAdapter().getItemCount() == 3);
    }

    @Test
    public void gridPagesWithAdRowsRefreshesAndStopsWhenAllShown() {
        SubFragment sub = firstSub();
        // seed tab 101: effects 1..22 with groups 11, 12, 21 among them, 25 records, 11 a page
        assertRecords(sub.displayList, 11);
        // The grid is scrolled first, so the check at the next offset can show that loading a page
        // does not jump back to the top.
        sub.recyclerView.scrollBy(0, 200);
        assertTrue(sub.swipeRefreshLayout.autoLoadMore());
        // Page 2 makes 22 records, with ad rows before records 9 and 20, so 24 entries.
        waitFor("page 2", () -> sub.displayList.size() == 24);
        // The test waits for the refresh layout to return to rest before reading the list or
        // starting the next load.
        idle(sub.swipeRefreshLayout);
        assertRecords(sub.displayList, 22);
        assertTrue("the grid keeps its place", sub.recyclerView.computeVerticalScrollOffset() >= 200);
        assertTrue(sub.swipeRefreshLayout.autoLoadMore());
        // Page 3 adds only the last 3 records: 25 records plus the same 2 ad rows make 27 entries.
        waitFor("page 3", () -> sub.displayList.size() == 27);
        assertRecords(sub.displayList, 25);
        idle(sub.swipeRefreshLayout);
        assertFalse("load more stops once all 25 are shown", sub.swipeRefreshLayout.autoLoadMore());
        // The adapter count equals the entries of displayList, ad rows included.
        assertEquals(27, sub.recyclerView.getAdapter().getItemCount());

        assertTrue(sub.swipeRefreshLayout.autoRefresh());
        // A refresh resets pageNum to 1 and replaces the list with page 1's 12 entries, not adding
        // them to the 27.
        waitFor("page 1 again", () -> sub.displayList.size() == 12 && sub.pageNum == 1);
        idle(sub.swipeRefreshLayout);
        assertRecords(sub.displayList, 11);
        assertTrue("load more works again", sub.swipeRefreshLayout.autoLoadMore());
        waitFor("page 2 again", () -> sub.displayList.size() == 24);
    }

    @Test
    public void tappingGroupOpensPhotoListAndEffectDownloadsVideoOnceThenOpensSelectPhoto() {
        SubFragment sub = firstSub();
        // Entry 2 is g11 in TAB_101, a group record (bingType 1), so tapping it opens the photo
        // list and no video is fetched.
        RecordsBean group = sub.displayList.get(2);
        assertEquals(1, group.getBingType());
        tap(sub.recyclerView, 2);
        Intent intent = started();
        assertEquals(PhotoListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(11, intent.getIntExtra("bannerId", -1));

        // Entry 0 is effect 1; the video is downloaded under a loading dialog before
        // SelectPhotoActivity is started, so the test waits on the looper.
        tap(sub.recyclerView, 0);
        Intent[] next = new Intent[1];
        waitFor("SelectPhotoActivity", () -> (next[0] = started()) != null);
        assertEquals(SelectPhotoActivity.class.getName(), next[0].getComponent().getClassName());
        waitFor("loading closed", () -> !sub.loadingDialog.isShowing());
        assertEquals(1, next[0].getIntExtra("position2", -1));
        // The list passed on is the whole shown page, 12 entries including the ad row.
        assertEquals(12, next[0].getParcelableArrayListExtra("RecordsBeanList2").size());
        // The video map is keyed by the effect id as a string, here "1".
        File video = new File(BaseApplication.getVideoFileMap().get("1"));
        assertTrue(video.length() > 0);
        long stamp = video.lastModified();

        // The second tap needs no wait, and the file's unchanged timestamp shows that the cached
        // video was not fetched again.
        tap(sub.recyclerView, 0);
        assertNotNull("a cached video opens the screen at once", started());
        assertEquals(stamp, video.lastModified());
    }

    @Test
    public void photoListShowsGroupPagesOpensSelectPhotoAndGoesBack() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoListActivity.class).putExtra("bannerId", 12);
        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class, open).setup().get();
        // seed group 12: 童话梦境集, effects 6..30, 10 a page
        waitFor("page 1", () -> list.recyclerView.getAdapter() != null && list.recyclerView.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, list.ll_base_tool.getVisibility());
        assertEquals("童话梦境集", list.toolbar_name.getText().toString());
        waitFor("header image", () -> list.iv_img.getDrawable() != null);
        assertEquals(6, list.records.get(0).getImgEffectId());
        assertTrue(list.swipeRefreshLayout.autoLoadMore());
        waitFor("page 2", () -> list.recyclerView.getAdapter().getItemCount() == 20);
        idle(list.swipeRefreshLayout);
        // Page 2 adds effects 16 to 25, so the twentieth record, index 19, is effect 25.
        assertEquals(25, list.records.get(19).getImgEffectId());

        // Row 3 is effect 6 + 3 = 9, which is why the video checked below is keyed "9".
        tap(list.recyclerView, 3);
        Intent[] next = new Intent[1];
        waitFor("SelectPhotoActivity", () -> (next[0] = started()) != null);
        assertEquals(SelectPhotoActivity.class.getName(), next[0].getComponent().getClassName());
        waitFor("loading closed", () -> !list.loadingDialog.isShowing());
        assertEquals(3, next[0].getIntExtra("position", -1));
        assertEquals(20, next[0].getParcelableArrayListExtra("RecordsBeanList").size());
        assertTrue(new File(BaseApplication.getVideoFileMap().get("9")).length() > 0);

        list.scroll.scrollTo(0, 1000);
        settle(2);
        assertEquals("toolbar shows once scrolled", View.VISIBLE, list.ll_base_tool.getVisibility());

        // a refresh that gets no answer: the grid shows what the list holds, nothing
        offline(() -> {
            // With requests sent to a closed port, the refresh gets no page, and the grid ends up
            // with no rows at all.
            assertTrue(list.swipeRefreshLayout.autoRefresh());
            idle(list.swipeRefreshLayout);
            settle(5);
            assertEquals(0, list.recyclerView.getChildCount());
        });
        // Both back controls, in the toolbar row and in the header, finish the activity; a second
        // activity is built to check the header one.
        list.ll_left_back.performClick();
        assertTrue(list.isFinishing());
        PhotoListActivity again = Robolectric.buildActivity(PhotoListActivity.class, open).setup().get();
        again.ll_back.performClick();
        assertTrue(again.isFinishing());
    }

    /**
     * Fetches the first face tab's SubFragment from the pager adapter and waits for its first
     * page. MainActivity is paused before returning, so the banners hold still and the rows do not
     * shift during taps.
     */
    private SubFragment firstSub() {
        FaceFragment face = (FaceFragment) main.get().faceFragment;
        waitFor("face tabs", () -> face.view_pager.getAdapter() != null);
        SubFragment sub = (SubFragment) ((FaceFragment.FaceTabAdapter) face.view_pager.getAdapter()).getItem(0);
        waitFor("first page", () -> sub.recyclerView != null && sub.recyclerView.getChildCount() > 0 && sub.displayList.size() == 12);
        main.pause();
        return sub;
    }

    /** Seed tab 101 in server order: effects 1..22 with groups 11, 12, 21 at 2, 10 and 18. */
    private static final String[] TAB_101 = ("1 2 g11 3 4 5 6 7 8 9 g12 10 11 12 13 14 15 16 g21 17 18 19 20 21 22").split(" ");

    /** The first n records of tab 101, with an ad row after every eight of a page of 11. */
    private static void assertRecords(List<RecordsBean> shown, int n) {
        // For an n of 22, i % 11 == 8 is true at i = 8 and i = 19, so the expected list is 1 2 g11
        // 3 4 5 6 7 ad g12 ... with 24 entries.
        List<String> expected = new ArrayList<>();
        List<String> actual = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            if (i % 11 == 8) expected.add("ad");
            expected.add(TAB_101[i]);
        }
        for (RecordsBean b : shown) {
            // Each bean becomes a token in the TAB_101 form: "ad" for item type 1, "g" plus the
            // group id for group records, otherwise the effect id.
            actual.add(b.getItemType() == 1 ? "ad" : b.getBingType() == 1 ? "g" + b.getImgEffectGroupVo().getId() : "" + b.getImgEffectVo().getImgEffectId());
        }
        assertEquals(expected, actual);
    }

    /**
     * The selected tab must be bold at 18 with its image shown. Unselected tabs are normal at 16
     * with the image gone, and isSelected must agree.
     */
    private static void assertTabStyled(TabLayout tabs, int i, String title, boolean selected) {
        View custom = tabs.getTabAt(i).getCustomView();
        TextView text = custom.findViewById(R.id.tab_text_view);
        assertEquals(title, text.getText().toString());
        assertEquals(selected ? Typeface.BOLD : Typeface.NORMAL, text.getTypeface().getStyle());
        assertEquals(selected ? 18f : 16f, text.getTextSize(), 0.01f);
        assertEquals(selected ? View.VISIBLE : View.GONE, custom.findViewById(R.id.tab_image_view).getVisibility());
        assertEquals(selected, tabs.getTabAt(i).isSelected());
    }

    private static void idle(SmartRefreshLayout layout) {
        // The test polls until the SmartRefreshLayout state is None, meaning no refresh or
        // load-more is running.
        waitFor("refresh layout at rest", () -> layout.getState() == RefreshState.None);
    }

    private static int[] ids(List<TopBannerBean> beans) {
        return beans.stream().mapToInt(TopBannerBean::getId).toArray();
    }

    /**
     * scrollToPosition only asks for a layout, which happens on the looper, so the test waits
     * until the row has a bound view holder before clicking it.
     */
    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static Intent started() {
        // Each call takes the next recorded intent and returns null once none are left, so an
        // earlier intent never answers a later check.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
