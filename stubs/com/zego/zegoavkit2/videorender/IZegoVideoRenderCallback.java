/*
 * Stand-in for the Zego live-room SDK (not served by any registry): receives frames for external rendering.
 */
package com.zego.zegoavkit2.videorender;

import com.zego.zegoavkit2.entities.VideoFrame;
import com.zego.zegoavkit2.enums.VideoPixelFormat;

public interface IZegoVideoRenderCallback {
    void onVideoRenderCallback(VideoFrame frame, VideoPixelFormat format, String streamId);

    void setFlipMode(String streamId, int flipMode);

    void setRotation(String streamId, int rotation);
}
