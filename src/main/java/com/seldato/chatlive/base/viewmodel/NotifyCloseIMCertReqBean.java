/*
 * Response model whose data is an empty DataBean, so only data's presence and inherited BaseModel
 * fields carry meaning.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class NotifyCloseIMCertReqBean extends BaseModel implements ProguardKeep {


    public DataBean data;

    public static class DataBean implements ProguardKeep {

    }

}
