/*
 * Stand-in for the Zego live-room SDK (not served by any registry): one input of a mixed stream and
 * where it goes in the output picture, in pixels.
 */
package com.zego.zegoavkit2.mixstream;

public class ZegoMixStreamInfo {
    public String streamID;
    public int top;
    public int left;
    public int bottom;
    public int right;
}
