/*
 * Wraps a Cocos2dx view for gift animations. Callers start playback with sendEvent, which resumes
 * the view and posts the config and head list inside one runOnGLThread task. They stop it with
 * stopAnimation, which queues a stop event and then a pause 200 ms later. Native callbacks
 * (animComplete, log) are re-posted through mViewGroup, so the listener and logger run from that
 * view group's message queue. Both callback paths and the delayed pause are dropped when
 * mViewGroup is null.
 */
package com.seldato.chatlive.gift.spine.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.quavatro.ingkee.logger.IkLogger;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxView;
import org.cocos2dx.lib.SpineEventManager;
import org.cocos2dx.lib.SpineHeadEntity;

/**
 * cocos view，负责显示动画
 */

public class SpineCocosView extends Cocos2dxView {
    /**
     * Set by setCompleteListener; while it is null, completion callbacks are silently dropped.
     */
    private CompleteListener completeListener;

    public SpineCocosView(Context context, FrameLayout layout, int glSurfaceViewIndex) {
        super(context, layout, glSurfaceViewIndex);
    }

    public void setViewHeight(int height) {
        changeHeight(height);
    }

    public void exit() {
        doExitView();
    }

    public void resumeOnGLThread() {
        // Hands resume to runOnGLThread instead of calling it on the caller's thread.
        runOnGLThread(() -> resume());
    }

    /**
     * 发送停止事件，200ms 后暂停
     */
    public void stopAnimation() {
        runOnGLThread(() -> postStopEvent());
        // The stop event has already been queued at this point; without a view group the delayed
        // pause cannot be posted, so only the stop event goes out.
        if (mViewGroup == null) {
            return;
        }
        // The pause follows the queued stop event by 200 ms, and pauseOnGLThread routes it through
        // runOnGLThread again.
        mViewGroup.postDelayed(() -> pauseOnGLThread(), 200);
    }

    private void pauseOnGLThread() {
        runOnGLThread(() -> pause());
    }

    /**
     * 当礼物动画完成时回调
     */
    @Override
    public void animComplete(String giftIdStr) {
        //当某个礼物动画播完时回调到java层
        pause();

        if (mViewGroup == null) {
            return;
        }
        // The listener is posted rather than called inline, so onComplete runs from mViewGroup's
        // queue with the gift id string passed through unchanged.
        mViewGroup.post(() -> notifyAnimComplete(giftIdStr));
    }

    private void notifyAnimComplete(String giftIdStr) {
        if (completeListener == null) {
            return;
        }
        completeListener.onComplete(giftIdStr);
    }

    @Override
    public void log(String message) {
        if (mViewGroup == null) {
            return;
        }
        mViewGroup.post(() -> logNative(message));
    }

    private static void logNative(String message) {
        IkLogger.info("cocoslog from C++  %s", message, new Object[0]);
    }

    public void setCompleteListener(CompleteListener onAnimCompleteListener) {
        completeListener = onAnimCompleteListener;
    }

    interface CompleteListener {
        /**
         * 当礼物动画完成时
         */
        void onComplete(String giftIdStr);
    }

    public void sendEvent(String config, List<SpineHeadEntity> spineHeadEntities) {
        runOnGLThread(() -> dispatchEvent(config, spineHeadEntities));
    }

    /**
     * 发送东西给底层，导致底层cocos2dx view恢复active，也就是显示动画
     *
     * @param config             配置
     * @param spineHeadEntities 头像列表
     */
    private void dispatchEvent(String config, List spineHeadEntities) {
        // Resume and postEvent run in the same GL task, with resume first, so the view is resumed
        // before the event is posted.
        resume();
        SpineEventManager.ins().postEvent(1,config, spineHeadEntities);
    }

    /**
     * 发送东西给底层，导致底层cocos2dx view休息，也就是停止显示动画
     */
    private static void postStopEvent() {
        SpineEventManager.ins().postEvent(3);
    }
}
