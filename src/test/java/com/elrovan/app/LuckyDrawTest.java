/*
 * Checks the lucky draw. showDrawFloat starts MainActivity and waits for the login. It then gives
 * the presenter window type "2", which shows the draw float and a wheel dialog. The tests check
 * that the wheel lists the server's prizes and that a draw spends the one draw and lights the
 * prize cell. A coupon prize shows the prize dialog and later appears in CouPonActivity.
 */
package com.elrovan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.elrovan.app.activity.CouPonActivity;
import com.elrovan.app.bean.turntable.DrawBean;
import com.elrovan.app.bean.turntable.TurntableBean;
import com.elrovan.app.weight.VipDiscountDialog;
import com.fusion.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import api.ApiService;
import app.dialog.LuckDialog;
import app.dialog.PrizeDialog;
import floating.FlagStore;
import g4.AppKeys;
import http.HttpManager;

public class LuckyDrawTest extends AppTestBase {

    /**
     * showDrawFloat sets this, and the draw test later uses it to open the coupon screen.
     */
    private MainActivity main;

    @Test
    public void drawFloatShowsCountAndOpensWheelWithServerPrizes() {
        LuckDialog first = showDrawFloat();
        View drawFloat = FlagStore.get("draw");
        assertEquals("1", text(drawFloat, R.id.tv_count));

        // The first wheel is closed so the float's own tap can be checked to open a new wheel,
        // told apart by identity below.
        first.dismiss();
        drawFloat.findViewById(R.id.ll_zp).performClick();
        waitFor("wheel from the float", () -> ShadowDialog.getLatestDialog() instanceof LuckDialog
                && ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        LuckDialog wheel = (LuckDialog) ShadowDialog.getLatestDialog();
        // The prize list is fetched from the server through the app's ApiService, blocking, and
        // the 8 names must match cells tv_txt0 to tv_txt7, found by resource name.
        List<TurntableBean> prizes = HttpManager.getInstance().create(ApiService.class).getTurntableList().blockingFirst().getData();
        assertEquals(8, prizes.size());
        for (int i = 0; i < 8; i++) {
            assertEquals(prizes.get(i).getDataName(), text(wheel.gridLayout, wheel.getContext().getResources()
                    .getIdentifier("tv_txt" + i, "id", wheel.getContext().getPackageName())));
        }
        waitFor("count on the wheel", () -> "1".equals(text(wheel.getWindow().getDecorView(), R.id.tv_count)));
    }

    @Test
    public void drawSpendsOneLightsServerPrizeGivesCouponThenNoneLeft() {
        // The wheel's sound is registered with a 1000 ms duration and no preparation delay, so
        // ShadowMediaPlayer can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.luck_music), new ShadowMediaPlayer.MediaInfo(1000, 0));
        LuckDialog wheel = showDrawFloat();
        waitFor("count on the wheel", () -> wheel.drawCount == 1);

        wheel.luckButton.performClick();
        waitFor("the server's draw", () -> wheel.drawBean != null);
        DrawBean prize = wheel.drawBean;
        // 82 steps of 100 ms move app time on 8.2 s so the spin can end before the count and the
        // lit cell are read.
        settle(82);
        waitFor("count after the draw", () -> "0".equals(text(wheel.getWindow().getDecorView(), R.id.tv_count)));
        assertFalse("float gone", FlagStore.isShowing("draw"));
        // Cells are indexed by prize id minus one: a prize with id 3 uses cellIds[2] and tv_txt2.
        View lit = wheel.gridLayout.findViewById(wheel.cellIds[prize.getId() - 1]);
        waitFor("lit prize", () -> shadowOf(lit.getBackground()).getCreatedFromResId() == R.mipmap.luck_select);
        assertEquals(prize.getDataName(), text(lit, wheel.getContext().getResources()
                .getIdentifier("tv_txt" + (prize.getId() - 1), "id", wheel.getContext().getPackageName())));

        boolean coupon = prize.getCouponType() != 2; // the server picks by weight; "谢谢参与" gives none
        if (coupon) {
            PrizeDialog dialog = waitForDialog(PrizeDialog.class);
            assertEquals(prize.getDataName(), dialog.prizeName.getText().toString());
            assertTrue(dialog.couponText.getText().toString().contains("¥" + prize.getCouponPrice()));
            dialog.okButton.performClick();
        } else {
            assertFalse(ShadowDialog.getLatestDialog() instanceof PrizeDialog);
        }

        // With the count at 0, a second press only shows the no-draws toast.
        wheel.luckButton.performClick();
        waitFor("no draws toast", () -> "暂无抽奖次数！".equals(ShadowToast.getTextOfLatestToast()));

        main.findViewById(R.id.ll_coupon).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CouPonActivity.class.getName(), intent.getComponent().getClassName());
        CouPonActivity coupons = Robolectric.buildActivity(CouPonActivity.class, intent).setup().get();
        waitFor("coupon list", () -> coupons.couponList != null);
        // The coupon list holds one entry only when the prize gave a coupon, and it shows that
        // coupon's price.
        assertEquals(coupon ? 1 : 0, coupons.couponList.size());
        if (coupon) {
            RecyclerView list = coupons.recycler_coupon;
            waitFor("coupon row", () -> list.getChildCount() == 1);
            assertEquals(prize.getCouponPrice() + "", text(list.getChildAt(0), R.id.tv_money));
        }
    }

    /**
     * Starts MainActivity (it logs the new user in), lets the server's window type "1" pass, then
     * hands it window type "2" as its presenter does; returns the wheel that opens with the float.
     */
    private LuckDialog showDrawFloat() {
        // The VIP discount dialog that comes with window type "1" is dismissed first, so the wheel
        // found later is the latest dialog.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("login", () -> SPUtils.getInstance().getString(AppKeys.KEY_USER_INFO).contains("token"));
        waitForDialog(VipDiscountDialog.class).dismiss();
        // deliver hands the presenter's view a call, so the float appears just as it would for a
        // server answer of "2".
        main.presenter.deliver(view -> view.onShowVipWindow("2"));
        waitFor("draw float", () -> FlagStore.isShowing("draw"));
        return waitForDialog(LuckDialog.class);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
