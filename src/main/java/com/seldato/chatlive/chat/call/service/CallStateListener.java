/*
 * Callbacks CallService makes on bound clients: counter ticks, status changes with the peer, ring
 * start, wait timeout and hang-up.
 */
package com.seldato.chatlive.chat.call.service;

import com.quavatro.ingkee.common.plugin.model.UserModel;

public interface CallStateListener {
    void onCallStateChanged(int seconds);

    void onCallStateChangedWithUser(int status, UserModel peerUser);

    void onRingStarted();

    void onWaitTimeout();

    void onHangUp();
}
