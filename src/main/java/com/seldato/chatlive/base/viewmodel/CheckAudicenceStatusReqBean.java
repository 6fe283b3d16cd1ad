/*
 * Model whose nested data block holds a target_id, an is_follow flag and an integer banned value
 * read from the reply.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class CheckAudicenceStatusReqBean extends BaseModel implements ProguardKeep {

    public DataBean data;

    public static class DataBean implements ProguardKeep {

        public int target_id;
        public boolean is_follow;
        public int banned;
    }
}
