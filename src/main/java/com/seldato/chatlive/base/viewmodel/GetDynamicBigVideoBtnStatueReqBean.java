/*
 * Response bean read by DynamicBigPicViewModel, which posts it only when data is non-null. Data
 * holds a call-display flag, an integer status and a bubble tip text.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class GetDynamicBigVideoBtnStatueReqBean extends BaseModel implements ProguardKeep {

    /**
     * result : base_ok
     * data : {"is_display_call":true,"status":1,"bubble_tip":"恭喜～互相关注，开始聊天吧"}
     * debug : false
     */

    public DataBean data;

    public static class DataBean implements ProguardKeep {
        /**
         * is_display_call : true
         * status : 1
         * bubble_tip : 恭喜～互相关注，开始聊天吧
         */

        public boolean is_display_call;
        public int status;
        public String bubble_tip;
    }
}
