/*
 * One page of square feed items, with a next_feed cursor, an offset and a has_more flag.
 */
package com.seldato.chatlive.dynamic.bean;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class DynamicSquareData implements ProguardKeep {
    public long next_feed;
    public int offset;
    public boolean has_more;
    public List<DynamicMessageData> feed_list;


    /**
     * Checks only whether next_feed is -1, so the has_more and offset fields do not change the
     * result.
     */
    public boolean hasMore() {
        return next_feed != -1;
    }
}
