/*
 * Response model whose nested DataBean carries a message and a need_logout flag; both the outer
 * class and the bean implement ProguardKeep.
 */
package com.seldato.chatlive.login.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class LoginResultEntity extends BaseModel implements ProguardKeep{

    public static ChangeQuickRedirect changeQuickRedirect;
    public DataBean data;

    public static class DataBean implements ProguardKeep, Serializable {

        public static ChangeQuickRedirect changeQuickRedirect;
        public String message;
        /**
         * Only stored here; no code in this package reads it.
         */
        public boolean need_logout;
    }
}
