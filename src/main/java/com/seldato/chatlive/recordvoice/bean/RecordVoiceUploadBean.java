/*
 * Response model with BaseModel fields and a nested cur_num count; it has the same shape as
 * UploadVoiceBean, the type RecordVoiceRequestModel.uploadVoice parses its response into.
 */
package com.seldato.chatlive.recordvoice.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class RecordVoiceUploadBean extends BaseModel {

    public static ChangeQuickRedirect changeQuickRedirect;
    public UploadRecordData data;

    public static class UploadRecordData implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int cur_num;
    }
}
