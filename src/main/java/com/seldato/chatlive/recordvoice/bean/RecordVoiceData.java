/*
 * Response body for RecordVoiceRequestModel.requestRecordList, which asks for count 4: BaseModel
 * fields plus the list of RecordUrlData entries.
 */
package com.seldato.chatlive.recordvoice.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class RecordVoiceData extends BaseModel {

    public static ChangeQuickRedirect changeQuickRedirect;
    public List<RecordUrlData> data;
}
