/*
 * Response model for the delete request sent from AbsEditItemModel. Its data field uses the
 * DataBean nested in DeleteCommonWordsReqBean, not the empty DataBean declared here.
 */
package com.seldato.chatlive.discover.model;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.viewmodel.DeleteCommonWordsReqBean;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class DefaultDeleteRspData extends BaseModel implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DeleteCommonWordsReqBean.DataBean data;

    public static class DataBean implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
