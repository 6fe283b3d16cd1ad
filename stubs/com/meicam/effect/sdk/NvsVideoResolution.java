/*
 * Stand-in for the Meishe effect SDK (not served by any registry): the size of the pictures an effect works on.
 */
package com.meicam.effect.sdk;

public class NvsVideoResolution {
    public int imageWidth;
    public int imageHeight;
}
