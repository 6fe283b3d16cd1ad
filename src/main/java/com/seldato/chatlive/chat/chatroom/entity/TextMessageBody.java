/*
 * A text message body holding one content string, with a toString that a Robust hot patch can
 * replace.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TextMessageBody extends MessageBody {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String content;

    @Override
    public String toString() {
        // An installed patch produces the string first; otherwise the default form is built,
        // showing "null" when content is unset.
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10157, new Class[0], String.class);
        return localPatchProxyResult.isSupported ? (String) localPatchProxyResult.result : "TextMessageBody [content=" + this.content + "]";
    }
}
