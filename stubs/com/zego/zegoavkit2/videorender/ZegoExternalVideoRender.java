/*
 * Stand-in for the Zego live-room SDK (not served by any registry): external render settings; the stand-in decodes no video, so no frames arrive.
 */
package com.zego.zegoavkit2.videorender;

public final class ZegoExternalVideoRender {
    private static VideoRenderType renderType = VideoRenderType.VIDEO_RENDER_TYPE_NONE;
    private static IZegoVideoRenderCallback callback;

    private ZegoExternalVideoRender() {
    }

    public static void setVideoRenderType(VideoRenderType type) {
        renderType = type;
    }

    public static void setVideoRenderCallback(IZegoVideoRenderCallback renderCallback) {
        callback = renderCallback;
    }
}
