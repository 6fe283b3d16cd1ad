package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class GetRemarkReqBean extends BaseModel implements ProguardKeep {
    /**
     * result : base_ok
     * data : {"id":8155,"is_im_top":true,"note_name": "aaaa"}
     * debug : false
     */

    public DataBean data;

    public static class DataBean implements ProguardKeep {
        /**
         * id : 8155
         * is_im_top : true
         * note_name : aaaa
         */

        public int id;
        public boolean is_im_top; // 是否置顶
        /**
         * Here the remark key is note_name, while DeleteRemarkReqBean names it nick.
         */
        public String note_name; // 备注
    }
}
