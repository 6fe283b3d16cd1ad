/*
 * Stand-in for the custom cocos2d-x build's embedded view (not served by any registry).
 * It keeps the container it is given, runs GL-thread work on its own worker thread and takes
 * spine events (see SpineEventManager); nothing is drawn.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Cocos2dxView {
    protected ViewGroup mViewGroup;
    private final HandlerThread glThread = new HandlerThread("Cocos2dxGL");
    private final Handler glHandler;
    private volatile boolean resumed;

    /** height: the height of the drawing area in pixels. */
    public Cocos2dxView(Context context, FrameLayout layout, int height) {
        this.mViewGroup = layout;
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
        changeHeight(height);
        SpineEventManager.ins().attach(this);
    }

    public void runOnGLThread(Runnable r) {
        glHandler.post(r);
    }

    public void changeHeight(int height) {
        if (mViewGroup == null || height <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = mViewGroup.getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            mViewGroup.setLayoutParams(lp);
        }
    }

    public void resume() {
        resumed = true;
    }

    public void pause() {
        resumed = false;
    }

    public void doExitView() {
        resumed = false;
        SpineEventManager.ins().detach(this);
        glThread.quitSafely();
    }

    /** A spine animation finished. */
    public void animComplete(String name) {
    }

    /** A log line from the engine. */
    public void log(String message) {
    }
}
