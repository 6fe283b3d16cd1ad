package com.seldato.chatlive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a unit test (surefire's default includes don't match the name): run by {@link LaunchApp}.
 * Starts the launcher activity named in the manifest, follows each activity the app starts in turn,
 * prints them and the one on top, and saves a screenshot of the top one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreenshot {
    private static final int MAX_STEPS = 10;
    private static final long WAIT_MS = 8000;

    @Test
    public void launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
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

    /** Waits (the app's calls to the stand-ins run on other threads) for the next activity the app starts. */
    private static Intent nextStarted(Activity from) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }
}
