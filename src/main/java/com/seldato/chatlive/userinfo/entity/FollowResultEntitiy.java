/*
 * Response model for a follow action, passed whole to UserInfoCallback.onFollowResult. Its data
 * holds an integer relation code and a result string, and both nested types carry the same marker
 * interface.
 */
package com.seldato.chatlive.userinfo.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class FollowResultEntitiy extends BaseModel implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DataBean data;


    public static class DataBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int relation;
        public String result;
    }


}
