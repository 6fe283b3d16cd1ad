/*
 * Stand-in for the Meishe short-video SDK (not served by any registry): a timeline's picture size.
 */
package com.meicam.sdk;

public class NvsVideoResolution {
    public int imageWidth;
    public int imageHeight;
    /** Pixel aspect ratio. */
    public NvsRational imagePAR;
}
