/*
 * Orders ChatContactInfo objects with the largest top_weight first, then the largest sort_key,
 * version_id and local_update_time in turn. sortOrder stays 1, so no step is reversed, and a null
 * on either side compares as equal.
 */
package com.ralmevia.chatdata.entity;

import java.util.Comparator;

public class ChatContactComparator implements Comparator {

    private int sortOrder = 1;

    public ChatContactComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareContacts((ChatContactInfo) o1, (ChatContactInfo) o2);
    }

    public int compareContacts(ChatContactInfo c1, ChatContactInfo c2) {
        if (null == c1 || null == c2) {
            return 0;
        }

        //优先比较置顶权重
        int result = (c2.getTop_weight() - (c1.getTop_weight()));

        if (result != 0) {
            // For example, top weights of 0 for c1 and 5 for c2 give 5 and a return of 3, placing
            // c1 after c2; a sort treats any positive value the same way.
            return (sortOrder == 1 ? 1 : -1) * (result > 0 ? 3 : -1);
        }

        //比较 sort key
        if (c2.getSort_key() - c1.getSort_key() != 0) {
            result = c2.getSort_key() - c1.getSort_key() > 0 ? 1 : -1;
        }

        //sort key 相同，比较 version_id
        if (result == 0) {
            if (c2.getVersion_id() - c1.getVersion_id() != 0) {
                result = c2.getVersion_id() - c1.getVersion_id() > 0 ? 1 : -1;
            }
            if (c2.getVersion_id() == 0 && c1.getVersion_id() == 0) {
                result = 0;
            }
        }

        //结果仍为0，则比较local_update_time
        if (result == 0) {
            if (c2.getLocal_update_time() - c1.getLocal_update_time() != 0) {
                result = c2.getLocal_update_time() - c1.getLocal_update_time() > 0 ? 1 : -1;
            }
            return (sortOrder == 1 ? 1 : -1) * result;
        }

        return (sortOrder == 1 ? 1 : -1) * result;
    }
}
