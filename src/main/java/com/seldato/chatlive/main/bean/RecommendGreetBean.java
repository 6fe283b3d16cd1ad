/*
 * Response model whose data object bundles several lists of users and recommendations with
 * aggregated message content. Content items are either text or voice; both extend BaseContentInfo
 * and are told apart by getType, so code holding the base type can branch on that number. Fields
 * are public, and unset ones stay null, false or 0.
 */
package com.seldato.chatlive.main.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.userinfo.entity.MagnateInfoBean;
import com.seldato.chatlive.userinfo.entity.UserInfoGreetEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 每日推荐、最新主播打招呼
 */

public class RecommendGreetBean extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RecommendGreetData data;

    /**
     * Non-static inner class, like BeautyUserInfo, GroupUsers, DailyRecommendBean and
     * UserInfoBean: each instance keeps a reference to an enclosing RecommendGreetBean and is
     * built through one, for example bean.new RecommendGreetData().
     */
    public class RecommendGreetData implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 权重用户
         */
        public ArrayList<UserInfoBean> users;
        /**
         * 聚合消息内容
         */
        public String[] content;
        /**
         * 聚合消息用户
         */
        public GroupUsers group_users;
        /**
         * 每日推荐列表
         */
        public List<DailyRecommendBean> daily_recommend_list;
        /**
         * 最新打招呼主播昵称
         */
        public List<String> greet_list;

        public List<BeautyUserInfo> beauty_choice_list;
    }

    public class BeautyUserInfo implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 主播id
         */
        public int uid;

        public String portrait;
    }

    public class GroupUsers implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int isAudio;
        public ArrayList<UserInfoBean> users;
        /**
         * Voice and text items sit in separate lists, so each list's getType is uniform: 2 for
         * every VoiceInfo and 1 for every TxtInfo.
         */
        public List<VoiceInfo> voice_list;
        public List<TxtInfo> text_list;
    }


    public class DailyRecommendBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<String> answer;
        public String nick;
        /**
         * Age and height are held as strings, so parse them before doing any arithmetic.
         */
        public String age;
        public String portrait;
        public String height;
        public int uid;
        /**
         * 开场白
         */
        public String prologue;
    }


    public class UserInfoBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public UserInfoGreetEntity info;
        public MagnateInfoBean magnates;
        public boolean is_vip;
    }

    /**
     * Static nested, so TxtInfo and VoiceInfo can be created without an outer instance; each
     * subclass supplies getType.
     */
    public static abstract class BaseContentInfo implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String desc;
        public int id;
        public String url;

        /**
         * 类型 1 文本 2语音聊天
         */
        public abstract int getType();

    }

    public static class TxtInfo extends BaseContentInfo implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String content;
        /**
         * 话术下主播被邀请次数
         */
        public int ask_num;

        @Override
        public int getType() {
            return 1;
        }
    }

    public static class VoiceInfo extends BaseContentInfo implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int duration;
        /**
         * 审核状态 2:审核通过 0:审核不通过 1:待审核
         */
        public int status;

        /**
         * Plain mutable flag that stays false until set; neither isOkCheck nor getType reads it.
         */
        public boolean isSelect;

        /**
         * True only when status is 2; pending (1), rejected (0) and any other value all give
         * false.
         */
        public boolean isOkCheck() {
            return status == 2;
        }

        @Override
        public int getType() {
            return 2;
        }

    }


}
