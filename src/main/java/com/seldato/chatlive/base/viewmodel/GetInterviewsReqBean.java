/*
 * Response bean whose data holds a list of interview entries, each with an id, a description, an
 * answer and a background image URL.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 * des:领取面试页提问
 */

public class GetInterviewsReqBean extends BaseModel implements ProguardKeep {

    public DataBean data;

    /**
     * Only the entries are Serializable; the DataBean holding the list is not.
     */
    public static class InterviewItemInfo implements ProguardKeep, Serializable {

        public String desc;
        public int interview_id;
        public String answer;
        public String bg_url;
    }

    public static class DataBean implements ProguardKeep {
        public ArrayList<InterviewItemInfo> list;
    }
}
