/*
 * Stand-in for the Meishe short-video SDK (not served by any registry): an effect on a video clip.
 * Nothing is rendered; the effect keeps its name and intensity.
 */
package com.meicam.sdk;

public class NvsVideoFx {
    private final String builtinName;
    private float intensity = 1f;

    NvsVideoFx(String builtinName) {
        this.builtinName = builtinName;
    }

    /** The built-in effect's name; "" for an effect from a package. */
    public String getBuiltinVideoFxName() {
        return builtinName != null ? builtinName : "";
    }

    public void setFilterIntensity(float intensity) {
        this.intensity = intensity;
    }
}
