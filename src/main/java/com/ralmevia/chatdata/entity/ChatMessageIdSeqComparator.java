/*
 * Orders ChatMessageInfo objects by msgid, smallest first, and for equal msgid by seq_id, smallest
 * first; a null on either side compares as equal.
 */
package com.ralmevia.chatdata.entity;

import java.util.Comparator;

public class ChatMessageIdSeqComparator implements Comparator {

    //0为升序
    private int sortOrder = 0;

    public ChatMessageIdSeqComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareMsgIdThenSeq((ChatMessageInfo) o1, (ChatMessageInfo) o2);
    }

    public int compareMsgIdThenSeq(ChatMessageInfo msg1, ChatMessageInfo msg2) {
        if (null == msg1 || null == msg2) {
            return 0;
        }

        long result = msg1.getMsgid() - msg2.getMsgid();
        if (result != 0) {
            result = msg1.getMsgid() - msg2.getMsgid() > 0 ? 1 : -1;
        } else {
            // For example, msgid 7 against 7 with seq_id 3 against 1 gives 2, clamped to 1, so the
            // first message sorts after the second.
            result = msg1.getSeq_id() - msg2.getSeq_id();
            if (result != 0) {
                result = msg1.getSeq_id() - msg2.getSeq_id() > 0 ? 1 : -1;
            }
        }

        return (sortOrder == 0 ? 1 : -1) * (int) result;
    }
}
