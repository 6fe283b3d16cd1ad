/*
 * Operations a bound client calls on the running call: ending or answering it, reading its
 * duration and peer, managing state listeners, and toggling speaker and mute.
 */
package com.seldato.chatlive.chat.call.service;

import com.quavatro.ingkee.common.plugin.model.UserModel;

public interface CallBinderApi {
    void hangUp();

    void answer();

    int getCallDuration();

    UserModel getCallUser();

    void addStateListener(CallStateListener listener);

    void removeStateListener(CallStateListener listener);

    boolean isSpeakerEnabled();

    void setSpeakerEnabled(boolean enable);

    boolean isMicMuted();

    void setMicMuted(boolean muted);
}
