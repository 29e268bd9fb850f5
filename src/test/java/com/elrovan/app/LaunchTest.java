package com.elrovan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.elrovan.app.activity.SplashActivity;
import com.fusion.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.dialog.AgreementDialog;
import g4.AppKeys;
import g4.ConfigStore;

public class LaunchTest extends AppTestBase {

    @Test
    public void firstLaunchStoresConfigAsksAgreementLogsInAndOpensMain() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AgreementDialog dialog = waitForDialog(AgreementDialog.class);
        waitFor("config", () -> !"".equals(ConfigStore.getString("kfdh", "")));
        for (String key : new String[]{"yhxy", "yszc", "hyxy", "xzlj", "kfdh"}) {
            assertFalse(key, "".equals(ConfigStore.getString(key, "")));
        }
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitFor("MainActivity", () -> nextStarted() != null);
        assertTrue(SPUtils.getInstance().getBoolean(AppKeys.KEY_AGREEMENT));
        assertTrue(SPUtils.getInstance().getString(AppKeys.KEY_USER_INFO).contains("token"));
    }

    private static Intent started;

    private static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent != null) started = intent;
        return started;
    }
}
