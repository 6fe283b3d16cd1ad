/*
 * Stand-in for the Meishe effect SDK (not served by any registry): the process-wide effect
 * context. It makes effect objects and render cores; see NvsEffectRenderCore (nothing is drawn).
 */
package com.meicam.effect.sdk;

import android.content.Context;

public class NvsEffectSdkContext {
    private static NvsEffectSdkContext instance;

    private NvsEffectSdkContext() {
    }

    /** Makes the context once; later calls return the same one. licPath is not read. */
    public static synchronized NvsEffectSdkContext init(Context context, String licPath, int flags) {
        if (instance == null && context != null) {
            instance = new NvsEffectSdkContext();
        }
        return instance;
    }

    public NvsEffectRenderCore createEffectRenderCore() {
        return new NvsEffectRenderCore();
    }

    /** null for an empty name; resolution is not used. */
    public NvsVideoEffect createVideoEffect(String name, NvsVideoResolution resolution) {
        return name == null || name.isEmpty() ? null : new NvsVideoEffect(name);
    }

    /** 720x1280, the size effects are made for when none is given. */
    public NvsVideoResolution getDefaultVideoEffectResolution() {
        NvsVideoResolution resolution = new NvsVideoResolution();
        resolution.imageWidth = 720;
        resolution.imageHeight = 1280;
        return resolution;
    }
}
