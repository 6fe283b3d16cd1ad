/*
 * Response bean extending BaseModel whose data holds an integer id and a nick string.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class DeleteRemarkReqBean extends BaseModel implements ProguardKeep {

    public DataBean data;

    public static class DataBean implements ProguardKeep {

        public int id;
        public String nick; // 备注
    }
}
