/*
 * Adapts the Cocos2dx activity interface to a host Activity and a MediaCamera. UI-thread work and
 * window access go to the Activity, while work meant for the GL thread is queued on the camera
 * through runAfterCameraProcess. The view size is fixed by the constructor, and script exceptions
 * are forwarded to cocosListener when one is set.
 */
package com.quavatro.meelivevideo;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import org.cocos2dx.lib.Cocos2dxActivityBase;

/**
 * Bridges Cocos2dx activity calls to the host activity and runs GL work
 * through the camera's processing thread.
 */
public class IKCocos2dx implements Cocos2dxActivityBase {
    private Activity uiActivity;
    private MediaCamera mediaCamera;

    /**
     * Public and may stay null, in which case cocosJSException drops the report.
     */
    public IKCocosListener cocosListener;
    private int mViewWidth;
    private int mViewHeight;

    public IKCocos2dx(Activity activity, MediaCamera mediaCamera, int mViewWidth, int mViewHeight){
        this.uiActivity = activity;
        this.mediaCamera = mediaCamera;
        this.mViewWidth = mViewWidth;
        this.mViewHeight = mViewHeight;
    }
    /**
     * Queues the task to run after the camera finishes its processing step rather than running it
     * immediately.
     */
    public void runOnGLThread(Runnable r){
        this.mediaCamera.runAfterCameraProcess(r);
    }
    public void cocosJSException( String fileName,String lineNo,String message){
        if ( this.cocosListener!=null){
            this.cocosListener.cocosJSException(fileName, lineNo, message);
        }

    }
    public void viewRequestFocus(){
    }

    public void setKeepScreenOn(boolean value){

    }

    public int getViewWidth() {
        return mViewWidth;
    }

    public int getViewHeight() {
        return mViewHeight;
    }

    @Override
    public void activityRunOnUiThread(Runnable r){
        this.uiActivity.runOnUiThread(r);
    }

    public void setStopHandleTouchAndKeyEvents(boolean value){

    }

    public  Window activityGetWindow(){
        return this.uiActivity.getWindow();
    }
    public WindowManager activityGetWindowManager(){
        return this.uiActivity.getWindowManager();
    }

}
