/*
 * Holds one chat message's record as public mutable fields, and its identity rests only on
 * messageId. Both equals and hashCode ignore every other field, so two instances with the same
 * messageId are equal even when their content differs. toString first asks PatchProxy for a
 * redirected result and builds its own text only when none is supported.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MessageInfo {
    public int id;
    public long createTime;
    public long messageId;
    public int peerId;
    public int peerType;
    public int messageType;
    public int sendState;
    public int reserved;
    public int isSend;
    public boolean isFirst = false;
    /**
     * It starts as an empty UserModel, so it stays non-null until a caller assigns null.
     */
    public UserModel receiveUserInfo = new UserModel();
    @Override public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10138, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // The fields are listed by hand and reserved is left out, so any new field must be
            // added here to appear in the output.
            return "MessageInfo [id="
                    + id
                    + ", createtime="
                    + createTime
                    + ", messageId="
                    + messageId
                    + ", peerId="
                    + peerId
                    + ", peerType="
                    + peerType
                    + ", messageType="
                    + messageType
                    + ", sendState="
                    + sendState
                    + ", isSend="
                    + isSend
                    + ", isFirst="
                    + isFirst
                    + ", receiveUserInfo="
                    + receiveUserInfo
                    + ", message="
                    + message
                    + ", _messageBody="
                    + messageBody
                    + "]";
        }
    }
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MessageInfo)) return false;
        MessageInfo message = (MessageInfo) o;
        if (messageId != message.messageId) return false;
        return true;
    }
    @Override public int hashCode() {
        // It folds the 64-bit id into 32 bits by XORing its two halves, which stays consistent
        // with equals; for example, messageId 0x1_0000_0005 gives 1 ^ 5 = 4.
        return (int) (messageId ^ (messageId >>> 32));
    }
    public static ChangeQuickRedirect patchRedirect;
    public String message;
    public MessageBody messageBody;
}
