/*
 * Response bean whose data holds two switches, white_debug and call_switch. As Java booleans, both
 * read false until set.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class GetDebugReqBean extends BaseModel implements ProguardKeep {

    /**
     * result : base_ok
     * data : {"white_debug":true,"call_switch":true}
     * debug : false
     */

    public DataBean data;

    public static class DataBean implements ProguardKeep {
        /**
         * white_debug : true
         * call_switch : true
         */

        public boolean white_debug;
        public boolean call_switch;
    }
}
