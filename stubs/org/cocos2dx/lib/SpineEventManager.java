/*
 * Stand-in for the custom cocos2d-x build's spine event queue (not served by any registry).
 * Event 1 plays the animation at the config path, event 3 stops. There is no spine renderer
 * here, so a played animation completes at once: the current Cocos2dxView hears animComplete
 * with the config path.
 */
package org.cocos2dx.lib;

import java.util.List;

public class SpineEventManager {
    public static final int EVENT_PLAY = 1;
    public static final int EVENT_STOP = 3;
    private static final SpineEventManager INSTANCE = new SpineEventManager();

    private volatile Cocos2dxView view;

    public static SpineEventManager ins() {
        return INSTANCE;
    }

    void attach(Cocos2dxView v) {
        view = v;
    }

    void detach(Cocos2dxView v) {
        if (view == v) {
            view = null;
        }
    }

    public void postEvent(int event) {
        postEvent(event, null, null);
    }

    public void postEvent(int event, String config, List<SpineHeadEntity> heads) {
        Cocos2dxView v = view;
        if (v == null) {
            return;
        }
        if (event == EVENT_PLAY) {
            v.log("no spine renderer, " + config + " completes at once");
            v.animComplete(config);
        }
    }
}
