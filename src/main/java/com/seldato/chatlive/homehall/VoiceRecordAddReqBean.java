/*
 * Response model whose data block describes one voice record: its ids, duration, status, voice
 * url, text and two time strings.
 */
package com.seldato.chatlive.homehall;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class VoiceRecordAddReqBean extends BaseModel implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When data is null, only the base model's own fields carry any content.
     */
    public DataBean data;

    public static class DataBean implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int id;
        public int uid;
        public int duration;
        public int status;
        public String voice_url;
        public String text;
        public String ctime;
        public String utime;

    }

}
