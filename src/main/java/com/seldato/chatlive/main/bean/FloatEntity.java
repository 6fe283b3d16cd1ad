/*
 * Response model whose nested payload holds a type number and several display strings, including
 * an icon URL and a link.
 */
package com.seldato.chatlive.main.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class FloatEntity extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DataBean data;

    public static class DataBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Primitive int, so it reads 0 when never assigned; the string fields stay null instead.
         */
        public int type;
        public String head;
        public String body;
        public String toast;
        public String icon_url;
        public String link;
    }
}
