/*
 * Chains Meishe video effects over a camera texture on the GL thread. A static SDK context,
 * created once by initEffectContext, supplies both the effects, kept by name in the order they
 * were added, and a render core made on first use. renderVideoEffect passes the frame through
 * every effect in turn, alternating between two RGBA output textures sized to the frame, so each
 * effect reads the previous result. release frees the core, the effects and those textures;
 * because it calls GLES, it must run where the same GL context is current.
 */
package com.quavatro.meelivevideo.meishe;

import android.content.Context;
import android.opengl.GLES20;

import com.meicam.effect.sdk.NvsEffectRenderCore;
import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.meicam.effect.sdk.NvsVideoEffect;
import com.meicam.effect.sdk.NvsVideoResolution;
import com.quavatro.meelivevideo.zego.ve_gl.GlUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Real-time Meishe effects on the camera texture (MediaCamera's "Nvs" effects). Runs on the
 * render thread; initEffectContext must have run once with the licence file.
 */
public class EffectRenderCore {
    /**
     * Shared by every instance; while it is null no effect can be added and every frame passes
     * through unchanged.
     */
    private static NvsEffectSdkContext sEffectContext;

    /**
     * Insertion order is the order renderVideoEffect applies the effects; the name is the key, so
     * removeRenderEffect finds an effect by the name it was added with.
     */
    private final Map<String, NvsVideoEffect> mEffects = new LinkedHashMap<>();
    private NvsEffectRenderCore mRenderCore;
    /**
     * Default for effects added without an intensity, and the value last applied to all stored
     * effects.
     */
    private float mIntensity = 1.0f;
    /**
     * Two alternating output textures; slot 0 being 0 means none are allocated yet.
     */
    private final int[] mOutputTex = new int[2];
    /**
     * Size the output textures were allocated at; a frame of another size makes renderVideoEffect
     * reallocate both.
     */
    private int mOutputWidth;
    private int mOutputHeight;

    /** Starts the Meishe effect SDK with the licence file at licPath. */
    public static synchronized void initEffectContext(Context context, String licPath) {
        // Only the first call creates the context; later calls, even with another licence path,
        // change nothing.
        if (sEffectContext == null) {
            sEffectContext = NvsEffectSdkContext.init(context, licPath, 0);
        }
    }

    /**
     * If initialize fails the core is dropped, so the next rendered frame tries to create it
     * again; with no SDK context this always returns false.
     */
    private boolean ensureRenderCore() {
        if (mRenderCore == null && sEffectContext != null) {
            mRenderCore = sEffectContext.createEffectRenderCore();
            if (mRenderCore != null && !mRenderCore.initialize()) {
                mRenderCore = null;
            }
        }
        return mRenderCore != null;
    }

    public void addNewRenderEffect(String name) {
        addNewRenderEffect(name, mIntensity);
    }

    /** name: a built-in effect name or an installed package id. */
    public void addNewRenderEffect(String name, float intensity) {
        // A second add of the same name keeps the existing effect and its intensity.
        if (sEffectContext == null || mEffects.containsKey(name)) {
            return;
        }
        // If the SDK cannot create the effect, nothing is stored and the caller is not told.
        NvsVideoEffect effect = sEffectContext.createVideoEffect(name, sEffectContext.getDefaultVideoEffectResolution());
        if (effect != null) {
            effect.setFilterIntensity(intensity);
            mEffects.put(name, effect);
        }
    }

    /**
     * Applies to every stored effect and becomes the default for later adds through the
     * one-argument overload.
     */
    public void setRenderEffectFilterIntensity(float intensity) {
        mIntensity = intensity;
        for (NvsVideoEffect effect : mEffects.values()) {
            effect.setFilterIntensity(intensity);
        }
    }

    public void removeRenderEffect(String name) {
        // The effect's resources are cleared only when a render core exists; without one the
        // effect is just dropped from the map.
        NvsVideoEffect effect = mEffects.remove(name);
        if (effect != null && mRenderCore != null) {
            mRenderCore.clearEffectResources(effect);
        }
    }

    /**
     * Applies the effects in the order they were added and returns the texture that holds the
     * result; with no effect (or no SDK) the input texture is returned.
     */
    public int renderVideoEffect(int inputTexId, boolean isOesTexture, int width, int height,
                                 int displayRotation, long timestampUs, boolean flip) {
        // Nothing to apply, or no SDK or render core: the caller's texture comes back untouched.
        if (mEffects.isEmpty() || !ensureRenderCore()) {
            return inputTexId;
        }
        // Reallocates on first use or on a size change, e.g. frames of 720x1280 followed by
        // 1080x1920 delete both old textures and allocate two new 1080x1920 RGBA ones.
        if (mOutputTex[0] == 0 || mOutputWidth != width || mOutputHeight != height) {
            deleteOutput();
            for (int i = 0; i < 2; i++) {
                mOutputTex[i] = GlUtil.generateTexture(GLES20.GL_TEXTURE_2D);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            }
            mOutputWidth = width;
            mOutputHeight = height;
        }
        NvsVideoResolution resolution = new NvsVideoResolution();
        resolution.imageWidth = width;
        resolution.imageHeight = height;
        // The first pass reads the caller's texture, which may be OES; every later pass reads a 2D
        // output, hence oes is cleared after each pass.
        int source = inputTexId;
        boolean oes = isOesTexture;
        int target = 0;
        for (NvsVideoEffect effect : mEffects.values()) {
            // Two textures take turns, so no pass reads the texture it writes.
            int ret = mRenderCore.renderEffect(effect, source, oes, resolution, mOutputTex[target], timestampUs, flip ? 1 : 0);
            // On a failing pass the last good texture is returned, so the frame keeps the effects
            // applied before it; e.g. with three effects, effect 1 writes tex0, effect 2 reads
            // tex0 and writes tex1, effect 3 reads tex1 and writes tex0, and tex0 is returned.
            if (ret != 0) {
                return source;
            }
            source = mOutputTex[target];
            target = 1 - target;
            oes = false;
        }
        return source;
    }

    public void release() {
        if (mRenderCore != null) {
            for (NvsVideoEffect effect : mEffects.values()) {
                mRenderCore.clearEffectResources(effect);
            }
            mRenderCore.cleanUp();
            mRenderCore = null;
        }
        mEffects.clear();
        // The output textures go too, so a later render allocates them again; the static SDK
        // context is kept.
        deleteOutput();
    }

    private void deleteOutput() {
        // Both textures are created together in renderVideoEffect, so checking slot 0 is enough.
        if (mOutputTex[0] != 0) {
            GLES20.glDeleteTextures(2, mOutputTex, 0);
            mOutputTex[0] = 0;
            mOutputTex[1] = 0;
        }
    }
}
