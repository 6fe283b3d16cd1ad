/*
 * One feed post as received and shown: author, counts, like list, comments, content, location,
 * comment permission, plus client-side state such as expand flags and tracking fields. equals and
 * hashCode rely on feed_id, so two instances of the same post match in lists and sets even when
 * their counts or view flags differ.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import android.text.TextUtils;

import com.quavatro.ingkee.business.dynamic.comment.model.entity.DynamicCommentEntity;
import com.quavatro.ingkee.common.plugin.model.PrivilegeModel;
import com.quavatro.ingkee.common.plugin.model.UserModel;

import java.io.Serializable;
import java.util.ArrayList;

public class DynamicMessageEntity implements Serializable {

    public String feed_id;
    public DynamicMessageTagEntity tags;
    public UserModel user;
    public long create_at;
    public int type;   //  消息类型
    public int is_like; // 是否点赞 1 是 ，0 否
    public long comment_num;    // 推荐消息评论数
    public long share_num;      // 推荐消息分享数
    public long view_num;      // 推荐消息浏览数
    public long like_num;      // 推荐消息点赞数
    /**
     * Starts as an empty list when the object is built by its constructor, so callers can add
     * likes without a null check.
     */
    public ArrayList<UserModel> like_list = new ArrayList<>();
    public ArrayList<DynamicCommentEntity> comment;
    public String relation;//  关注关系
    public String distance;//  个人信息距离
    public String room_id; // 房间ID
    public PrivilegeModel nobility_info; // 贵族信息
    public String trackEnter;
    public String topicName;
    public int topicId;
    public int trackPosition;

    //动态类型
    public int template_type;
    public DynamicContentEntity content;

    public DynamicExtEntity ext;
    public DynamicGeoinfoEntity geoinfo;
    public boolean isLocal;

    public boolean expand;
    public boolean imgExpanded;
    public boolean isRecommend;

    /**
     * Expected to hold one of the three COMMENT_TYPE constants below, whose values match the 0, 1
     * and 2 codes.
     */
    public int comment_type;    // 0 允许所有人评论 1 允许好友评论 2 都不让评论
    public static final int COMMENT_TYPE_OPEN = 0;
    public static final int COMMENT_TYPE_ONLY_FRIEND = 1;
    public static final int COMMENT_TYPE_DENY = 2;

    public String token;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof DynamicMessageEntity)) {
            return false;
        }

        DynamicMessageEntity entity = (DynamicMessageEntity) o;
        // TextUtils.equals also treats two null feed ids as equal.
        return TextUtils.equals(feed_id, entity.feed_id);
    }

    @Override
    public int hashCode() {
        // A non-empty feed_id hashes by its string, matching equals; an empty or null one falls
        // back to the identity hash.
        if (!TextUtils.isEmpty(feed_id)) {
            return feed_id.hashCode();
        }
        return super.hashCode();
    }
}
