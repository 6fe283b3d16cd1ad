/*
 * User profile record, embedded in UserInfoEntity and subclassed by UserInfoGreetEntity and
 * UserInfoOnlineEntity. Besides plain fields it derives three values: isFollow from relation,
 * isMale from gender, and infoFinish, a completion score over ten fields. infoFinish and toString
 * first ask the Robust PatchProxy whether a patch handles the call, and return the patched result
 * if it does.
 */
package com.seldato.chatlive.userinfo.entity;

import com.blankj.utilcode.util.StringUtils;
import com.seldato.chatlive.base.entity.SpecialContentInfo;
import com.seldato.chatlive.chat.chatcontact.entity.IMChatContactAidEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfoDetailEntity implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int uid;
    public String token;
    public String nick;
    /**
     * Defaults to 1, so an instance whose gender is never set counts as male in isMale.
     */
    public int gender = 1;
    public String portrait;
    public int grade;
    public int age;
    public String birthday;
    public String date_purpose;
    public String real_name;
    public String is_realname;
    public boolean is_vip;
    public String phone;
    public int height;
    public int weight;


    public String business;
    public String love_label; // 文字标签

    public String habit; //共同爱好
    public String identity_id; //身份认证
    public String self_desc;
    public String referee;
    //工作城市
    public String inhabit_location;
    public String province;
    public String city;
    public String is_bind_mobile;
    public String cert_phone;
    //所在地区
    public String pre_address;
    public String invite_code; //邀请码
    //邀约目的标签
    public int can_date;
    public String accept_sex; //暗号：性别匹配条件
    public String income;
    public String marriage;
    public String edu;
    public String note_name;
    public String qq_num;
    public String wechat_id;
    //<editor-fold desc="添加用户自己的标签 内容数组">
    public List<String> my_character; //我的标签
    public List<String> my_appear; //我的外形
    public List<String> peer_appear;//期望对方外形
    public List<String> my_feature; //我的特质
    public List<String> peer_feature;  //期望对方特质
    public List<String> peer_character;  //期望对方标签
    //</editor-fold>
    public IMChatContactAidEntity.SourceTag source_tag;
    public LevelInfo male_level;
    public NewsConfigInfo new_config;
    public boolean is_follow = false; //是否关注
    public boolean isRichMan = false; //是否是富豪

    public boolean show_red;
    public MagnateInfoBean magnates;

    /**
     * 用户魅力值(女)货币数(男)
     */
    public int charisma;
    public String charisma_str;
    /**
     * 访客列表相关字段
     */
    public int status; // 第一个图标 0无图标 1勿扰 2 隐身
    public int relation; //关系
    public String visitor_time;
    public String visitor_desc;
    public String visitor_desc_color;

    public float latitude;
    public float longitude;
    public String from_channel;

    /**
     * 视频认证状态
     * 1表示通过否则未通过
     */
    public int is_real_cert;
    public boolean def_portrait; //是否是默认头像
    public boolean have_greet; //是否有打招呼 true 已打招呼
    public String close;
    public String im_assistant;

    /**
     * Only relation 1 counts as following, so 0 and every other code return false.
     */
    public boolean isFollow() {
        return relation == 1;
    }

    /**
     * Only gender 1 is male; 0, 2 or any other code returns false.
     */
    public boolean isMale() {
        return gender == 1;
    }

    /**
     * Adds 10 points for each filled field among business, height, weight, accept_sex, self_desc,
     * birthday, nick, love_label, can_date and date_purpose. The result is a multiple of 10 from 0
     * to 100. For example, a profile with only nick, height and birthday set scores 30.
     */
    public int infoFinish() {
        // When a Robust patch is active for this method, its result replaces the whole body.
        // Otherwise isSupported is false and the count below runs.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7682, new Class[0], Integer.class);
        if (proxyResult.isSupported) {
            return ((Number) proxyResult.result).intValue();
        }

        int count = 0;
        // StringUtils.isEmpty treats both null and the empty string as unset, but a string of
        // spaces still earns the points.
        if (!StringUtils.isEmpty(business))
            count += 10;
        // Numeric fields count only when positive, so 0 or a negative value earns nothing.
        if (height > 0)
            count += 10;
        if (weight > 0)
            count += 10;
        if (!StringUtils.isEmpty(accept_sex))
            count += 10;
        if (!StringUtils.isEmpty(self_desc))
            count += 10;
        if (!StringUtils.isEmpty(birthday))
            count += 10;
        if (!StringUtils.isEmpty(nick))
            count += 10;
        if (!StringUtils.isEmpty(love_label))
            count += 10;
        if (can_date > 0)
            count += 10;
        if (!StringUtils.isEmpty(date_purpose))
            count += 10;

        // Each field is checked once, so the sum cannot exceed 100.
        return count;
    }

    @Override
    public String toString() {
        // Same patch check as infoFinish, where a patched result skips the string built below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7683, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Prints a subset of fields and labels uid as id. Token, portrait, location and the list
        // fields are left out. An unset string prints as the text null, inside quotes where the
        // format quotes it.
        return "UserInfoDetailEntity{" +
                "id=" + uid +
                ", nick='" + nick + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", date_purpose='" + date_purpose + '\'' +
                ", real_name='" + real_name + '\'' +
                ", is_realname=" + is_realname +
                ", phone='" + phone + '\'' +
                ", height=" + height +
                ", weight=" + weight +
                ", business='" + business + '\'' +
                ", love_label='" + love_label + '\'' +
                ", habit='" + habit + '\'' +
                ", identity_id='" + identity_id + '\'' +
                ", self_desc='" + self_desc + '\'' +
                ", accept_sex='" + accept_sex + '\'' +
                ", can_date=" + can_date +
                ", inhabit_location='" + inhabit_location + '\'' +
                ", from_channel='" + from_channel + '\'' +
                '}';
    }

    /**
     * Content string with a list of special content entries, stored in new_config.
     */
    public static class NewsConfigInfo implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String content;
        public ArrayList<SpecialContentInfo> special_info;
    }

    /**
     * Level text with a list of color strings. It is stored in male_level here and reused by
     * UserMeEntity.DataBean.male_level.
     */
    public static class LevelInfo implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String level_text;
        public List<String> colors;
    }

}
