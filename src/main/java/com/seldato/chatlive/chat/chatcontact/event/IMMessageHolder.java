/*
 * Wraps one IMMessage in a public, writable field so it can be passed around as a single object.
 */
package com.seldato.chatlive.chat.chatcontact.event;

import com.seldato.chatlive.common.conn.message.IMMessage;

public class IMMessageHolder{
    public IMMessage message;
    public IMMessageHolder(IMMessage m){
        this.message = m;
    }
}
