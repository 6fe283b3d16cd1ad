/*
 * Response model whose nested payload holds body text, a click link and a detain flag, all public
 * and unset by default.
 */
package com.seldato.chatlive.main.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class DetainBean extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DetainData data;

    public static class DetainData implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 主体文案
         */
        public String body_text;
        /**
         * 点击领取链接
         */
        public String click_use_it_link;

        //是否挽留
        public boolean is_toast_detain_guide;
    }

}
