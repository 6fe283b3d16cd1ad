/*
 * Wraps a reply with one Serializable DataBean: audit_status and uid as ints, plus cover_url and
 * video_url strings.
 */
package com.seldato.chatlive.multi.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class MultiRingoneEntity extends BaseModel {
    public DataBean data;

    public static class DataBean implements ProguardKeep, Serializable {

        public int audit_status;
        public int uid;
        public String cover_url;
        public String video_url;

    }
}
