/*
 * Stand-in for the Zego live-room SDK (not served by any registry): makes the external video filter for a capture channel.
 */
package com.zego.zegoavkit2.videofilter;

public abstract class ZegoVideoFilterFactory {
    public abstract ZegoVideoFilter create();

    public abstract void destroy(ZegoVideoFilter filter);
}
