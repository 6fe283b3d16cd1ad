/*
 * Stand-in for the Zego live-room SDK (not served by any registry): pixel formats of rendered frames.
 */
package com.zego.zegoavkit2.enums;

public enum VideoPixelFormat {
    PIXEL_FORMAT_UNKNOWN, PIXEL_FORMAT_RGBA32
}
