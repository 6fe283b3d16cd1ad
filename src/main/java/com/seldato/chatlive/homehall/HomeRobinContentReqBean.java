/*
 * Response model whose data field carries a DataBean with a title and a content string; the outer
 * class extends BaseModel and both classes implement ProguardKeep.
 */
package com.seldato.chatlive.homehall;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class HomeRobinContentReqBean extends BaseModel implements ProguardKeep {

    public static ChangeQuickRedirect changeQuickRedirect;
    public DataBean data;

    public static class DataBean implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String title;
        public String content;
    }

}
