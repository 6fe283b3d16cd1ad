/*
 * Response bean extending BaseModel whose data field has an empty nested type, so data adds no
 * values.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class DeleInterviewReqBean extends BaseModel implements ProguardKeep {

    public DataBean data;

    public static class DataBean implements ProguardKeep {
    }
}
