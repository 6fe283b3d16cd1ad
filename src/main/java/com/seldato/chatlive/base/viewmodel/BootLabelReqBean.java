/*
 * Model whose nested data block holds a show_status flag and a show_text string read from the
 * reply.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class BootLabelReqBean extends BaseModel implements ProguardKeep {

    public DataBean data;

    public static class DataBean implements ProguardKeep {

        public boolean show_status;
        public String show_text;
    }
}
