/*
 * Response body parsed by RecordVoiceRequestModel.requestRecordInfo: BaseModel fields plus a
 * nested data object with flags, counts, a title and a list of demo strings.
 */
package com.seldato.chatlive.recordvoice.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class RecordListBean extends BaseModel {

    public static ChangeQuickRedirect changeQuickRedirect;
    public RecordListData data;

    public static class RecordListData implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int is_real_cert;
        public int total;
        public int nun;
        public String title;
        /**
         * Demo lines; RecordViewListener.showDemos takes a List<String> of the same shape.
         */
        public List<String> demos;
    }
}
