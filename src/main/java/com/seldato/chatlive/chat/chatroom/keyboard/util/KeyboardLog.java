/*
 * Writes keyboard debug messages through IkLogger with a keyboard: prefix, unless PatchProxy
 * reports isSupported, in which case the call is skipped.
 */
package com.seldato.chatlive.chat.chatroom.keyboard.util;

import com.quavatro.ingkee.logger.IkLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KeyboardLog {
    public static void log(String msg) {
        if (PatchProxy.proxy(new Object[] { msg }, null, patchRedirect, true, 10483,
            new Class[] { String.class}, Void.class).isSupported) {
            return;
        }else {
            // String concatenation turns a null msg into keyboard:null rather than failing.
            IkLogger.debug("keyboard:" + msg);
        }
    }

    public static ChangeQuickRedirect patchRedirect;
}
