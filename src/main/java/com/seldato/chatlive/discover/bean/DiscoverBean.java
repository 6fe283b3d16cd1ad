/*
 * Models the discover page response, with data grouping one nested bean per section: bottles,
 * meet, receipt, carousel, visitor and minority content. Each bean is a holder of public fields
 * filled from the parsed response. Only MeetDataBean adds logic: two helpers that read its int
 * flags as booleans.
 */
package com.seldato.chatlive.discover.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.chatbottle.bean.BottleCountBean;
import com.seldato.chatlive.homehall.bean.ExtraInfo;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class DiscoverBean extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DiscoverDataBean data;

    /**
     * Each section is a separate nested bean; round_robin is the only section that comes as a
     * list.
     */
    public static class DiscoverDataBean implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public BottleCountBean.BottleCountData bottle;
        public MeetDataBean meet;
        public ReceiptBean receipt;
        public List<RoundRobinBean> round_robin;
        public int show;
        public VisitorDataBean visitor;
        public MinorityBean minority;
    }

    public static class ReceiptBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int is_show;
    }

    /**
     * Meet section data: is_free_meet is a real boolean, while meet_switch and vip are ints
     * compared against 1.
     */
    public static class MeetDataBean implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;

        public boolean is_free_meet;
        public int meet_switch;
        public int vip;
        //在线人数
        public int online_num;
        //照片列表
        public String[] imgs;

        /**
         * True only when meet_switch equals 1; 0 or any other value means the switch is off.
         */
        public boolean isOpenMeetSwitch() {
            return meet_switch == 1;
        }

        /**
         * True only for vip == 1; any other value, including 0, returns false.
         */
        public boolean isVip() {
            return vip == 1;
        }
    }


    /**
     * Visitor section with one user entry, that user's extra info, image URLs and the tips text.
     */
    public static class VisitorDataBean implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ExtraInfo extra_info;
        public String[] imgs;
        //访客文案
        public String tips;
        public UserInfoDetailEntity user;
    }


    //    轮播列表相关
    public static class RoundRobinBean implements ProguardKeep, Serializable {
        /**
         * Carousel entry whose fields are kept exactly as received; flag and source_type are not
         * interpreted here.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        public String content;
        public String flag;
        public String link;
        public String portrait;//用户头像url
        public int source_type;
    }

    //少数群体
    public static class MinorityBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * All card fields are plain strings, and none of them is parsed or checked in this class.
         */
        public String title;
        public String content;
        public String button_text;
        public String link;
        public String img_url;
    }
}
