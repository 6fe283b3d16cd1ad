/*
 * Stand-in for the Meishe short-video SDK (not served by any registry): a timeline's audio format.
 */
package com.meicam.sdk;

public class NvsAudioResolution {
    public int sampleRate;
    public int channelCount;
}
