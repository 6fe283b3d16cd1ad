/*
 * Orders ChatMessageInfo objects by msgid, smallest first; sortOrder is fixed at 0, so the
 * multiplier is always 1.
 */
package com.ralmevia.chatdata.entity;

import java.util.Comparator;

public class ChatMessageIdComparator implements Comparator {

    //0为升序
    private int sortOrder = 0;

    public ChatMessageIdComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareMsgId((ChatMessageInfo) o1, (ChatMessageInfo) o2);
    }

    public int compareMsgId(ChatMessageInfo msg1, ChatMessageInfo msg2) {
        if (null == msg1 || null == msg2) {
            return 0;
        }

        long result = msg1.getMsgid() - msg2.getMsgid();
        if (result != 0) {
            // Collapsing to -1, 0 or 1 before the int cast keeps the sign; a difference of
            // 4294967296 would otherwise cast to 0.
            result = msg1.getMsgid() - msg2.getMsgid() > 0 ? 1 : -1;
        }

        return (sortOrder == 0 ? 1 : -1) * (int) result;
    }
}
