/*
 * Response model for a voice record. Its data carries a description, a RecordInfo and a list of
 * demo strings. RecordInfo holds integer IDs, status and duration, the text, timestamps as strings
 * and the voice URL.
 */
package com.seldato.chatlive.homehall;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.ArrayList;

public class GetVoiceRecordInfoReqBean extends BaseModel implements ProguardKeep, Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public DataBean data;

    public static class DataBean implements ProguardKeep {

        public static ChangeQuickRedirect changeQuickRedirect;
        public String desc;
        public RecordInfo info;
        public ArrayList<String> demos;

        /**
         * This nested record type implements Serializable itself, as the outer response class
         * does.
         */
        public static class RecordInfo implements ProguardKeep,Serializable{

            public static ChangeQuickRedirect changeQuickRedirect;
            public int id;
            public int uid;
            public int status;
            public String text;
            public String ctime;
            public String utime;
            public int duration;
            public String voice_url;
        }

    }

}
