package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * A feed post quoted in a chat message: its type, text, picture url, author nick and time
 * (seconds).
 */
public class IMChatMessageDynamicContent implements ProguardKeep {
    public int type;
    public String text;
    public String url;
    public String nick;
    public long ts;

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getNick() {
        return nick;
    }

    public long getTs() {
        return ts;
    }
}
