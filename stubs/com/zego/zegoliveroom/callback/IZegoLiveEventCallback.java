/*
 * Stand-in for the Zego live-room SDK (not served by any registry): stream events (interrupted, continued ...).
 */
package com.zego.zegoliveroom.callback;

import java.util.HashMap;

public interface IZegoLiveEventCallback {
    void onLiveEvent(int event, HashMap<String, String> info);
}
