/*
 * Stand-in for the Zego live-room SDK (not served by any registry): a frame handed to an external renderer.
 */
package com.zego.zegoavkit2.entities;

import java.nio.ByteBuffer;

public class VideoFrame {
    public ByteBuffer[] byteBuffers;
    public int width;
    public int height;
}
