/*
 * Response wrapper for one page of comments. CommentListData holds a has_more flag and a list of
 * CommentItemData. Each item ties a comment to its feed_id and to its author's
 * UserInfoDetailEntity, and also holds a TitleData with nick and color strings for both sides.
 */
package com.seldato.chatlive.dynamic.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class CommentListBean extends BaseModel {
    public CommentListData data;

    /**
     * This is a non-static inner class, so each instance keeps a reference to an enclosing
     * CommentListBean, and code outside needs an outer instance to create one. The same holds for
     * CommentItemData and TitleData.
     */
    public class CommentListData  implements ProguardKeep {
        /**
         * Paging here uses a plain boolean rather than the -1 next_feed cursor that the feed pages
         * use.
         */
        public boolean has_more;
        public List<CommentItemData> comment;
    }

    public class CommentItemData  implements ProguardKeep{
        public int comment_id;
        public long feed_id;
        public String content;
        public String comment_time;
        public boolean can_del;
        public boolean can_comment;
        public UserInfoDetailEntity from_info;
        public TitleData  title;
    }

    public class TitleData  implements ProguardKeep {
        public String from_nick;
        public String from_color;

        public String to_nick;
        public String to_color;
    }

}
