/*
 * Orders messages by version_id, smallest first, then by seq_id when the versions match; the
 * multiplier stays 1 because sortOrder is never changed, and nulls compare as equal.
 */
package com.ralmevia.chatdata.entity;

import java.util.Comparator;

public class ChatMessageVersionComparator implements Comparator {

    //0为升序
    private int sortOrder = 0;

    public ChatMessageVersionComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareVersionThenSeq((ChatMessageInfo) o1, (ChatMessageInfo) o2);
    }

    public int compareVersionThenSeq(ChatMessageInfo msg1, ChatMessageInfo msg2) {
        if (null == msg1 || null == msg2) {
            return 0;
        }

        long result = msg1.getVersion_id() - msg2.getVersion_id();
        if (result != 0) {
            // Clamped to plus or minus 1 before the int cast, so a long difference beyond int
            // range does not truncate; 4294967296 would otherwise become 0.
            result = msg1.getVersion_id() - msg2.getVersion_id() > 0 ? 1 : -1;
        } else {
            result = msg1.getSeq_id() - msg2.getSeq_id();
            if (result != 0) {
                result = msg1.getSeq_id() - msg2.getSeq_id() > 0 ? 1 : -1;
            }
        }

        return (sortOrder == 0 ? 1 : -1) * (int) result;
    }
}
