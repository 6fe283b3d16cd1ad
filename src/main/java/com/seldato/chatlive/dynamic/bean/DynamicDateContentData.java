/*
 * Serializable content of a date post: a deadline, a theme, wished-for items, a place, joined
 * users, attachments, the chosen user and a status code. The int constants 1 to 5 name status
 * values. The date_status comment lists only 1 to 4, and SELEF adds 5.
 */
package com.seldato.chatlive.dynamic.bean;

import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;
import java.util.List;

public class DynamicDateContentData implements ProguardKeep, Serializable {
    /**
     * 未报名
     */
    public static final int NO_SIGN = 1;
    /**
     * 待报名
     */
    public static final int SIGN_UP = 2;
    /**
     * 待选定
     */
    public static final int SELECT_USER = 3;
     /**
     * 约会过期
     */
    public static final int EXPIRE = 4;

    /**
     * 自己
     */
    public static final int SELEF = 5;
    /**
     * 报名日期
     */
    public String deadline;
    /**
     * 约会主题
     */
    public String theme;
    /**
     * 我的期望
     */
    public String[] hope;
    /**
     * 约会地点
     */
    public String location;
    /**
     * 已报名人数
     */
    public JoinUser join_user;
    /**
     * Reuses the attachment type from DynamicGraphicContentData, so date posts and graphic posts
     * share one attachment shape.
     */
    public List<DynamicGraphicContentData.AttachmentBean> attachments;
    /**
     * 选定的用户
     */
    public UserInfoDetailEntity selected_user;
    /**
     * 约会状态
     * 1 未报名
     * 2 待报名
     * 3 待选定
     * 4 约会过去
     */
    public int date_status;

    /**
     * join_num and user_list arrive as separate fields, and nothing here ties the count to the
     * size of the list.
     */
    public static class JoinUser  implements ProguardKeep, Serializable {
        public int join_num;
        public List<UserInfoDetailEntity> user_list;

    }
}
