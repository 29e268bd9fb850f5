/*
 * Drives MainActivity under Robolectric through its bottom navigation and its back-key exit. The
 * first test selects each of the three menu items in turn and checks that exactly that tab's
 * fragment is unhidden and that only its icon is the selected mipmap. The second presses back
 * three times to check the two-press exit window against the wall clock. The private helpers read
 * the activity's nav_btn and fragment fields directly, so those fields must be set once setup()
 * returns.
 */
package com.elrovan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.Menu;

import com.fusion.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    @Test
    public void bottomNavigationSwitchesTabsAndSwapsTheSelectedIcon() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(5);
        Menu menu = main.nav_btn.getMenu();
        assertEquals(3, menu.size());
        assertEquals(R.id.face, menu.getItem(0).getItemId());
        assertEquals(R.id.effects, menu.getItem(1).getItemId());
        assertEquals(R.id.mine, menu.getItem(2).getItemId());
        assertShown(main, true, false, false);
        assertIcons(main, R.mipmap.selected_face, R.mipmap.unselected_vfx, R.mipmap.unselected_mine);

        main.nav_btn.setSelectedItemId(R.id.effects);
        settle(2);
        assertShown(main, false, true, false);
        assertIcons(main, R.mipmap.unselected_face, R.mipmap.selected_vfx, R.mipmap.unselected_mine);

        main.nav_btn.setSelectedItemId(R.id.mine);
        settle(2);
        assertShown(main, false, false, true);
        assertIcons(main, R.mipmap.unselected_face, R.mipmap.unselected_vfx, R.mipmap.selected_mine);
    }

    @Test
    public void backOnceWarnsTwiceWithinTwoSecondsExits() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(2);
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        Thread.sleep(2100); // exitApp reads the wall clock: 2.1 s later the first press has expired, warn again
        ShadowToast.reset();
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The third press comes well within two seconds of the second, so it exits instead of
        // warning; exitStatusOf reports 0 for that call and the activity is then finishing.
        assertEquals(0, exitStatusOf(() -> back(main)));
        assertTrue(main.isFinishing());
    }

    private static void back(MainActivity main) {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The condition passed here is always true, so this waitFor adds no check of its own after
        // the key press.
        waitFor("toast", () -> true);
    }

    private static void assertShown(MainActivity main, boolean face, boolean effects, boolean mine) {
        assertEquals(face, !main.faceFragment.isHidden());
        assertEquals(effects, !main.effectsFragment.isHidden());
        assertEquals(mine, !main.mineFragment.isHidden());
    }

    private static void assertIcons(MainActivity main, int face, int effects, int mine) {
        Menu menu = main.nav_btn.getMenu();
        // getCreatedFromResId gives the resource the icon's drawable was loaded from, which is how
        // the selected and unselected mipmaps are told apart.
        assertEquals(face, shadowOf(menu.findItem(R.id.face).getIcon()).getCreatedFromResId());
        assertEquals(effects, shadowOf(menu.findItem(R.id.effects).getIcon()).getCreatedFromResId());
        assertEquals(mine, shadowOf(menu.findItem(R.id.mine).getIcon()).getCreatedFromResId());
    }
}
