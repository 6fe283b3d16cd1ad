/*
 * Starts the connection and backend stubs before each test and stops them after, then walks a new
 * user from the launcher to the main screen. Each screen is reached through follow, which waits
 * for the next activity the app starts and builds it. Each control is pressed with touch, which
 * checks the control is shown, sized, on screen and the topmost clickable view at its middle
 * before dispatching a down and an up event. pump and idle advance the main looper in 100 ms steps
 * with short real sleeps, so work on other threads can finish.
 */
package com.seldato.chatlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quavatro.ingkee.json.GsonUtils;
import com.seldato.chatlive.base.ui.view.GlobalTitleBar;
import com.seldato.chatlive.launcher.ChatLiveNewSplash;
import com.seldato.chatlive.login.LoginActivity;
import com.seldato.chatlive.main.MainTabHost;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.seldato.chatlive.serviceinfo.business.ServiceInfoModel;
import com.seldato.chatlive.userinfo.widget.wheelview.WheelView;

import com.wellara.core.framework.IKFramework2;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.backend.BackendStubServer;
import stubserver.conn.ConnStubServer;

/**
 * The way in from the start on a phone of 360 x 740 dp, by touch alone: the launcher, consent, the login screen,
 * code login, profile completion with its two pickers, and each main tab. Each control is touched in its middle
 * through its window, so one that is 0 px, off the screen or under another view fails the walk.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ChatLiveApplication.class, qualifiers = "w360dp-h740dp-xxhdpi")
public class ScreenWalkTest {
    private BackendStubServer backend;
    private ConnStubServer conn;

    @Before
    public void setUp() throws Exception {
        conn = new ConnStubServer();
        int connPort = conn.start(0);
        backend = new BackendStubServer(BackendStubServer.DEFAULT_PORT);
        backend.connAddress = "127.0.0.1:" + connPort;
        backend.connPublicKey = conn.publicKey();
        backend.start();
        // The splash screen's permission list is granted before launch, so the walk never meets a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ChatLiveNewSplash.permissions);
    }

    @After
    public void tearDown() {
        backend.stop();
        conn.stop();
    }

    @Test
    public void aNewUserReachesEachMainTabByTouch() throws Exception {
        Activity login = launch();
        assertEquals(LoginActivity.class, login.getClass());
        touch(login.findViewById(R.id.login_checkbox));
        touch(login.findViewById(R.id.login_phone_llyt));
        // Touching the phone option must open the code-login screen.
        Activity code = follow(login);

        touch(code.findViewById(R.id.login_code_phone_et));
        ((EditText) code.findViewById(R.id.login_code_phone_et)).setText("13912345678");
        touch(code.findViewById(R.id.login_code_btn));
        // Waits, for at most 300 looper steps, until the backend stub has recorded a code sent to
        // the entered number.
        assertTrue("no code sent", pump(() -> !backend.sentCodes.isEmpty()));
        idle(1000);
        touch(code.findViewById(R.id.login_code_phone_code_et));
        ((EditText) code.findViewById(R.id.login_code_phone_code_et)).setText(backend.sentCodes.values().iterator().next());
        touch(code.findViewById(R.id.login_btn));
        Activity profile = follow(code);

        touch(profile.findViewById(R.id.user_home_male_iv));
        idle(800);
        touch(profile.findViewById(R.id.simple_user_birth_rlyt));
        // The birth picker's wheels are each turned by 2 and confirmed; the next picker's wheels
        // are turned by 1.
        pick(ShadowDialog.getLatestDialog(), 2);
        touch(profile.findViewById(R.id.simple_user_firend_rlyt));
        pick(ShadowDialog.getLatestDialog(), 1);
        touch(profile.findViewById(R.id.user_homepage_tv));
        Activity main = follow(profile);
        assertEquals(MainActivity.class, main.getClass());

        MainTabHost tabs = main.findViewById(R.id.main_tab_host);
        // Starting on the home tab, these touches should select indexes 1, 2, 3 and then 0, which
        // (i + 1) % 4 checks; home comes last so the walk ends where it began.
        int[] ids = {R.id.tab_dynamic, R.id.tab_msg, R.id.tab_mine, R.id.tab_home};
        for (int i = 0; i < ids.length; i++) {
            touch(main.findViewById(ids[i]));
            idle(1500);
            assertEquals((i + 1) % ids.length, tabs.getCurrentIndex());
        }
    }

    /** turns the dialog's wheels by n and touches its confirm */
    private static void pick(Dialog dialog, int n) throws InterruptedException {
        assertTrue(dialog != null && dialog.isShowing());
        turn(dialog.getWindow().getDecorView(), n);
        touch(((GlobalTitleBar) dialog.findViewById(com.quavatro.ingkee.common.R.id.titlebar)).getRightSubTitle());
        idle(300);
    }

    private static void turn(View v, int n) {
        if (v instanceof WheelView) {
            WheelView wheel = (WheelView) v;
            // Steps back by n when the current item is at least n, otherwise forward, so the index
            // never goes below 0: item 5 with n 2 becomes 3, and item 1 also becomes 3.
            wheel.setCurrentItem(wheel.getCurrentItem() >= n ? wheel.getCurrentItem() - n : wheel.getCurrentItem() + n);
        } else if (v instanceof ViewGroup) {
            // Recurses into every child, so each wheel in the dialog turns, however deeply it is
            // nested.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) turn(((ViewGroup) v).getChildAt(i), n);
        }
    }

    /** a finger's tap in the middle of v, through its window */
    private static void touch(View v) throws InterruptedException {
        assertNotNull(v);
        // The id's entry name labels each failure, so every view touched here needs a resource id.
        String name = v.getResources().getResourceEntryName(v.getId());
        assertTrue(name + " is not shown", v.isShown());
        assertTrue(name + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
        int[] on = new int[2];
        v.getLocationOnScreen(on);
        DisplayMetrics screen = v.getResources().getDisplayMetrics();
        int x = on[0] + v.getWidth() / 2;
        int y = on[1] + v.getHeight() / 2;
        // The middle point, in screen coordinates, must fall inside the display's pixel size.
        assertTrue(name + " is off the screen", x >= 0 && y >= 0 && x < screen.widthPixels && y < screen.heightPixels);
        View window = v.getRootView();
        int[] in = new int[2];
        v.getLocationInWindow(in);
        View control = v;
        // A touch on a non-clickable view is taken by its nearest clickable ancestor, so that
        // ancestor is what hit must return.
        while (!control.isClickable() && control.getParent() instanceof View) {
            control = (View) control.getParent();
        }
        // Window coordinates are used for both hit and the events, because dispatchTouchEvent on
        // the root view takes points relative to the window.
        View reached = hit(window, in[0] + v.getWidth() / 2, in[1] + v.getHeight() / 2);
        // If another clickable view covers the middle, hit returns that view and the failure names
        // it.
        assertTrue(name + " is under " + reached, reached == control);
        long t = SystemClock.uptimeMillis();
        // The up event follows the down by 50 ms, which makes it a tap rather than a long press.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, in[0] + v.getWidth() / 2f, in[1] + v.getHeight() / 2f, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, in[0] + v.getWidth() / 2f, in[1] + v.getHeight() / 2f, 0);
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        idle(200);
    }

    /** the view that a touch at (x, y) of the window reaches: the topmost clickable one there */
    private static View hit(View v, int x, int y) {
        // A view that is not VISIBLE, or a point outside its bounds, ends the search in this
        // branch.
        if (v.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= v.getWidth() || y >= v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            // Children are tried last to first, because later children are drawn on top and take
            // the touch first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                // Moves the point into the child's coordinates by adding the parent's scroll and
                // subtracting the child's left and top.
                View found = hit(child, x + group.getScrollX() - child.getLeft(), y + group.getScrollY() - child.getTop());
                if (found != null) {
                    return found;
                }
            }
        }
        // When no child claims the point, this view takes it if clickable; otherwise null sends
        // the search back to the parent.
        return v.isClickable() ? v : null;
    }

    /** the launcher as the host starts it, followed through consent to the login screen */
    private static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the splash screen through create, start, resume and visible before
        // anything is followed.
        Activity top = Robolectric.buildActivity(ChatLiveNewSplash.class, intent).setup().get();
        // Follows one started activity at a time from the current top, returning at the login
        // screen, or with the last screen when nothing more is started.
        for (Activity next = top; next != null; next = follow(top)) {
            top = next;
            if (top instanceof LoginActivity) {
                return top;
            }
        }
        return top;
    }

    /** the next screen the app opens from here, touching a consent dialog's confirm on the way */
    private static Activity follow(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        // On each pump step, touches the confirm of a showing consent dialog, then looks for a
        // started activity on the activity and then on the application.
        pump(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View confirm = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.btn_confirm) : null;
            if (confirm != null && confirm.isShown()) {
                try {
                    touch(confirm);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            // Kept once found, because getNextStartedActivity removes the intent it returns.
            if (next[0] == null) {
                next[0] = shadowOf(from).getNextStartedActivity();
            }
            if (next[0] == null) {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next[0] != null;
        });
        // Nothing was started within the pump's limit; launch treats null as the end of the chain.
        if (next[0] == null) {
            return null;
        }
        // The class is read from the intent's component, so only explicit intents can be followed.
        Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    /**
     * Runs up to 300 steps of 100 ms looper time plus a 30 ms real sleep until done holds; the
     * final check still counts a condition met on the last step.
     */
    private static boolean pump(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        return done.getAsBoolean();
    }

    /**
     * Advances the looper in 100 ms steps, rounding up: idle(250) runs three steps, which is 300
     * ms of looper time.
     */
    private static void idle(long ms) throws InterruptedException {
        for (long i = 0; i < ms; i += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
