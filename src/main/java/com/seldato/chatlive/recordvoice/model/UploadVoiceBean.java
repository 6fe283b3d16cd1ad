package com.seldato.chatlive.recordvoice.model;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * Response of uploadVoice. data.cur_num holds the count from the reply, and the nested DataInfo is
 * Serializable as well.
 */
public class UploadVoiceBean extends BaseModel implements ProguardKeep, Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public DataInfo data;

    public static class DataInfo implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int cur_num;
    }
}
