package com.elrovan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.elrovan.app.activity.SplashActivity;
import com.elrovan.app.bean.LoginBean;
import com.elrovan.app.bean.MakeBean;
import com.elrovan.app.bean.UpdateBean;
import com.elrovan.app.bean.v2.ImgStatusBean;
import com.elrovan.app.bean.v2.RecordsBean;
import com.elrovan.app.bean.v2.TopBannerBean;
import com.elrovan.app.bean.v2.TopTabBean;
import com.elrovan.app.bean.v2.TopTabChildBean;
import com.fusion.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.dialog.AgreementDialog;
import c4.MakePresenter;
import c4.SplashPresenter;
import contract.SubView;
import d4.MakeView;
import d4.SplashView;
import g4.AppKeys;
import http.HttpManager;
import presenter.SubPresenter;
import presenters.HomePresenter;
import util.AppUtils;
import views.HomeView;

/** The presenters against the backend stand-in: answers reach the view's callbacks on the main thread. */
public class NetworkTest extends AppTestBase {

    /** What the views were told, in order: [callback, arguments...], or a note that it came off the main thread. */
    private final List<Object> answers = Collections.synchronizedList(new ArrayList<>());

    private void answer(Object... what) {
        answers.add(Looper.myLooper() == Looper.getMainLooper() ? Arrays.asList(what) : "off the main thread: " + what[0]);
    }

    @SuppressWarnings("unchecked")
    private List<Object> expect(String callback) {
        waitFor(callback, () -> !answers.isEmpty());
        Object got = answers.remove(0);
        assertEquals(callback, got instanceof List ? ((List<Object>) got).get(0) : got);
        return (List<Object>) got;
    }

    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void configAndDeviceLoginReachTheSplashViewOnTheMainThread() {
        SplashPresenter presenter = new SplashPresenter();
        presenter.attachView(new SplashView() {
            public void onConfigLoaded(Object config) { answer("config", config); }
            public void onObjectLoaded(Object t) { answer("object", t); }
            public void onUpdateLoaded(UpdateBean update) { answer("update", update); }
            public void onLoginSuccess(LoginBean info) { answer("login", info); }
            public void onRequestFailed(String message) { answer("error", message); }
            public void onRequestFailedWithCode(String code, String message) { answer("failed", code, message); }
            public void onSplashRequestFailed(String code, String message) { answer("configFailed", code, message); }
        });
        presenter.loadConfig(params("key", "yhxy,yszc,hyxy,xzlj,kfdh"));
        Map<?, ?> config = (Map<?, ?>) expect("config").get(1);
        assertEquals(new HashSet<>(Arrays.asList("yhxy", "yszc", "hyxy", "xzlj", "kfdh")), config.keySet());
        for (Object value : config.values()) assertFalse(TextUtils.isEmpty((String) value));
        // The agreement pages are the server's own: their address is the one the app talks to.
        assertTrue(config.get("yhxy").toString().startsWith(HttpManager.getBaseUrl()));

        Map<String, Object> device = params("channel", AppUtils.getChannel(), "userDeviceInfo", AppUtils.getDeviceInfo());
        presenter.loginByDevice(device);
        LoginBean first = (LoginBean) expect("login").get(1);
        presenter.loginByDevice(device);
        LoginBean again = (LoginBean) expect("login").get(1);
        assertFalse(TextUtils.isEmpty(first.getToken()));
        assertEquals(first.getUserId(), again.getUserId());
        assertEquals(first.getToken(), again.getToken());
        // Another device is another user, new and not a member.
        presenter.loginByDevice(params("channel", AppUtils.getChannel(), "userDeviceInfo", UUID.randomUUID().toString()));
        LoginBean other = (LoginBean) expect("login").get(1);
        assertNotEquals(first.getUserId(), other.getUserId());
        assertNotEquals(first.getToken(), other.getToken());
        assertFalse(other.isMember());
    }

    @Test
    public void failureCodeReachesTheFailureCallbackAndADownServerTheErrorCallback() throws Exception {
        // The status of an effect belongs to a user: log in as the app does, through the splash screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AgreementDialog && dialog.isShowing()) {
            dialog.findViewById(R.id.tv_confirm).performClick();
        }
        waitFor("login", () -> SPUtils.getInstance().getString(AppKeys.KEY_USER_INFO).contains("token"));

        MakePresenter presenter = new MakePresenter();
        presenter.attachView(new MakeView() {
            public void onMakeSuccess(MakeBean result) { answer("made", result); }
            public void onError(String msg) { answer("error", msg); }
            public void onStatusResult(ImgStatusBean result) { answer("status", result); }
            public void onCommonFailed(String code, String msg) { answer("failed", code, msg); }
        });
        presenter.pollStatus(params("id", "no-such-job"));
        assertEquals(Arrays.asList("failed", "500", "记录不存在"), expect("failed"));

        offline(() -> {
            presenter.pollStatus(params("id", "no-such-job"));
            assertFalse(TextUtils.isEmpty((String) expect("error").get(1)));
        });
    }

    @Test
    public void recordsOfAGroupComePageByPageWithTheirTotal() {
        // The groups are the tabs of a page, as the face page hands them to its SubFragments.
        HomePresenter home = new HomePresenter();
        home.attachView(new HomeView() {
            public void showMessage(String message) { answer("error", message); }
            public void showMessageWithDetail(String code, String detail) { answer("failed", code, detail); }
            public void setBanners(List<TopBannerBean> banners) { answer("banners", banners); }
            public void setTabs(List<TopTabBean> tabs) { answer("tabs", tabs); }
        });
        home.requestTabs(params("position", 4));
        @SuppressWarnings("unchecked")
        int groupId = ((List<TopTabBean>) expect("tabs").get(1)).get(0).getId();

        SubPresenter presenter = new SubPresenter();
        presenter.attachView(new SubView() {
            public void showRecords(TopTabChildBean page) { answer("records", page); }
            public void showError(String msg) { answer("error", msg); }
            public void showAlert(String code, String msg) { answer("failed", code, msg); }
        });
        TopTabChildBean[] pages = new TopTabChildBean[3];
        int[][] asked = {{1, 11}, {2, 11}, {1, 100}};
        for (int i = 0; i < 3; i++) {
            presenter.loadRecords(params("groupId", groupId, "pageNum", asked[i][0], "pageSize", asked[i][1]));
            pages[i] = (TopTabChildBean) expect("records").get(1);
        }
        List<String> all = keys(pages[2]);
        assertEquals(pages[2].getTotal(), all.size());
        assertTrue("more than two pages of 11: " + all.size(), all.size() > 22);
        List<String> firstTwo = keys(pages[0]);
        firstTwo.addAll(keys(pages[1]));
        assertEquals(all.subList(0, 22), firstTwo);
        assertEquals(all.size(), pages[0].getTotal());
        assertEquals(all.size(), pages[1].getTotal());
    }

    /** A record is an effect or a group cell. */
    private static List<String> keys(TopTabChildBean page) {
        List<String> keys = new ArrayList<>();
        for (RecordsBean r : page.getRecords()) {
            keys.add(r.getBingType() == 0 ? "effect " + r.getImgEffectVo().getImgEffectId() : "group " + r.getImgEffectGroupVo().getId());
        }
        return keys;
    }
}
