/*
 * Keeps one shared settings object for the home hall screen, reached through getInstance and
 * created lazily by the holder on first use. Only the label can be read or changed from outside.
 */
package com.seldato.chatlive.homehall;

import com.seldato.chatlive.base.LazyInstance;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

public class HomeHallSettings {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * createInstance runs when the holder first needs an object, so building one has no cost until
     * getInstance is called.
     */
    private static LazyInstance<HomeHallSettings> instanceHolder = new LazyInstance<HomeHallSettings>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override public HomeHallSettings createInstance() {
            // When an installed patch claims this method, PatchProxy returns its result and the
            // normal body is skipped; otherwise a fresh instance is built.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6304, new Class[0], HomeHallSettings.class);
            if (result.isSupported) {
                return (HomeHallSettings) result.result;
            }
            return new HomeHallSettings();
        }

    };

    public static HomeHallSettings getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6126, new Class[0], HomeHallSettings.class);
        if (result.isSupported) {
            return (HomeHallSettings) result.result;
        }
        return instanceHolder.get();
    }

    private HashMap<String, float[]> arrayByKey;
    private String label;

    public HomeHallSettings(){
        arrayByKey = new HashMap<>();
        // The label starts as an empty string rather than null, so getLabel returns non-null until
        // setLabel is given null.
        label = "";
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
