/*
 * Checks the membership offers around MainActivity and VipActivity: the floating reminder kept in
 * FlagStore under "live", the three VIP window types, payment outcomes steered through
 * PayTask.nextResultStatus, and the update dialog with its download and install. startMain builds
 * MainActivity and returns only once the stored user info contains a token, so every test begins
 * logged in. The helpers re-read dialogs through suppliers and scan the dialogs Robolectric has
 * recorded as shown, because the activity can replace the dialog object held in a field.
 */
package com.elrovan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.elrovan.app.activity.VipActivity;
import com.elrovan.app.bean.UpdateBean;
import com.elrovan.app.weight.VipDiscountDialog;
import com.elrovan.app.weight.VipPriceDialog;
import com.fusion.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.function.Supplier;

import app.dialog.MessageDialog;
import app.dialog.SingleVipDialog;
import app.dialog.UpdateDialog;
import floating.FlagStore;
import g4.AppKeys;
import g4.ConfigStore;

public class MembershipTest extends AppTestBase {

    @Test
    public void nonMemberSeesVipReminderThatOpensVipAndCloses() {
        MainActivity main = startMain().get();
        waitFor("reminder", () -> FlagStore.isShowing("live"));
        View reminder = FlagStore.get("live");
        // The reminder is a direct child of the activity's content view, and closing it detaches
        // it.
        assertSame(main.findViewById(android.R.id.content), reminder.getParent());
        reminder.findViewById(R.id.iv_vip).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        reminder.findViewById(R.id.iv_close).performClick();
        assertFalse(FlagStore.isShowing("live"));
        assertNull(reminder.getParent());
    }

    @Test
    public void everyVipWindowTypeShowsItsOfferAndPays() {
        MainActivity main = startMain().get();
        // the server's window type ("1"): the one-off price
        VipDiscountDialog discount = showing(() -> main.vipDiscountDialog);
        assertEquals("9.9", discount.priceText.getText().toString());
        assertEquals("19.9", discount.oldPriceText.getText().toString());
        // discountText and priceText2 are joined by a space, so the discount and the saved-amount
        // text are checked in one string.
        assertEquals("10 （已优惠¥10)", discount.discountText.getText() + " " + discount.priceText2.getText());
        discount.buyLayout.performClick();
        // With no result status set the payment fails: a vip_failed event is logged under tag
        // event, and the offer and the reminder both stay up.
        message("支付失败").button.performClick();
        assertTrue(ShadowLog.getLogsForTag("event").stream().anyMatch(l -> l.msg.startsWith("vip_failed=")));
        assertTrue(discount.isShowing() && FlagStore.isShowing("live"));

        // types "0" and "2" as the presenter delivers them: all prices; pay the permanent one
        main.onShowVipWindow("0");
        VipPriceDialog prices = showing(() -> main.vipPriceDialog);
        assertEquals(5, prices.adapter.getItemCount());
        // Row 4 is scrolled into view so that row() can find its holder; clicking it selects the
        // 298 price for the buy button.
        prices.recycler.scrollToPosition(4);
        View permanent = row(prices.recycler, 4);
        assertEquals("298", ((TextView) permanent.findViewById(R.id.tv_money)).getText().toString());
        permanent.performClick();
        PayTask.nextResultStatus = "9000";
        prices.buyLayout.performClick();
        MessageDialog paid = message("支付成功");
        assertEquals("恭喜您成为会员，有效期至：永久会员", paid.messageText.getText().toString());
        // After a successful payment no offer dialog is showing and the reminder is gone.
        assertFalse(discount.isShowing() || prices.isShowing() || FlagStore.isShowing("live"));
        paid.button.performClick();
        settle(30); // the price list asked for with the user info answers too (with window type "0")

        main.onShowVipWindow("2");
        SingleVipDialog single = showing(() -> main.singleVipDialog);
        assertEquals("9.9", single.priceText.getText().toString());
        single.buyLayout.performClick();
        waitFor("single offer closed", () -> !single.isShowing());
        message("支付成功");
        // type "2" also asked for the draw count: the draw wheel follows with the server's count
        waitFor("draw wheel", () -> main.turntableDialog != null && main.turntableDialog.countText.getText().toString().equals("1"));
        settle(30); // the price list asked for after paying: the paid one-time price is not offered again
        // The same object left in the field shows no new one-time offer was built from that later
        // price list.
        assertSame(single, main.singleVipDialog);

        // the app opened again by the member: no reminder
        MainActivity again = startMain().get();
        // Waits until updateDialog is set, so startup has reached the update check before the
        // reminder is checked.
        waitFor("started", () -> again.updateDialog != null);
        assertFalse(FlagStore.isShowing("live"));
    }

    @Test
    public void aPaidOneTimeOfferIsNotOfferedAgain() {
        MainActivity main = startMain().get();
        VipDiscountDialog offer = showing(() -> main.vipDiscountDialog);
        PayTask.nextResultStatus = "9000";
        offer.buyLayout.performClick();
        waitFor("paid", () -> !offer.isShowing());
        settle(30); // the price list asked for after paying, with window type "1"
        // The dialog object left unchanged in the field shows no new one-time offer appeared after
        // the payment.
        assertSame(offer, main.vipDiscountDialog);
    }

    @Test
    public void vipActivityListsMarksAndPaysTheChosenPrice() {
        startMain();
        waitFor("reminder", () -> FlagStore.isShowing("live"));
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        // Five prices and more than one laid-out row are needed before rows 1 and 2 are read.
        waitFor("prices", () -> vip.adapter.getItemCount() == 5 && vip.recycler.getChildCount() > 1);
        View month = row(vip.recycler, 1);
        assertEquals("¥30/月", ((TextView) month.findViewById(R.id.tv_price)).getText().toString());
        // tv_money shows the quarterly price per month: 68.8 / 3 = 22.93, shown as 22.9.
        assertEquals("a quarter of 68.8 a month", "22.9", ((TextView) row(vip.recycler, 2).findViewById(R.id.tv_money)).getText().toString());
        month.performClick();
        // The chosen row is marked by a wider item layout than the unchosen row 0.
        waitFor("marked", () -> row(vip.recycler, 1).findViewById(R.id.ll_vip_item).getLayoutParams().width
                > row(vip.recycler, 0).findViewById(R.id.ll_vip_item).getLayoutParams().width);
        ConfigStore.save("hyxy", "http://127.0.0.1:" + server.getPort() + "/pages/hyxy.html"); // as the splash stores it
        vip.findViewById(R.id.tv_hyxy).performClick();
        Intent page = shadowOf(vip).getNextStartedActivity();
        // The agreement link opens as an ACTION_VIEW Intent on the URL stored under hyxy.
        assertEquals(Intent.ACTION_VIEW + " " + ConfigStore.getString("hyxy", ""), page.getAction() + " " + page.getDataString());
        vip.buyLayout.performClick();
        message("支付失败").button.performClick();
        PayTask.nextResultStatus = "9000";
        vip.buyLayout.performClick();
        // Paying for the one-month price gives an expiry one month from today.
        assertEquals("恭喜您成为会员，有效期至：" + LocalDate.now().plusMonths(1), message("支付成功").messageText.getText().toString());
        // The stored user info turns into a member's after paying, and the reminder is removed.
        assertTrue(SPUtils.getInstance().getString(AppKeys.KEY_USER_INFO).contains("\"member\":true"));
        assertFalse(FlagStore.isShowing("live"));
    }

    @Test
    public void newerVersionOffersUpdateThatDownloadsAndInstalls() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        // the app's manifest has no versionCode (0 here); the server's version is 1
        UpdateDialog update = showing(() -> main.updateDialog);
        // The server's version text and notes fill the dialog, and leftLayout, the cancel side, is
        // visible for an update that is not forced.
        assertEquals("v1.0.0", update.versionText.getText().toString());
        assertTrue(update.contentText.getText().toString().contains("2. 修复已知问题"));
        assertEquals(View.VISIBLE, update.leftLayout.getVisibility());
        // The right side downloads the package with visible progress and then requests
        // installation through a content URI from the app's file provider, not a file path.
        update.rightLayout.performClick();
        waitFor("100%", () -> update.progressText.getText().toString().equals("100%"));
        assertEquals(100, update.progressBar.getProgress());
        waitFor("install request", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.fusion.app.provider/files/elroVan.apk", install.getData().toString());
        File apk = main.getFileStreamPath("elroVan.apk");
        // The downloaded file holds exactly the package text the test server serves.
        assertEquals("stub update package 1.0.0\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        // a forced update, as the presenter delivers it: no cancel
        main.onUpdate(GsonUtils.fromJson("{\"version\":2,\"versionCode\":\"2.0.0\",\"isForce\":1,\"appendInformation\":\"x\"}", UpdateBean.class));
        UpdateDialog forced = showing(() -> main.updateDialog);
        assertEquals(View.GONE, forced.leftLayout.getVisibility());

        // version 1 installed: back in the app, no newer version, no dialog
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionCode = 1;
        controller.pause().resume();
        // The resume runs a new update check that replaces updateDialog; with installed version 1
        // and server version 1 the new dialog stays hidden.
        waitFor("update check", () -> main.updateDialog != forced);
        assertFalse(main.updateDialog.isShowing());
    }

    private static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("login", () -> SPUtils.getInstance().getString(AppKeys.KEY_USER_INFO).contains("token"));
        return controller;
    }

    /**
     * The supplier is re-read on each check, since the field may be null at first or replaced
     * later.
     */
    private static <D extends Dialog> D showing(Supplier<D> dialog) {
        waitFor("dialog", () -> dialog.get() != null && dialog.get().isShowing());
        return dialog.get();
    }

    /**
     * Scans every dialog shown so far and keeps the last showing MessageDialog with that title, so
     * closed messages with the same title are skipped.
     */
    private static MessageDialog message(String title) {
        MessageDialog[] found = new MessageDialog[1];
        waitFor(title, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof MessageDialog && d.isShowing() && title.equals(((MessageDialog) d).title)) found[0] = (MessageDialog) d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static View row(RecyclerView recycler, int position) {
        // The holder is null until the row at that position is laid out.
        waitFor("row " + position, () -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }
}
