/*
 * Stand-in for the Zego live-room SDK (not served by any registry): quality of a played stream.
 */
package com.zego.zegoliveroom.entity;

public class ZegoPlayStreamQuality {
    public double vnetFps;
    public double vkbps;
    public double akbps;
    public int rtt;
    /** 0..255 */
    public int pktLostRate;
    /** 0 best .. 3 worst */
    public int quality;
    public int peerToPeerDelay;
}
