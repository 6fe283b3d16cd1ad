/*
 * Holds one page of appointment feed items plus the cursor used to fetch the next page.
 */
package com.seldato.chatlive.dynamic.bean;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class AppointmentData implements ProguardKeep {
    public long next_feed;
    public List<DynamicMessageData> feed_list;

    /**
     * Only -1 ends paging, so a next_feed of 0 or 42 still reports more items.
     */
    public boolean hasMore() {
        return next_feed != -1;
    }
}
