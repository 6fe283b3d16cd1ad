/*
 * Response wrapper that carries a red_dot flag and an unread_num count.
 */
package com.seldato.chatlive.dynamic.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class TabDotBean extends BaseModel{

    public TabDotData data;

    /**
     * Non-static inner class, so each instance needs an enclosing TabDotBean.
     */
    public class TabDotData implements ProguardKeep {
        public int red_dot;
        public int unread_num;

        /**
         * Returns true only when red_dot is exactly 1.
         */
        public boolean isHasRedDot(){
            return red_dot == 1;
        }
    }
}
