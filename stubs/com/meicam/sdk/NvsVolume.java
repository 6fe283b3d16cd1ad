/*
 * Stand-in for the Meishe short-video SDK (not served by any registry): a clip's gain per channel.
 */
package com.meicam.sdk;

public class NvsVolume {
    public float leftVolume;
    public float rightVolume;
}
