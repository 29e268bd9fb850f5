/*
 * Checks what the splash screen does on first launch. It fetches the config and shows the
 * agreement dialog. The agreement's link opens a browser intent, and confirming stores the
 * agreement and a logged-in user before MainActivity opens. A second launch goes to MainActivity
 * with no agreement dialog. Two more tests cover a confirm with no network and a refusal, which
 * exits the app.
 */
package com.elrovan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elrovan.app.activity.SplashActivity;
import com.fusion.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.AgreementDialog;
import g4.AppKeys;
import g4.ConfigStore;

public class LaunchTest extends AppTestBase {

    @Test
    public void firstLaunchStoresConfigAsksAgreementLogsInAndOpensMainSecondLaunchSkipsDialog() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        AgreementDialog dialog = waitForDialog(AgreementDialog.class);
        // The config arrives by request, so the test waits for one key and then checks that all
        // five are filled.
        waitFor("config", () -> !"".equals(ConfigStore.getString("kfdh", "")));
        for (String key : new String[]{"yhxy", "yszc", "hyxy", "xzlj", "kfdh"}) {
            assertFalse(key, "".equals(ConfigStore.getString(key, "")));
        }
        Spanned text = (Spanned) dialog.contentText.getText();
        // The clickable span is looked up at the first character of the link text and clicked
        // directly, as a tap on that text would.
        int at = text.toString().indexOf("《用户协议》");
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(dialog.contentText);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Action and data are joined into one string, so a failure shows both.
        assertEquals(Intent.ACTION_VIEW + " " + ConfigStore.getString("yhxy", ""), page.getAction() + " " + page.getDataString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitFor("MainActivity", () -> startedMain());
        assertTrue(SPUtils.getInstance().getBoolean(AppKeys.KEY_AGREEMENT));
        String user = SPUtils.getInstance().getString(AppKeys.KEY_USER_INFO);
        assertTrue(user, user.contains("token"));

        // Clearing the recorded dialogs means the check below sees only dialogs from the second
        // launch.
        ShadowDialog.reset();
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor("MainActivity again", () -> startedMain());
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof AgreementDialog);
        }
    }

    @Test
    public void firstLaunchOfflineClosesTheAgreementAndStillOpensMain() throws Exception {
        // The ad SDK's init is made to fail as well, so nothing in the launch gets an answer.
        TTAdSdk.initFailure = "network error";
        offline(() -> {
            Robolectric.buildActivity(SplashActivity.class).setup();
            AgreementDialog dialog = waitForDialog(AgreementDialog.class);
            dialog.findViewById(R.id.tv_confirm).performClick();
            waitFor("MainActivity", () -> startedMain());
            assertFalse(dialog.isShowing());
            // Without an answer, confirming opens MainActivity but does not store the agreement.
            assertFalse(SPUtils.getInstance().getBoolean(AppKeys.KEY_AGREEMENT));
        });
    }

    @Test
    public void refusingTheAgreementClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AgreementDialog dialog = waitForDialog(AgreementDialog.class);
        // Cancel makes the app ask to exit; exitStatusOf blocks the exit and returns status 0
        // instead of ending the JVM.
        int exitStatus = exitStatusOf(() -> dialog.findViewById(R.id.tv_cancel).performClick());
        assertEquals(0, exitStatus);
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertFalse(SPUtils.getInstance().getBoolean(AppKeys.KEY_AGREEMENT));
    }

    /**
     * This consumes one recorded intent per call; waitFor keeps calling it until the intent for
     * MainActivity comes up.
     */
    private static boolean startedMain() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent != null && MainActivity.class.getName().equals(intent.getComponent().getClassName());
    }
}
