package com.elrovan.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import floating.FlagStore;
import g4.UserManager2;
import http.HttpManager;
import server.StubServer;

/**
 * Runs the app under Robolectric against the backend stand-in, started once in-process on a free
 * port; the app reaches it through the "app.base_url" setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("app.base_url", "http://127.0.0.1:" + server.getPort() + "/");
        }
    }

    /**
     * Frames wait for the clock, as on a phone: otherwise a running smooth scroll (the banners'
     * auto-scroll) schedules its next frame at once, and the looper never runs dry.
     */
    @Before
    public void freshInstallAndPausedFrames() {
        // utilcode's SPUtils and the app's singletons outlive Robolectric's reset between tests:
        // each test starts as a fresh install.
        SPUtils.getInstance().clear(true);
        SPUtils.getInstance("app_config").clear(true);
        FlagStore.dismiss("live");
        FlagStore.dismiss("draw");
        BaseApplication.videoFileMap.clear();
        UserManager2.getInstance().setMakeType(-1);
        UserManager2.getInstance().setMakeFailedFlag(0);
        PayTask.nextResultStatus = "6001";
        TTAdSdk.initFailure = null;
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** Answers and image loads still running would land in the next test's looper. */
    @After
    public void finishRunningWork() {
        settle(10);
        Glide.tearDown();
    }

    /** Runs the main looper, 16 ms of app time a step, until the condition holds: requests answer from io threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Robolectric's clock stands still while the looper idles: count real 20 ms sleeps instead.
        for (int tries = 0; ; tries++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            if (tries > 750) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the app run for a while: the clock moves on in steps while requests answer. */
    public static void settle(int steps) {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the action with System.exit refused (it would end the test JVM): the status the app asked for, else -1. */
    public static int exitStatusOf(Runnable action) {
        int[] status = {-1};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int asked) {
                status[0] = asked;
                throw new SecurityException("exit " + asked);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            action.run();
        } catch (SecurityException exit) {
            // the app asked the runtime to exit
        } finally {
            System.setSecurityManager(before);
        }
        return status[0];
    }

    /** Runs the action with the app's requests sent to a closed port, as with no network. */
    public static void offline(Runnable action) throws IOException {
        String base = System.getProperty(HttpManager.BASE_URL_PROPERTY);
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(HttpManager.BASE_URL_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        try {
            action.run();
        } finally {
            System.setProperty(HttpManager.BASE_URL_PROPERTY, base);
        }
    }

    @SuppressWarnings("unchecked")
    public static <D extends Dialog> D waitForDialog(Class<D> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return (D) ShadowDialog.getLatestDialog();
    }
}
