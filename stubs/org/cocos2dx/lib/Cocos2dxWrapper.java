/*
 * Stand-in for the custom cocos2d-x build's offscreen engine (not served by any registry). There is
 * no script engine or renderer: init keeps the host and the game bundle, drawFrame draws nothing
 * into the bound framebuffer, and touches are dropped.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxWrapper {
    private static final Cocos2dxWrapper INSTANCE = new Cocos2dxWrapper();

    private Cocos2dxActivityBase host;
    private String bundlePath;
    private int effectsHandle = -1;

    public static Cocos2dxWrapper Ins() {
        return INSTANCE;
    }

    /** width x height is the size of the framebuffer drawFrame draws into. */
    public void init(Activity activity, Cocos2dxActivityBase host, int width, int height, String path,
                     String entryJSPath, String entrySceneName) {
        this.host = host;
        this.bundlePath = path;
    }

    /** The effects-library handle the scripts may use; -1 for none. */
    public void setEffectsHandle(int handle) {
        effectsHandle = handle;
    }

    public void drawFrame() {
    }

    public void handleActionDown(int id, float x, float y) {
    }

    public void handleActionUp(int id, float x, float y) {
    }

    public void handleActionMove(int[] ids, float[] xs, float[] ys) {
    }

    public void handleActionCancel(int[] ids, float[] xs, float[] ys) {
    }

    public void onDestroy() {
        host = null;
        bundlePath = null;
    }
}
