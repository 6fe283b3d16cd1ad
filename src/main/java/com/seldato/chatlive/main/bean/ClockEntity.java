/*
 * Response model whose nested payload carries a show flag and a link; show reads false and link
 * null until set.
 */
package com.seldato.chatlive.main.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ClockEntity extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DataBean data;

    /**
     * Static nested and Serializable, so it can be built and serialized without a ClockEntity
     * instance.
     */
    public static class DataBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean show;
        public String link;
    }
}
