/*
 * Stand-in for the Meishe effect SDK (not served by any registry): one effect, by built-in name or package id.
 */
package com.meicam.effect.sdk;

public class NvsVideoEffect {
    final String name;
    private float intensity = 1f;

    NvsVideoEffect(String name) {
        this.name = name;
    }

    public void setFilterIntensity(float intensity) {
        this.intensity = intensity;
    }
}
