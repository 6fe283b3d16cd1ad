/*
 * Models a party order event: convene_event names the stage and convene_info carries the order's
 * people, club, room and timestamps. Callers branch on the stage by comparing convene_event with
 * the three constants using equals, and detail fields present only in the create stage, such as
 * the live id and room image, can stay null in the other stages.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class SummonsOrderContent implements ProguardKeep {

    /**
     * 派对订单状态类型
     * create
     * effect
     * expire
     */
    public static final String TYPE_CREATE = "create";
    /**
     * These stage values are lowercase, so the compare is case-sensitive: "Effect" would match
     * none of them.
     */
    public static final String TYPE_EFFECT = "effect";
    public static final String TYPE_EXPIRE = "expire";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Timestamps and the club id are long, while the order id, both user ids and the room number
     * are int.
     */
    public static class SummonsOrderDetail implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 订单ID
         */
        public int convene_id;

        /**
         * 邀请人UID
         */
        public int creator_uid;

        /**
         * 创建人昵称
         */
        public String creator_nick;

        /**
         * 受邀人UID
         */
        public int target_uid;

        /*
        * 受邀人昵称
        * */
        public String target_nick;

        /**
         * 受邀人头像
         */
        public String target_portrait;

        /**
         * 邀请类型
         */
        public int convene_type;

        /**
         * 邀请主题
         */
        public String title;

        /**
         * 邀请时间戳
         */
        public long create_time;

        /**
         * 相约时间戳
         */
        public long effect_time;

        /**
         * 过期时间戳：expire
         */
        public long expire_time;

        /**
         * 家族ID
         */
        public long club_uid;

        /**
         * 家族直播间号
         */
        public int roomid;

        /**
         * 家族名称
         */
        public String club_name;

        /**
         * 家族头像
         */
        public String club_portrait;

        /**
         * 生效参与人数
         */
        public int active_num;

        /**
         * 直播间id create 状态时有
         */
        public String liveid;

        /**
         * 直播间图片资源 create 状态时有
         */
        public String reference;
    }

    /**
     * 派对的订单
     */
    public SummonsOrderDetail convene_info;
    /**
     * 事件类型 create effect expire 创建，生效，过期
     */
    public String convene_event;
}
