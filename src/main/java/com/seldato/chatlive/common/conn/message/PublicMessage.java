/*
 * Field-only message type extending BaseMessage that carries the union of fields used by many
 * public message kinds. These cover call setup with CallInfoEntity addresses and button texts,
 * gifts and their animation targets, topics, talent lists, receipts, profiles and guide dialogs.
 * It holds no logic. A given message fills only the subset its kind needs and leaves the rest at
 * Java defaults: null, 0 or false. The nested classes group related fields and are Serializable,
 * as is CallInfoEntity.
 */
package com.seldato.chatlive.common.conn.message;

import com.seldato.chatlive.base.entity.SpecialContentInfo;
import com.seldato.chatlive.base.viewmodel.GetTalentListsReqBean;
import com.seldato.chatlive.common.conn.entity.CallInfoEntity;
import com.seldato.chatlive.common.conn.message.base.BaseMessage;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.DialogStyleModel;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.seldato.chatlive.multi.entity.ReceiptEntity;
import com.seldato.chatlive.userinfo.entity.TopicEntity;
import com.seldato.chatlive.userinfo.entity.TopicIndexEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublicMessage extends BaseMessage {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String ask_num;
    public String call_button_text;
    /**
     * Pull and push address pair for the call; see CallInfoEntity for its toString form.
     */
    public CallInfoEntity call_info;
    public String call_live_id;
    public String call_price_text;
    public String call_tips;
    public float close_num;
    public String coin;
    public int coin_num;
    public String color;
    public String color_tips;
    public String content;
    public CustomSettingData custom_settings_data;
    public String desc;
    public DialogStyleModel dialog_style;
    public int diamond;
    public String distance;
    public int duration;
    public int fail_id;
    public FemaleTalentGuideDataInfo female_talent_guide_data;
    public String finger_id;
    /**
     * Starts with a fixed non-null default, so, unlike the other String fields, it is not null on
     * a fresh instance.
     */
    public String flick_msg = "dnfklasflkajf";
    public boolean flick;
    public int from_uid;
    public GiftModel gift_info;
    /**
     * Boxed Float list, so entries may be null, and nothing here checks its length.
     */
    public List<Float> gps;
    public int income;
    /**
     * Gift id, sender and receiver grouped in GiftAnimInfo, separate from gift_info, which is a
     * full GiftModel.
     */
    public GiftAnimInfo info;
    public int is_break;
    public boolean is_open_face;
    public boolean is_virtual_user;
    public String link;
    public String location;
    public int meetVideoType;
    public String msg;
    public TopicEntity my_topic;
    public int net_value;
    public NewRegisterMaleNextDayData new_register_male_next_day_data;
    public String price_tip;
    public int process;
    public UserInfoDetailEntity profile;
    public String purpose;
    public ReceiptEntity receiptEntity;
    public int result;
    public int scene;
    public boolean show_comment;
    public boolean show_topic;
    public String source;
    public boolean switch_to_voice;
    public ArrayList<GetTalentListsReqBean.TalentItemInfo> talent_list;
    public int target_id;
    public String text;
    public String tips;
    public String title;
    public TopicIndexEntity topic_light;
    public int type;
    public int uid;
    public boolean unfold;
    /**
     * Distinct from the profile field above: this wraps a profile together with close_num and
     * relation.
     */
    public UserInfoBean user_info;
    public String virtual_user_video_url;
    /**
     * Besides flick_msg, the only field with an explicit initialiser; false is also Java's
     * default, so a fresh instance reads the same without it.
     */
    public boolean isFromAutoReceipt = false;

    public static class UserInfoBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public float close_num;
        public UserInfoDetailEntity profile;
        public int relation;
    }

    /**
     * Content text with two labelled buttons, each paired with its own link field.
     */
    public static class CustomSettingData implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String content;
        public String left_button;
        public String left_link;
        public String right_button;
        public String right_link;
    }

    public static class GiftAnimInfo implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int gift_id;
        public int receiver;
        public int sender;
    }

    /**
     * Content and link plus a number with its unit string.
     */
    public static class NewRegisterMaleNextDayData implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String content;
        public String link;
        public int number;
        public String unit;
    }

    /**
     * Title, content and icon with two button-and-link pairs, plus a list of special content
     * entries.
     */
    public static class FemaleTalentGuideDataInfo implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String content;
        public String icon;
        public List<SpecialContentInfo> special_content;
        public String title;
        public String top_button;
        public String top_link;
        public String under_button;
        public String under_link;
    }
}
