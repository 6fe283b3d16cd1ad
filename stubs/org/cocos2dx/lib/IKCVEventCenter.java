/*
 * Stand-in for the custom cocos2d-x build's event centre (not served by any registry): Java
 * listeners by event name. A custom event reaches the listeners of its name, with its data as a
 * string; events for the scripts are dropped, as there is no script engine.
 */
package org.cocos2dx.lib;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class IKCVEventCenter {
    public interface IKCVEventListener {
        void onEvent(String eventName, String data);
    }

    private static final Map<String, List<IKCVEventListener>> LISTENERS = new HashMap<>();

    private IKCVEventCenter() {
    }

    public static synchronized void addCustomListener(String eventName, IKCVEventListener listener) {
        if (eventName == null || listener == null) {
            return;
        }
        List<IKCVEventListener> list = LISTENERS.get(eventName);
        if (list == null) {
            list = new ArrayList<>();
            LISTENERS.put(eventName, list);
        }
        list.add(listener);
    }

    public static synchronized void removeCustomEventListeners(String eventName) {
        LISTENERS.remove(eventName);
    }

    public static synchronized void removeAllCustomEventListeners() {
        LISTENERS.clear();
    }

    public static void dispatchCustomEvent(String eventName, JSONObject params) {
        dispatchCustomEvent(eventName, params == null ? null : params.toString());
    }

    public static void dispatchCustomEvent(String eventName, String data) {
        List<IKCVEventListener> list;
        synchronized (IKCVEventCenter.class) {
            List<IKCVEventListener> current = LISTENERS.get(eventName);
            if (current == null) {
                return;
            }
            list = new ArrayList<>(current);
        }
        for (IKCVEventListener listener : list) {
            listener.onEvent(eventName, data);
        }
    }

    /** For the scripts; there is no script engine, so the event is dropped. */
    public static void dispatchCustomEventToJS(String eventName, JSONObject data) {
    }
}
