/*
 * Covers the mine tab and the screens it opens: user and membership display with pull-to-refresh,
 * phone binding and masking, about and share, customer service with the chat page's file chooser,
 * coupons won in the lucky draw, and phone top-up paying into the orders tab. login drives a new
 * user's splash agreement, and mineTab then builds MainActivity into the main field and switches
 * to the mine tab. next drains Robolectric's started-activity queue up to the first match, while
 * count drains it completely, so a count call also discards Intents a later next would otherwise
 * see. The static last-tap time of DoubleClickUtil is reset before each test.
 */
package com.elrovan.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SPUtils;
import com.elrovan.app.activity.*;
import com.elrovan.app.bean.turntable.DrawBean;
import com.elrovan.app.fragment.MineFragment;
import com.elrovan.app.weight.ShareDialog;
import com.fusion.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import app.dialog.AgreementDialog;
import app.dialog.ConfirmDialog;
import app.dialog.LuckDialog;
import app.dialog.MessageDialog;
import util.AppUtils;
import util.DoubleClickUtil;

public class MineScreensTest extends AppTestBase {

    /**
     * Set by mineTab; tests pause and resume it before checking values the mine tab shows again.
     */
    private ActivityController<MainActivity> main;

    /** DoubleClickUtil's last tap outlives a test in this JVM, while Robolectric's clock starts again. */
    @Before
    public void forgetLastTap() throws Exception {
        Field last = DoubleClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1);
    }

    @Test
    public void mineTabShowsServerUserRefreshesAndOpensEachRow() throws Exception {
        MineFragment mine = mineTab();
        assertEquals(AppUtils.getLoginInfo().getNickName(), mine.tv_user.getText().toString());
        assertEquals("未开通会员", mine.tv_vip_date.getText().toString());
        assertEquals("绑定后同步账户信息", mine.tv_account.getText().toString());

        // The user becomes a member on the server (a package, as a channel build activates it); a pull shows it.
        assertTrue(main.get().presenter.api().activatePackage(Map.of("packageId", "1001")).blockingFirst().isSuccess());
        pull(mine.swipeRefreshLayout);
        waitFor("the expiry", () -> mine.tv_vip_date.getText().toString().startsWith("有效期至:"));
        assertEquals("有效期至:" + AppUtils.formatDate(AppUtils.getLoginInfo().getMemberExpirationTime()), mine.tv_vip_date.getText().toString());

        // Two quick taps start AboutActivity once; count reads and discards every started Intent.
        mine.ll_about.performClick();
        mine.ll_about.performClick();
        assertEquals(1, count(AboutActivity.class));
        settle(11);
        mine.ll_bind_phone.performClick();
        mine.ll_bind_phone.performClick();
        assertEquals(1, count(BindPhoneActivity.class));
        mine.ll_CustomerService.performClick();
        next(CustomerServiceActivity.class);
        mine.ll_coupon.performClick();
        next(CouPonActivity.class);
        mine.ll_mine_look.performClick();
        next(VipActivity.class);
    }

    @Test
    public void bindPhoneRefusesBadNumbersBindsAGoodOneAndTheMineTabMasksIt() {
        MineFragment mine = mineTab();
        mine.ll_bind_phone.performClick();
        BindPhoneActivity bind = open(BindPhoneActivity.class);
        View ok = bind.findViewById(R.id.ll_bind);
        ok.performClick();
        assertEquals("请输入手机号!", toast());
        bind.phoneEdit.setText("1381234");
        ok.performClick();
        assertEquals("请检查手机号是否正确！", toast());
        // An 11-digit number built from the user id differs per user: user id 42 gives
        // 13800000042.
        String phone = String.format("138%08d", AppUtils.getLoginInfo().getUserId());
        bind.phoneEdit.setText(phone);
        ok.performClick();
        waitFor("bound", bind::isFinishing);
        assertEquals("绑定成功", toast());

        // Masking keeps the first three and last four digits: 13800000042 becomes 138****0042.
        String masked = phone.substring(0, 3) + "****" + phone.substring(7);
        main.pause().resume();
        waitFor("the masked phone", () -> masked.equals(mine.tv_account.getText().toString()));
        settle(11);
        mine.ll_bind_phone.performClick();
        // With a phone already bound, the bind row first asks for confirmation with the masked
        // number and starts BindPhoneActivity only after confirm.
        ConfirmDialog confirm = shown(ConfirmDialog.class);
        assertEquals(masked, confirm.contentText.getText().toString());
        assertEquals(0, count(BindPhoneActivity.class));
        confirm.confirmButton.performClick();
        next(BindPhoneActivity.class);
    }

    @Test
    public void aboutShowsNameAndVersionAndShareSendsTheDownloadLink() {
        MineFragment mine = mineTab();
        mine.ll_about.performClick();
        AboutActivity about = open(AboutActivity.class);
        assertEquals("特效相机", ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
        String version = ((TextView) about.findViewById(R.id.tv_version)).getText().toString();
        // The version must be the label followed by v and dot-separated numbers, such as v1.0.0.
        assertTrue(version, version.matches("版本号：v\\d+(\\.\\d+)*"));

        mine.ll_share.performClick();
        ShareDialog share = shown(ShareDialog.class);
        // The four targets must be laid out before their names are read by child index; tapping
        // the first sends the download link through a chooser and closes the dialog.
        waitFor("the targets", () -> share.recycler.getChildCount() == 4);
        String[] names = {"微信", "朋友圈", "QQ", "更多"};
        for (int i = 0; i < 4; i++) assertEquals(names[i], text(share.recycler, i, R.id.tv_share));
        share.recycler.getChildAt(0).performClick();
        Intent chooser = next(i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://127.0.0.1:" + server.getPort() + "/files/app/update.apk", send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(share.isShowing());
    }

    @Test
    public void customerServiceShowsThePhoneAndOnlineChatAnswersItsFileChooser() {
        login();
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        assertEquals("400-800-1234", service.tv_tel.getText().toString());
        service.ll_call.performClick();
        Intent dial = next(i -> Intent.ACTION_DIAL.equals(i.getAction()));
        assertEquals("tel:400-800-1234", dial.getDataString());
        service.ll_online.performClick();
        OnlinActivity chat = open(OnlinActivity.class);
        assertTrue(shadowOf(chat.webview).getLastLoadedUrl().startsWith("https://web.jiaxincloud.com/onekey.html"));
        assertEquals("no http content in the https page", WebSettings.MIXED_CONTENT_NEVER_ALLOW, chat.webview.getSettings().getMixedContentMode());

        List<Uri[]> answers = new ArrayList<>();
        // Each answer the page's file callback receives is appended, so the list records how many
        // answers came and what each was.
        ValueCallback<Uri[]> callback = answers::add;
        Uri picked = Uri.parse("content://media/external/images/media/7");
        assertTrue(shadowOf(chat.webview).getWebChromeClient().onShowFileChooser(chat.webview, callback, null));
        // The chooser is started for a result and wraps a GET_CONTENT Intent as its EXTRA_INTENT.
        Intent request = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) request.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // A content URI returned with RESULT_OK reaches the callback as a one-element array.
        shadowOf(chat).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, answers.size());
        assertEquals(picked, answers.get(0)[0]);

        shadowOf(chat.webview).getWebChromeClient().onShowFileChooser(chat.webview, callback, null);
        // A cancel still answers the callback, and that second answer is null.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }

    @Test
    public void couponsListTheDrawnCouponAndATapOpensTheTopUpWithIt() throws Exception {
        login();
        CouPonActivity coupons = Robolectric.buildActivity(CouPonActivity.class).setup().get();
        waitFor("the coupons", () -> coupons.couponAdapter != null);
        assertEquals(View.VISIBLE, coupons.ll_empty.getVisibility());
        assertEquals(0, coupons.couponAdapter.getItemCount());

        // The user's lucky draw gives a top-up coupon; when it wins none, another new user draws.
        DrawBean prize = new LuckDialog(coupons, new ArrayList<>()).requestDraw();
        for (int users = 1; (prize.getTurntableCoupon() == null || prize.getTurntableCoupon().getCouponType() != 1) && users < 20; users++) {
            SPUtils.getInstance().clear(true); // a new install: another device, another user
            login();
            prize = new LuckDialog(coupons, new ArrayList<>()).requestDraw();
        }
        DrawBean.TurntableCouponBean won = prize.getTurntableCoupon();
        assertNotNull(won);
        coupons.ll_all.performClick();
        // The all tab lists the drawn coupon alone, laid out, with the empty view hidden.
        waitFor("the drawn coupon", () -> coupons.couponAdapter.getItemCount() == 1 && coupons.recycler_coupon.getChildCount() == 1);
        assertEquals(View.GONE, coupons.ll_empty.getVisibility());
        assertEquals(won.getCouponPrice() + "", text(coupons.recycler_coupon, 0, R.id.tv_money));
        coupons.recycler_coupon.getChildAt(0).performClick();
        // Tapping the coupon opens the top-up screen with the coupon's id and price as string
        // extras.
        Intent topUp = next(PhoneBillActivity.class);
        assertEquals(won.getId() + "", topUp.getStringExtra("couponId"));
        assertEquals(won.getCouponPrice() + "", topUp.getStringExtra("couponPrice"));

        // a paid top-up uses the coupon up: it is no longer offered
        PhoneBillActivity bill = Robolectric.buildActivity(PhoneBillActivity.class, topUp).setup().get();
        waitFor("the SKUs", () -> bill.recycler2.getChildCount() == 4);
        bill.recycler2.getChildAt(3).performClick(); // 200元: above every coupon's threshold
        bill.user_phone.setText("13912345678");
        PayTask.nextResultStatus = "9000";
        bill.ll_buy.performClick();
        next(CouPonActivity.class);
        coupons.ll_all.performClick();
        // After the paid top-up, reloading the all tab lists no coupon.
        waitFor("the coupon used", () -> coupons.couponAdapter.getItemCount() == 0);
    }

    @Test
    public void topUpListsSkusRefusesBadNumbersAndPaysIntoTheOrdersTab() {
        login();
        PhoneBillActivity bill = Robolectric.buildActivity(PhoneBillActivity.class).setup().get();
        // Three operators and four face values for the first operator must be laid out before
        // text() reads rows by child index.
        waitFor("the SKUs", () -> bill.recycler.getChildCount() == 3 && bill.recycler2.getChildCount() == 4);
        assertEquals("中国移动", text(bill.recycler, 0, R.id.tv_yd));
        assertTrue(bill.qyCardSkus.get(0).isCheck() && bill.qyCardSkuVos.get(0).isCheck());
        // The first operator and its first face value are checked by default, so sku 101 is
        // selected before any tap.
        assertEquals(101, bill.selectedSkuId);
        // Choosing operator 1 swaps in its three sub-SKUs and selects the first, 201; tapping
        // sub-SKU 1 then selects 202.
        bill.recycler.getChildAt(1).performClick();
        waitFor("the sub-SKUs", () -> bill.recycler2.getChildCount() == 3);
        assertTrue(bill.qyCardSkus.get(1).isCheck() && !bill.qyCardSkus.get(0).isCheck());
        assertEquals(201, bill.selectedSkuId);
        bill.recycler2.getChildAt(1).performClick();
        assertEquals(202, bill.selectedSkuId);
        assertEquals("50元", text(bill.recycler2, 1, R.id.tv_xj50));

        bill.ll_buy.performClick();
        assertEquals("请输入手机号!", toast());
        // 139123 has six digits and is refused like the seven-digit number in the bind test.
        bill.user_phone.setText("139123");
        bill.ll_buy.performClick();
        assertEquals("请检查手机号是否正确！", toast());

        bill.user_phone.setText("13912345678");
        bill.ll_buy.performClick();
        MessageDialog failed = waitForDialog(MessageDialog.class);
        assertEquals("支付失败", failed.titleText.getText().toString());
        failed.button.performClick();
        // With a success status set, paying starts CouPonActivity on the orders tab, orderType 1,
        // and closes the top-up screen.
        PayTask.nextResultStatus = "9000";
        bill.ll_buy.performClick();
        Intent orders = next(CouPonActivity.class);
        assertEquals("1", orders.getStringExtra("orderType"));
        assertTrue(bill.isFinishing());
        CouPonActivity tab = Robolectric.buildActivity(CouPonActivity.class, orders).setup().get();
        // The orders tab lists only this paid order, whose state, account and face value of 50 are
        // read below.
        waitFor("the paid order alone", () -> tab.orderAdapter != null && tab.orderAdapter.getItemCount() == 1 && tab.recycler_order.getChildCount() == 1);
        assertEquals("充值成功", text(tab.recycler_order, 0, R.id.tv_state));
        assertEquals("充值账号:13912345678", text(tab.recycler_order, 0, R.id.tv_account));
        assertEquals("充值面额:50", text(tab.recycler_order, 0, R.id.tv_money));
    }

    /** The splash login of a new user, as in LaunchTest. */
    private static void login() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitForDialog(AgreementDialog.class).findViewById(R.id.tv_confirm).performClick();
        next(MainActivity.class);
    }

    /**
     * tv_user starting with the default user label is taken as the sign that the user info is
     * shown.
     */
    private MineFragment mineTab() {
        login();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().nav_btn.setSelectedItemId(R.id.mine);
        MineFragment mine = (MineFragment) main.get().mineFragment;
        waitFor("the user", () -> mine.tv_user.getText().toString().startsWith("用户"));
        return mine;
    }

    /** A pull to refresh: the app's listener on the layout (a drag ends in a view animation Robolectric does not draw). */
    private static void pull(SwipeRefreshLayout view) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
    }

    private static <A extends Activity> A open(Class<A> type) {
        return Robolectric.buildActivity(type, next(type)).setup().get();
    }

    /**
     * settle(1) runs first so that a toast posted by the click is the latest one read.
     */
    private static String toast() {
        settle(1);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads by child index, not adapter position, so callers first wait until the rows are laid
     * out.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The showing dialog of that type (MainActivity's later dialogs may lie over it). */
    private static <D extends Dialog> D shown(Class<D> type) {
        Dialog[] found = new Dialog[1];
        waitFor(type.getSimpleName(), () -> {
            // Keeps the last showing match in the list of shown dialogs.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found[0] = d;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static Predicate<Intent> is(Class<?> type) {
        return i -> i.getComponent() != null && type.getName().equals(i.getComponent().getClassName());
    }

    private static Intent next(Class<?> type) {
        return next(is(type));
    }

    /** Waits for the next started activity matching; others started before it are passed over. */
    private static Intent next(Predicate<Intent> match) {
        Intent[] found = new Intent[1];
        waitFor("the started activity", () -> {
            // Takes started Intents one at a time until one matches; those before it are dropped,
            // those after it stay queued. The assignment inside return always yields true, since i
            // is non-null there.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (match.test(i)) return (found[0] = i) != null;
            }
            return false;
        });
        return found[0];
    }

    private static int count(Class<?> type) {
        // settle(2) runs first; then every queued Intent is taken, so counting also empties the
        // queue.
        settle(2);
        int n = 0;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (is(type).test(i)) n++;
        }
        return n;
    }
}
