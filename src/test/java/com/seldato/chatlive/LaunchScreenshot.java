package com.seldato.chatlive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.seldato.chatlive.launcher.ChatLiveNewSplash;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a unit test (surefire's default includes don't match the name): run by {@link LaunchApp}.
 * Starts the manifest's application and launcher activity, answers the consent dialog and the permission
 * request as a person would, follows each activity the app starts, prints them and the one on top, and saves
 * a screenshot of the top one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ChatLiveApplication.class)
public class LaunchScreenshot {
    private static final int MAX_STEPS = 10;
    private static final long WAIT_MS = 8000;

    @Test
    public void launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ChatLiveNewSplash.permissions);
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        if (intent == null) {
            throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        }
        Activity top = null;
        for (int step = 0; step < MAX_STEPS && intent != null; step++) {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            top = Robolectric.buildActivity(cls, intent).setup().get();
            System.out.println("started " + cls.getName());
            intent = nextStarted(top);
        }
        System.out.println("on top: " + top.getClass().getName());
        Screenshots.capture(top, new File(System.getProperty("screenshot", "target/screenshots/launch.png")));
    }

    /**
     * Waits (the app's calls to the stand-ins run on other threads) for the next activity the app starts,
     * tapping "confirm" on a consent dialog that asks for it.
     */
    private static Intent nextStarted(Activity from) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog dialog = ShadowDialog.getLatestDialog();
            View confirm = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.btn_confirm) : null;
            if (confirm != null) {
                confirm.performClick();
            }
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }
}
