/*
 * Response model for a privacy switch update; its data body has no fields, so only whether it is
 * null matters.
 */
package com.seldato.chatlive.setting.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class UploadSecrecyReqBean extends BaseModel implements ProguardKeep {

    public DataBean data;

    public static class DataBean implements ProguardKeep{

    }

}
