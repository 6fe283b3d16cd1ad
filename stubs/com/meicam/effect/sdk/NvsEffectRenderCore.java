/*
 * Stand-in for the Meishe effect SDK (not served by any registry): draws effects on GL textures.
 * There is no renderer, so it can't be initialized and renders nothing.
 */
package com.meicam.effect.sdk;

public class NvsEffectRenderCore {
    NvsEffectRenderCore() {
    }

    /** false: the stand-in has no renderer. */
    public boolean initialize() {
        return false;
    }

    /** Returns 0 when the effect was drawn into outputTex; the stand-in always fails (-1). */
    public int renderEffect(NvsVideoEffect effect, int inputTex, boolean isOesTexture, NvsVideoResolution resolution,
                            int outputTex, long timestampUs, int flags) {
        return -1;
    }

    public void clearEffectResources(NvsVideoEffect effect) {
    }

    public void cleanUp() {
    }
}
