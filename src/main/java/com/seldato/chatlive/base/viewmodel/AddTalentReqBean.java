/*
 * Model with a data field whose nested type declares no fields of its own.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class AddTalentReqBean extends BaseModel implements ProguardKeep {

    public DataBean data;


    public static class DataBean implements ProguardKeep {
    }
}
