/*
 * Base activity that drives its own LifecycleRegistry from the framework callbacks and, on Android
 * M and newer, draws its content under a colored status bar, padding the first content child by
 * the bar height whenever setContentView runs. It finishes itself when a local broadcast with the
 * exit action arrives, listening from onCreate until onDestroy. Activity results, new intents and
 * permission results are passed on to a static ActivityCallback when one is held, and a
 * KeyListener may claim key-up events before default handling. onDestroy also releases the
 * optional baseView, clears pending handler messages and unbinds the activity from
 * IngKeeSuitManager.
 */
package com.seldato.chatlive.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quavatro.ingkee.base.ui.statusbar.NonImmersiveStatusBar;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarHelper;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.base.ui.suit.IngKeeBaseView;
import com.quavatro.ingkee.base.ui.suit.IngKeeSuitManager;

public class IngKeeNewBaseActivity extends FragmentActivity implements LifecycleOwner {
    /**
     * True from onResume until the next onPause.
     */
    public boolean resumed = false;
    /**
     * Set to this in onCreate and passed to onActivityResult2; null before onCreate.
     */
    private IngKeeNewBaseActivity activity;
    /**
     * True only when onCreate applied the immersive status bar; applyImmersePadding does nothing
     * otherwise.
     */
    private boolean immersive = false;
    /** Made on first use: the superclass constructor asks for the lifecycle before fields are set. */
    private LifecycleRegistry lifecycleRegistry;

    /**
     * Bound to the looper of the constructing thread, which for an activity is the main thread;
     * its pending work is dropped in onDestroy.
     */
    protected Handler handler = new Handler();

    /**
     * When not null, receives resume, pause and release calls from the matching lifecycle
     * callbacks.
     */
    protected IngKeeBaseView baseView = null;

    private AppExitBroadCastReceiver exitReceiver = new AppExitBroadCastReceiver();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // ON_CREATE is reported after super.onCreate, so lifecycle observers see the activity
        // already set up.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        // 标注了 NonImmersiveStatusBar 的页面不使用沉浸式状态栏
        boolean nonImmersive = getClass().isAnnotationPresent(NonImmersiveStatusBar.class);
        // The light status bar flag needs API 23; classes annotated NonImmersiveStatusBar keep the
        // system default bar and get no padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !nonImmersive) {
            immersive = true;
            // Defaults are a white bar with dark icons; a StatusBarStyle annotation on the class
            // replaces both values.
            int statusBarColor = Color.WHITE;
            int systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            StatusBarStyle style = getClass().getAnnotation(StatusBarStyle.class);
            if (style != null) {
                statusBarColor = style.statusBarColor();
                systemUiVisibility = style.systemUiVisibility();
            }
            Window window = getWindow();
            // Translucent status must be cleared and the draws-bar-backgrounds flag added for
            // setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
            // This second call replaces the flags set above, keeping LAYOUT_FULLSCREEN but
            // dropping LAYOUT_STABLE unless the style value includes it.
            window.getDecorView().setSystemUiVisibility(systemUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Registered here and unregistered in onDestroy, so each created activity listens for the
        // exit broadcast while it lives.
        registerExitReceiver();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Padding is applied after the view is attached, because it works on the first child of
        // the content frame.
        applyImmersePadding();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applyImmersePadding();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applyImmersePadding();
    }

    /**
     * 沉浸式状态栏时，给内容根布局留出状态栏高度
     */
    private void applyImmersePadding() {
        if (!immersive) {
            return;
        }
        View content = findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) {
            return;
        }
        ViewGroup contentGroup = (ViewGroup) content;
        // With no child in the content frame nothing is padded.
        if (contentGroup.getChildCount() > 0) {
            View rootView = contentGroup.getChildAt(0);
            // The first child gets a top padding equal to the status bar height, so its content
            // starts below the bar that onCreate let it draw under.
            setImmerseHeight(rootView);
            rootView.setFitsSystemWindows(true);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After creation the window background becomes transparent, so only the layout's own
        // background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    @Override
    public void onStart() {
        super.onStart();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        resumed = true;
        if (baseView != null) {
            baseView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        resumed = false;
        if (baseView != null) {
            baseView.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        unregisterExitReceiver();
        if (baseView != null) {
            baseView.onRelease();
        }
        if (handler != null) {
            // Passing null removes every pending callback and message, so none of them runs after
            // destruction.
            handler.removeCallbacksAndMessages(null);
        }
        IngKeeSuitManager.unbind(this);
        IngKeeSuitManager.release(this);
        IngKeeSuitManager.removeAll(this);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new LifecycleRegistry(this);
        }
        return lifecycleRegistry;
    }

    /**
     * 4.4以下不需要设置高度
     */
    public void setImmerseHeight(View contentView) {
        // Skipped when the device model is "MP1503" or the API level is below KITKAT (19);
        // otherwise the top padding equals the height from StatusBarHelper.
        if (!"MP1503".equals(Build.MODEL) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
            int statusHeight = StatusBarHelper.getStatusBarHeight(this);
            contentView.setPadding(0, statusHeight, 0, 0);// 沉浸高度
        }
    }


    /**
     * Hooks for activity results, new intents and permission results of every
     * IngKeeNewBaseActivity, reached through the static callback.
     */
    public interface ActivityCallback {
        void onActivityResult2(IngKeeNewBaseActivity activity, int requestCode, int resultCode, Intent data);

        void onNewIntent2(IngKeeNewBaseActivity activity, Intent intent);

        void onRequestPermissionsResult2(IngKeeNewBaseActivity activity, int requestCode,
                                         @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    /**
     * One callback for all instances; volatile so a write from any thread is visible to the
     * threads that read it.
     */
    private static volatile ActivityCallback callback = null;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read once into a local so the null check and the call use the same value even if
        // callback changes meanwhile.
        ActivityCallback activityCallback = getCallback();
        if (activityCallback != null) {
            // Passes the activity field rather than this; both refer to this activity once
            // onCreate has run.
            activityCallback.onActivityResult2(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityCallback activityCallback = getCallback();
        if (activityCallback != null) {
            activityCallback.onNewIntent2(this, intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityCallback activityCallback = getCallback();
        if (activityCallback != null) {
            activityCallback.onRequestPermissionsResult2(this, requestCode, permissions, grantResults);
        }
    }

    public static ActivityCallback getCallback() {
        return callback;
    }


    private void registerExitReceiver() {
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(exitReceiver,
                new IntentFilter("com.quavatro.ingkee.exit"));
    }

    private void unregisterExitReceiver() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(exitReceiver);
    }

    /**
     * Inner, not static, so onReceive can call finish on the owning activity.
     */
    private final class AppExitBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the exit action finishes the activity; any other action is ignored.
            if ("com.quavatro.ingkee.exit".equals(action)) {
                finish();
            }
        }
    }

    public interface KeyListener {
        boolean onKey(int keyCode, KeyEvent event);
    }

    /**
     * Consulted in onKeyUp; while null, every key-up goes straight to the default handling.
     */
    private KeyListener keyListener;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A listener returning true consumes the event and skips super.onKeyUp.
        if (keyListener != null && keyListener.onKey(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
