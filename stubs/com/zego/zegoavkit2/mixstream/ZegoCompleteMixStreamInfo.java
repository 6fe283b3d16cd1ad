/*
 * Stand-in for the Zego live-room SDK (not served by any registry): settings of a mixed output stream.
 */
package com.zego.zegoavkit2.mixstream;

public class ZegoCompleteMixStreamInfo {
    public String outputStreamId;
    public boolean outputIsUrl;
    public int outputFps;
    public int outputBitrate;
    public int outputWidth;
    public int outputHeight;
    public ZegoMixStreamInfo[] inputStreamList;
    /** Path or URL of the picture behind the inputs. */
    public String outputBackgroundImage;
}
