/*
 * Response model whose data carries face_verify; isVerify is true only for the value 1, so a
 * missing field (default 0) reads as false.
 */
package com.seldato.chatlive.redpacket.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class RealVerifyBean extends BaseModel {

    public RealVerifyData data;

    public static class RealVerifyData implements ProguardKeep {

        public int face_verify;

        public boolean isVerify() {
            return face_verify == 1;
        }
    }
}
