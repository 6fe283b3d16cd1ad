/*
 * Response model for a recent-visitor summary: one nested object holding total, new, boy and girl
 * counts as ints.
 */
package com.quavatro.ingkee.user.recent.visitor.model.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.http.BaseModel;

public class RecentVisitorSummaryEntity extends BaseModel implements ProguardKeep {

    /**
     * Stays null unless populated, so read counts through a null check.
     */
    public Visitor visitor;

    public static class Visitor implements ProguardKeep {
        public int total_count;
        public int new_count;
        public int boy_count;
        public int girl_count;
    }
}
