/*
 * Response model for the current user's own page, whose data goes through
 * UserInfoCallback.onMeLoaded. The data gathers nested blocks: magnate info, ringback audit
 * status, a finance tip and finance details, invite binding and voice status. It also holds the
 * male level, a closeness length, the call price and tip entries. Each tip entry has a count,
 * title, type, link and superscript, all kept as strings.
 */
package com.seldato.chatlive.userinfo.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.multi.entity.PriceDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class UserMeEntity extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DataBean data;

    public static class DataBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public MagnateInfoBean magnate_info;
        public RingBackBean ringback_video;
        public FinanceTipInfo finance_tip;
        public boolean ref_is_super;
        public VoiceLoadStatus voice_load_status;
        /**
         * Reuses the profile's LevelInfo type, so level text and colors have the same shape as
         * UserInfoDetailEntity.male_level.
         */
        public UserInfoDetailEntity.LevelInfo male_level;
        public InviteBean invite_info;
        public FinanceBean finance;
        public CloseInfo close;
        public PriceDetailEntity call_price;
        public List<TipInfoInfo> tip_info;
    }

    public static class TipInfoInfo implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String num; //数量
        public String title; //标题
        public String type; //类型
        public String link; //跳转链接
        public String superscript; //tips
    }

    /**
     * Finance tip banner: title, count, link text, background and jump link, all plain strings.
     */
    public static class FinanceTipInfo implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String link_text; //文案
        public String num;
        public String background; //背景
        public String link; //跳转链接
        public String title;
    }

    public static class VoiceLoadStatus implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int voice_status;
    }

    public static class InviteBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String invite_nick; //我的邀请人称谓
        public String invite_msg;
        public boolean bind; //是否绑定
    }

    public static class RingBackBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Integer audit code for the ringback video. RecRingtoneEntity and UserRingtoneEntity mark
         * 1 as approved for their own audit_status.
         */
        public int audit_status;
    }

    public static class FinanceBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
//        金币数
        public int coin_num;
        /**
         * during and vip_expire_date are strings, so this class does no date parsing.
         */
        public String during;
        public boolean vip;
        public String vip_expire_date;

//          vip类型
        public int vip_type;
    }


    public static class CloseInfo implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
//        我的亲密度
        public int len;
    }

}
