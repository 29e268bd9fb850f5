/*
 * Drives the whole app under Robolectric the way a phone user would, with the in-process
 * StubServer as its backend. The start method runs the screens in order: splash, agreement,
 * MainActivity, then its face, effects and mine tabs. Each step waits on the main looper through
 * AppTestBase's waitFor and settle. After each step, show prints that screen's visible texts and
 * writes a PNG of it.
 */
package com.elrovan.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrovan.app.activity.SplashActivity;
import com.fusion.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import app.dialog.AgreementDialog;
import server.StubServer;

/**
 * README's start command (mvn -q test -Pstart): the app hosted by Robolectric as a phone would run it.
 * Starts the backend stand-in on 127.0.0.1:8080 (the app's base_url setting), launches SplashActivity,
 * accepts the first-launch agreement, reaches MainActivity and its three tabs, and prints the texts of
 * each screen with a screenshot in target/screens/. Not a test: the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws IOException {
        // AppStart does not extend AppTestBase, so it sets the paused 16 ms frame clock itself;
        // otherwise the banners' auto-scroll keeps scheduling frames and the looper never runs
        // dry.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        StubServer server;
        try {
            // Port 8080 needs no property change; if it cannot be bound, the IOException sends the
            // server to a free port instead.
            server = StubServer.start(8080);
        } catch (IOException busy) {
            server = StubServer.start(0);
            // This is set before any activity is built, so the app sends its requests to the port
            // actually opened.
            System.setProperty("app.base_url", "http://127.0.0.1:" + server.getPort() + "/");
        }
        System.out.println("backend stand-in on http://127.0.0.1:" + server.getPort() + "/");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AgreementDialog agreement = AppTestBase.waitForDialog(AgreementDialog.class);
        show("splash", splash.getWindow().getDecorView());
        show("agreement", agreement.getWindow().getDecorView());
        agreement.findViewById(R.id.tv_confirm).performClick();
        Intent[] next = new Intent[1];
        // Each getNextStartedActivity call takes one recorded intent, so intents for other
        // activities are consumed and dropped until one names MainActivity; the one-slot array
        // carries that intent out of the lambda.
        AppTestBase.waitFor("MainActivity", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        // Robolectric only records the started intent, so MainActivity is built from it here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        AppTestBase.waitFor("the face tab's effects", () -> main.findViewById(R.id.recycler) != null);
        // 30 steps of 100 ms move app time on 3 s, with 20 ms real sleeps, so requests can answer
        // and images load before the screenshot.
        AppTestBase.settle(30);
        show("main_face", main.getWindow().getDecorView());
        // An offer dialog is only captured if one is still showing; it is dismissed so it does not
        // cover the next tabs' screenshots.
        Dialog offer = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (offer != null && offer.isShowing()) {
            show("main_vip_offer", offer.getWindow().getDecorView());
            offer.dismiss();
        }
        main.nav_btn.setSelectedItemId(R.id.effects);
        AppTestBase.settle(30);
        show("main_effects", main.getWindow().getDecorView());
        main.nav_btn.setSelectedItemId(R.id.mine);
        AppTestBase.settle(30);
        show("main_mine", main.getWindow().getDecorView());
        server.stop();
    }

    /**
     * Collects the texts before drawing. If the view has not been measured, width falls back to
     * 1080 and height to 2340, each on its own, so createBitmap never gets a zero size. The white
     * fill shows where the view draws nothing.
     */
    private static void show(String name, View root) throws IOException {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== screen " + name + ":" + texts);
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 2340;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks depth-first in child order. A view that is not VISIBLE is skipped along with its whole
     * subtree. Each TextView with text, buttons included, adds " [text]" with line breaks turned
     * into spaces; a label "Go\nNow" adds " [Go Now]".
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText().toString().replace('\n', ' ')).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
