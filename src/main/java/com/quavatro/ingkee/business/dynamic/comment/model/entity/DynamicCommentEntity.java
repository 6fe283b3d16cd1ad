/*
 * Comment on a dynamic post: author, content, creation time and like state. Replies carry the
 * quoted comment's author and text in ReplyInfo. Identity rests on comment_id alone, so lists and
 * sets treat two loads of the same comment as one element.
 */
package com.quavatro.ingkee.business.dynamic.comment.model.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.common.plugin.model.UserModel;

import java.io.Serializable;

public class DynamicCommentEntity implements Serializable {

    /**
     * Content of a comment; reply_at and reply_info carry the user and text being answered.
     */
    public static class ContentEntity implements Serializable {
        public String text;
        public String at;
        public UserModel reply_at;

        public ReplyInfo reply_info;
    }

    /**
     * Unlike ContentEntity, this class also implements ProguardKeep.
     */
    public static class ReplyInfo implements ProguardKeep, Serializable {
        public String nick;
        public int uid;
        public String text;
    }

    public UserModel comment_user;

    public ContentEntity content;

    public long create_at;

    /**
     * like state is an int flag, not a boolean, beside the running like count.
     */
    public int is_like;
    public int like_num;
    public String comment_id;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so a subclass instance can equal a DynamicCommentEntity that has the
        // same comment_id.
        if (!(o instanceof DynamicCommentEntity)) {
            return false;
        }
        DynamicCommentEntity commentEntity = (DynamicCommentEntity) o;
        if (commentEntity == null) {
            return false;
        }
        // Two comments whose comment_id is null count as equal.
        return this.comment_id != null ? this.comment_id.equals(commentEntity.comment_id) : commentEntity.comment_id == null;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing comment_id alone, with 0 for a null id.
        return this.comment_id != null ? this.comment_id.hashCode() : 0;
    }
}
