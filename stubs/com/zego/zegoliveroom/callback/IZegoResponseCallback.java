/*
 * Stand-in for the Zego live-room SDK (not served by any registry): the answer to a join-live request.
 */
package com.zego.zegoliveroom.callback;

public interface IZegoResponseCallback {
    /** result 0: agreed; fromUserID: who answered. */
    void onResponse(int result, String fromUserID, String fromUserName);
}
