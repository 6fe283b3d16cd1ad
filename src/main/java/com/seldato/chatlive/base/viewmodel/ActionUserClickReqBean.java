/*
 * Model whose nested data block carries a single boolean flag, is_show_goddess_label.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ActionUserClickReqBean extends BaseModel implements ProguardKeep {

    public DataBean data;

    public static class DataBean implements ProguardKeep {

        public boolean is_show_goddess_label;
    }
}
