/*
 * Stand-in for the Zego live-room SDK (not served by any registry): how decoded video reaches the app.
 */
package com.zego.zegoavkit2.videorender;

public enum VideoRenderType {
    VIDEO_RENDER_TYPE_NONE, VIDEO_RENDER_TYPE_EXTERNAL_INTERNAL_RGB
}
