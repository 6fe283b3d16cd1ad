/*
 * Opens the beauty settings popup for an activity. Each call builds a new BeautyPanel from the
 * activity, the current VideoManager and the one BeautyConfigStore created with the controller.
 */
package com.seldato.chatlive.multi.widget.beauty;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.seldato.chatlive.multi.widget.beauty.ui.BeautyPanel;
import com.quavatro.meelivevideo.VideoManager;

public class BeautyPanelController {
    private BeautyPanel beautyPanel;
    private Activity activity;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private VideoManager videoManager;
    private BeautyConfigStore configStore;

    public BeautyPanelController(Activity activity) {

        this.activity = activity;
        configStore = new BeautyConfigStore();
    }

    /**
     * Call this before showPanel; if it has not been called, the panel is given a null
     * VideoManager.
     */
    public void setVideoManager(VideoManager videoManager) {
        this.videoManager = videoManager;
    }

    public BeautyPanel showPanel(View parent, int gravity, int x, int y) {
        // A panel that is still showing is dismissed first, so only one is open at a time.
        if (beautyPanel != null && beautyPanel.isShowing()) {
            beautyPanel.dismiss();
        }
        beautyPanel = new BeautyPanel(activity, videoManager, configStore);
        beautyPanel.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        return beautyPanel;
    }


}
