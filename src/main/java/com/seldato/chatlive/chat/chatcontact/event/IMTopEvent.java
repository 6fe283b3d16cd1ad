/*
 * An event object that carries one IMMessage. The constructor stores the given reference as it is,
 * and the message field stays publicly writable after construction.
 */
package com.seldato.chatlive.chat.chatcontact.event;

import com.seldato.chatlive.common.conn.message.IMMessage;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class IMTopEvent  implements ProguardKeep{
    public static ChangeQuickRedirect changeQuickRedirect;
    public IMMessage message;
    public IMTopEvent(IMMessage msg){
        message = msg;
    }
}
