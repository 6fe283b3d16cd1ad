package com.seldato.chatlive.chat.event;

/**
 * IM message input_status: the peer uid and whether it is typing.
 */
public class FlagEvent {
    public int uid;
    public int status;

    public FlagEvent(int uid, int status) {
        this.uid = uid;
        this.status = status;
    }
}
