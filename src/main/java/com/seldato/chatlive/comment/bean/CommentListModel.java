/*
 * Gson-mapped page of comments: data holds the figures the presenter passes to the view header,
 * the paging fields, and the comment list that becomes rows.
 */
package com.seldato.chatlive.comment.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class CommentListModel extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CommentListData data;

    public static class CommentListData implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public float favor_rate;
        public int uid;
        public float satisfy;
        /**
         * The presenter stores this and sends it as the next page's offset.
         */
        public int offset;
        public int total;
        public boolean has_more;
        public List<CommentDetailBean> call_comment;
    }
}
