/*
 * Mixes two packed ARGB colors by a fraction, channel by channel; for example, factor 0.5 between
 * opaque black and opaque white gives 0xFF7F7F7F.
 */
package com.quavatro.ingkee.base.ui.color;

public class ArgbBlender {
    /**
     * Linearly interpolates each ARGB channel between two colors.
     */
    public static int blendColors(float factor, int startColor, int endColor) {
        int sA = (startColor >> 24 & 255);
        int sR = (startColor >> 16 & 255);
        int sG = (startColor >> 8 & 255);
        int sB = (startColor & 255);
        int dA = (endColor >> 24 & 255);
        int dR = (endColor >> 16 & 255);
        int dG = (endColor >> 8 & 255);
        int dB = (endColor & 255);
        int rT = sA + (int) ((dA - sA) * factor);
        int rB = sR + (int) ((dR - sR) * factor);
        int rC = sG + (int) ((dG - sG) * factor);
        int rD = sB + (int) ((dB - sB) * factor);
        // Factor 0 returns startColor and factor 1 returns endColor. Between those, the int cast
        // truncates each channel's change toward zero, so 255 × 0.5 adds 127.
        int result = (rT << 24) | (rB << 16) | (rC << 8) | rD;
        return result;
    }
}
