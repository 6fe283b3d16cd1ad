/*
 * Orders MessageBlock objects by startId, smallest first; endId is ignored, so two blocks with the
 * same start compare equal.
 */
package com.ralmevia.chatdata.entity;

import java.util.Comparator;

public class MessageBlockComparator implements Comparator {

    private int sortOrder = 0;

    public MessageBlockComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareBlocks((MessageBlock) o1, (MessageBlock) o2);
    }

    public int compareBlocks(MessageBlock msg1, MessageBlock msg2) {
        if (null == msg1 || null == msg2) {
            return 0;
        }

        long result = (msg1.startId - msg2.startId);
        if (result != 0) {
            // Clamped before the int cast; for example, startIds 10 and 3 give 7 and then 1.
            result = msg1.startId - msg2.startId > 0 ? 1 : -1;
        }
        return (sortOrder == 0 ? 1 : -1) * (int) result;
    }
}
