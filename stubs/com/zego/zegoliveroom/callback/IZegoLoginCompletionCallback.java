/*
 * Stand-in for the Zego live-room SDK (not served by any registry): result of loginRoom.
 */
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoLoginCompletionCallback {
    /** 0 on success, with the streams already published in the room. */
    void onLoginCompletion(int errorCode, ZegoStreamInfo[] streams);
}
