/*
 * Response model whose data holds an id and its note_name; if left unset they read 0 and null.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class RemarkUplaodReqBean extends BaseModel implements ProguardKeep {


    public DataBean data;

    public static class DataBean implements ProguardKeep {

        public int id;
        public String note_name;

    }

}
