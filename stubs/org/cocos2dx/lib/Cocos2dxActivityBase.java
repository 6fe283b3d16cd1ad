/*
 * Stand-in for the custom cocos2d-x build's host interface (not served by any registry): what the
 * engine asks of the screen it runs in.
 */
package org.cocos2dx.lib;

import android.view.Window;
import android.view.WindowManager;

public interface Cocos2dxActivityBase {
    void runOnGLThread(Runnable r);

    void cocosJSException(String fileName, String lineNo, String message);

    void viewRequestFocus();

    void setKeepScreenOn(boolean value);

    int getViewWidth();

    int getViewHeight();

    void activityRunOnUiThread(Runnable r);

    void setStopHandleTouchAndKeyEvents(boolean value);

    Window activityGetWindow();

    WindowManager activityGetWindowManager();
}
