/*
 * Exercises the effect-to-photo flow end to end: from the home grid or a banner list into the
 * effect viewer, through the storage permission, ad and membership gates, the folder-grouped photo
 * picker, the make screen, and the result screen that shows and saves into the media store. Tests
 * chain screens by taking the Intent the app actually started (next) and building that activity
 * from it (open), so each screen runs with the extras the previous one put in. newUser must run
 * before fromGrid, because it sets main, whose face fragment holds the grid. The test server's
 * counts are read back through main.presenter.api().
 */
package com.elrovan.app;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.net.Uri;
import android.provider.MediaStore.*;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.*;

import com.blankj.utilcode.util.SPUtils;
import com.elrovan.app.activity.*;
import com.elrovan.app.bean.MediaBean;
import com.elrovan.app.bean.fixImage.FreeBean;
import com.elrovan.app.bean.v2.RecordsBean;
import com.elrovan.app.fragment.SubFragment;
import com.elrovan.app.weight.VipDiscountDialog;
import com.fusion.app.R;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.URL;
import java.nio.file.Files;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import app.dialog.*;
import g4.UserManager2;
import presenters.MainPresenter;
import util.*;

/** Making a photo with an effect. */
public class MakePhotoTest extends AppTestBase {

    /**
     * Both storage permissions are denied or granted together, so the app always sees them in the
     * same state.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Written as JPEG wherever a photo file is needed; its pixels are never checked, and
     * makeSendsPhoto compares the written bytes instead.
     */
    private static final BufferedImage IMAGE = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
    /**
     * Set by newUser and read by fromGrid and by tests that reach the test server through
     * main.presenter.
     */
    private MainActivity main;

    @Test
    public void viewerOpensAtTappedEffectAndShowsFreeTrial() {
        newUser();
        ActivityController<SelectPhotoActivity> grid = fromGrid(7);
        SelectPhotoActivity viewer = grid.get();
        MakePhoneDialog tip = waitForDialog(MakePhoneDialog.class);
        tip.dismissLayout.performClick();
        assertFalse("取消 closes the daily tip", tip.isShowing());
        shows(viewer, viewer.initialIndex, "漫画少女", "免费试用(2)");
        // A small scroll and then a fling move the viewer to the next row; shows then waits until
        // that row is the first completely visible one.
        viewer.recycler.scrollBy(0, 100);
        viewer.recycler.fling(0, 6000);
        shows(viewer, viewer.initialIndex + 1, "童话公主", "免费试用(2)");
        // Two uses are spent without a make, and the changed free-trial text is checked only after
        // the viewer is paused and resumed.
        spendFreeUses();
        grid.pause().resume();
        shows(viewer, viewer.initialIndex + 1, "童话公主", "免费试用(5)");

        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class, new Intent().putExtra("bannerId", 11)).setup().get();
        waitFor("photo list", () -> list.adapter != null);
        tap(list.recyclerView, 3);
        ActivityController<SelectPhotoActivity> photos = open(SelectPhotoActivity.class);
        shows(photos.get(), 3, "日系清新", "免费试用(5)");
        // As a member the row's free-trial part is hidden, which shows reports as a null free
        // text.
        becomeMember(main.presenter);
        photos.pause().resume();
        shows(photos.get(), 3, "日系清新", null);
    }

    @Test
    public void freeTrialAsksStorageOrRunsAdFirstAndVipNeedsMember() {
        newUser();
        SelectPhotoActivity viewer = fromGrid(1).get();
        View row = shows(viewer, viewer.initialIndex, "古风仙侠", "免费试用(2)");
        ShadowApplication app = shadowOf(getApplication());
        app.denyPermissions(STORAGE);
        row.findViewById(R.id.ll_select_free).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(viewer).getLastRequestedPermission();
        // The request is answered with -1 for both permissions, the platform's PERMISSION_DENIED,
        // which leads to the permission dialog whose confirm opens this app's details page in
        // system settings.
        viewer.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        AgreementDialog dialog = waitForDialog(AgreementDialog.class);
        assertEquals("权限请求", dialog.titleText.getText().toString());
        dialog.confirmButton.performClick();
        assertEquals("package:com.fusion.app", next(i -> "android.settings.APPLICATION_DETAILS_SETTINGS".equals(i.getAction())).getDataString());

        app.grantPermissions(STORAGE);
        row.findViewById(R.id.ll_select_free).performClick();
        // With storage granted, the free button goes straight to the photo picker, after storing
        // the effect's image url and id in SPUtils and setting make type 0.
        next(AllPhotoActivity.class);
        assertTrue(SPUtils.getInstance().getString("url").endsWith("/files/img/e1.png"));
        assertEquals(1, SPUtils.getInstance().getInt("id"));
        assertEquals(0, UserManager2.getInstance().getMakeType());

        spendFreeUses();
        // With the free uses spent, the same button first shows the loading dialog, and the make
        // that follows is recorded as type 1.
        row.findViewById(R.id.ll_select_free).performClick();
        assertTrue(viewer.loadingDialog.isShowing());
        next(AllPhotoActivity.class);
        assertEquals(1, UserManager2.getInstance().getMakeType());

        // For a non-member, ll_select_photo leads to VipActivity instead of the picker.
        row.findViewById(R.id.ll_select_photo).performClick();
        next(VipActivity.class);

        // the ad watched, then storage refused: not asked again each time the screen comes back
        app.denyPermissions(STORAGE);
        ActivityController<SelectPhotoActivity> screen = fromGrid(1);
        SelectPhotoActivity adViewer = screen.get();
        tap(adViewer.recycler, adViewer.initialIndex).findViewById(R.id.ll_select_free).performClick();
        waitFor("asked after the ad", () -> shadowOf(adViewer).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest refused = shadowOf(adViewer).getLastRequestedPermission();
        adViewer.onRequestPermissionsResult(refused.requestCode, refused.requestedPermissions, new int[]{-1, -1});
        waitForDialog(AgreementDialog.class).cancelButton.performClick();
        screen.pause().resume();
        assertSame("a refusal is not asked again", refused, shadowOf(adViewer).getLastRequestedPermission());
    }

    @Test
    public void photosByFolderOpenMake() throws Exception {
        // Photos are added as c, b, a with DATE_ADDED 1000, 2000, 3000; the picker lists newest
        // first, so the joined paths read a, b, c.
        photo("Pictures/WeiXin/", "c.jpg", 1000);
        photo("DCIM/Camera/", "b.jpg", 2000);
        photo("DCIM/Camera/", "a.jpg", 3000);
        AllPhotoActivity all = Robolectric.buildActivity(AllPhotoActivity.class).setup().get();
        // The regex allows any storage prefix before each folder, so only the folder, the name and
        // the order are checked.
        waitFor("photos", () -> paths(all).matches(".*Camera/a.*Camera/b.*WeiXin/c.*"));
        assertEquals("全部照片", text(tap(all.typeRecycler, 0), R.id.tv_photo_type));
        tap(all.typeRecycler, 1);
        // [^,]* after b forbids any further comma, so the Camera folder holds exactly a and b; the
        // next pattern likewise allows only c.
        waitFor("Camera", () -> paths(all).matches(".*Camera/a.*Camera/b[^,]*"));
        tap(all.typeRecycler, 2);
        waitFor("WeiXin", () -> paths(all).matches("[^,]*WeiXin/c[^,]*"));
        tap(all.photoRecycler, 0);
        // After the last filter the list holds one path, so paths(all) is that single path, which
        // the picker passes on as photo_path.
        assertEquals(paths(all), next(MakeActivity.class).getStringExtra("photo_path"));
    }

    @Test
    public void makeSendsPhotoPollsToResultOrFails() throws Exception {
        newUser();
        ActivityController<SelectPhotoActivity> viewer = fromGrid(1);
        chooseFree(viewer.get(), viewer.get().initialIndex);
        File photo = photoFile();
        MakeActivity make = makeActivity(photo);
        // Back during the make opens a confirm dialog; cancelling it keeps the make running, so
        // after settle(15) the screen is still open and nothing has been started yet.
        make.onBackPressed();
        waitForDialog(ConfirmDialog.class).findViewById(R.id.tv_cancel).performClick();
        settle(15);
        assertFalse(make.isFinishing());
        assertNull(shadowOf(getApplication()).peekNextStartedActivity());
        Intent result = next(SuccessActivity.class);
        assertTrue(make.isFinishing());
        // The result URL returns exactly the uploaded bytes, so the photo reached the server
        // unchanged.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), new URL(result.getStringExtra("imgUrl")).openStream().readAllBytes());
        // A new user starts with 2 free uses, as the viewer's (2) showed; one make leaves 1
        // locally, and the server's numNoAd agrees.
        assertEquals(1, UserManager.getInstance().getFreeCount());
        assertEquals(1, main.presenter.api().getFreeCount().blockingFirst().getData().getNumNoAd());

        // The second make spends the last free use, so the third make finishes with the used-up
        // toast instead of starting a result.
        make(photo);
        MakeActivity third = makeActivity(photo);
        waitFor("failure", third::isFinishing);
        assertEquals("免费次数已用完", ShadowToast.getTextOfLatestToast());
        // The failure dialog appears on the viewer's next resume and, once dismissed, not on the
        // resume after that.
        viewer.pause().resume();
        waitForDialog(MakeFailedDialog.class).findViewById(R.id.ll_dismiss).performClick();
        viewer.pause().resume();
        settle(2);
        assertFalse("once", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void resultShowsAndSavesOrOffersVip() throws Exception {
        newUser();
        SelectPhotoActivity viewer = fromGrid(1).get();
        chooseFree(viewer, viewer.initialIndex);
        File photo = photoFile();
        // make(photo) runs a full MakeActivity and returns the Intent it started for
        // SuccessActivity, which is then built from it.
        SuccessActivity image = Robolectric.buildActivity(SuccessActivity.class, make(photo)).setup().get();
        waitFor("image shown", () -> image.imageView.isShown() && image.imageView.getDrawable() != null);
        image.ll_save_photo.performClick();
        waitFor("image saved", () -> "已保存至系統相冊".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, album(Images.Media.EXTERNAL_CONTENT_URI, "image"));

        // Effect 3 gives a video result: its Intent carries a VideoUrl file, which the result
        // screen plays in make_video.
        chooseFree(viewer, indexOf(viewer.recordList, 3));
        Intent made = make(photo);
        SuccessActivity result = Robolectric.buildActivity(SuccessActivity.class, made).setup().get();
        assertTrue(new File(made.getStringExtra("VideoUrl")).length() > 0);
        assertEquals(made.getStringExtra("VideoUrl"), shadowOf(result.make_video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(result.make_video).getCurrentVideoState());
        // A non-member's video save opens the discount offer; buying there without a PayTask
        // result status set ends in the payment-failed message.
        result.ll_save_photo.performClick();
        waitForDialog(VipDiscountDialog.class).findViewById(R.id.ll_super_buy).performClick();
        assertEquals("支付失败，请重新支付", waitForDialog(MessageDialog.class).messageText.getText().toString());

        // After membership the same save button stores the video into the media store's video
        // collection.
        becomeMember(result.presenter);
        result.ll_save_photo.performClick();
        waitFor("video saved", () -> "已保存至系统相册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, album(Video.Media.EXTERNAL_CONTENT_URI, "video"));

        // With package 1001 activated, the members-only button leads to the picker, and a make
        // through it leaves the server's no-ad and ad counts at 2 and 3.
        result.presenter.api().activatePackage(Map.of("packageId", "1001")).blockingFirst();
        tap(viewer.recycler, viewer.initialIndex).findViewById(R.id.ll_select_photo).performClick();
        next(AllPhotoActivity.class);
        make(photo);
        FreeBean left = result.presenter.api().getFreeCount().blockingFirst().getData();
        assertEquals("a member's make spends no free or ad use", "2 3", left.getNumNoAd() + " " + left.getNumAd());
    }

    /** A new user: the splash's agreement and login, MainActivity's login and free counts. */
    private void newUser() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitForDialog(AgreementDialog.class).findViewById(R.id.tv_confirm).performClick();
        main = open(MainActivity.class).get();
        waitFor("free counts", () -> UserManager.getInstance().isFreeTrialOpen());
    }

    /**
     * Waits for the face tab's first child fragment to have its adapter, taps the grid cell whose
     * effect id matches, and opens the viewer from the Intent that tap started.
     */
    private ActivityController<SelectPhotoActivity> fromGrid(int effectId) {
        FragmentManager tabs = main.faceFragment.getChildFragmentManager();
        waitFor("grid", () -> !tabs.getFragments().isEmpty() && ((SubFragment) tabs.getFragments().get(0)).adapter != null);
        SubFragment sub = (SubFragment) tabs.getFragments().get(0);
        tap(sub.recyclerView, indexOf(sub.displayList, effectId));
        return open(SelectPhotoActivity.class);
    }

    /**
     * Grants storage first so the free button skips the permission request; the picker's start is
     * consumed but the picker is not built.
     */
    private static void chooseFree(SelectPhotoActivity viewer, int index) {
        shadowOf(getApplication()).grantPermissions(STORAGE);
        tap(viewer.recycler, index).findViewById(R.id.ll_select_free).performClick();
        next(AllPhotoActivity.class);
    }

    /**
     * Builds MakeActivity directly with the photo's path as photo_path, rather than from a started
     * Intent.
     */
    private static MakeActivity makeActivity(File photo) {
        return Robolectric.buildActivity(MakeActivity.class, new Intent().putExtra("photo_path", photo.getPath())).setup().get();
    }

    /**
     * Runs one make to its end and returns the SuccessActivity Intent; a make that fails never
     * starts it, so the wait would not succeed.
     */
    private static Intent make(File photo) {
        makeActivity(photo);
        return next(SuccessActivity.class);
    }

    /** Spent as two makes spend them. */
    private static void spendFreeUses() {
        UserManager.getInstance().useFreeCount();
        UserManager.getInstance().useFreeCount();
    }

    /** The server grants membership (a package); the app refreshes the user as after paying. */
    private static void becomeMember(MainPresenter presenter) {
        // activatePackage changes the user on the server; getUserInfo then refreshes the app's
        // copy, and AppUtils.isVip turning true shows the refresh has landed.
        presenter.api().activatePackage(Map.of("packageId", "1002")).blockingFirst();
        presenter.getUserInfo();
        waitFor("member", AppUtils::isVip);
    }

    /**
     * Linear search by effect id that skips rows without an ImgEffectVo; an absent id runs past
     * the end of the list and fails with IndexOutOfBoundsException.
     */
    private static int indexOf(List<RecordsBean> list, int effectId) {
        int i = 0;
        while (list.get(i).getImgEffectVo() == null || list.get(i).getImgEffectVo().getImgEffectId() != effectId) i++;
        return i;
    }

    /** The viewer rests on the row with that title and free-trial text (null: hidden). */
    private static View shows(SelectPhotoActivity viewer, int index, String title, String free) {
        LinearLayoutManager lm = (LinearLayoutManager) viewer.recycler.getLayoutManager();
        waitFor(title + " " + free, () -> {
            View row = lm.findViewByPosition(index);
            // The row must be laid out and be the first completely visible one, so a row only
            // partly scrolled in does not pass. A hidden free-trial part yields null, and string
            // concatenation turns both sides into text ending in null: title T with free null
            // gives Tnull on both sides.
            return row != null && lm.findFirstCompletelyVisibleItemPosition() == index
                    && (title + free).equals(text(row, R.id.toolbar_name) + (row.findViewById(R.id.ll_select_free).isShown() ? text(row, R.id.tv_num) : null));
        });
        return lm.findViewByPosition(index);
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition is null for a position with no
     * laid-out view; returns the tapped item view so callers can click buttons inside it.
     */
    private static View tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor("item " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        item.performClick();
        return item;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static <A extends Activity> ActivityController<A> open(Class<A> type) {
        return Robolectric.buildActivity(type, next(type)).setup();
    }

    private static Intent next(Class<?> type) {
        // Matches on the component's class name, so Intents without an explicit component, such as
        // the settings action, never match here.
        return next(i -> i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()));
    }

    /**
     * getNextStartedActivity removes each Intent it returns, so a started Intent that fails the
     * predicate is dropped for good. One Intent is taken per evaluation of the condition, and the
     * one-element array carries the match out of the lambda.
     */
    private static Intent next(Predicate<Intent> wanted) {
        Intent[] found = new Intent[1];
        waitFor("activity", () -> {
            Intent i = shadowOf(getApplication()).getNextStartedActivity();
            if (i != null && wanted.test(i)) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Overwrites me.jpg in the app's files directory on each call, so every make in a test uploads
     * the same bytes.
     */
    private static File photoFile() throws IOException {
        File file = new File(getApplication().getFilesDir(), "me.jpg");
        ImageIO.write(IMAGE, "jpg", file);
        return file;
    }

    /** A photo written through MediaStore, added at that time. */
    private static void photo(String folder, String name, long added) throws IOException {
        ContentResolver resolver = getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(Images.Media.RELATIVE_PATH, folder);
        values.put(Images.Media.DISPLAY_NAME, name);
        Uri uri = resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            ImageIO.write(IMAGE, "jpg", out);
        }
        values.clear();
        values.put(Images.Media.DATE_ADDED, added);
        resolver.update(uri, values, null, null);
    }

    /**
     * Comma-joined paths in the picker's current order; the test regexes use the comma to tell one
     * entry from the next.
     */
    private static String paths(AllPhotoActivity all) {
        return all.photos.stream().map(MediaBean::getPath).collect(Collectors.joining(","));
    }

    /**
     * Counts rows by MIME-type prefix: type image gives the pattern image/%, which matches
     * image/jpeg.
     */
    private static int album(Uri collection, String type) {
        return getApplication().getContentResolver().query(collection, null, MediaColumns.MIME_TYPE + " LIKE ?", new String[]{type + "/%"}, null).getCount();
    }
}
