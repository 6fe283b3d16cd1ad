/*
 * Holds the body of one chat message as a set of optional, type-specific parts, each a public
 * field that stays null when absent. Most getters return their field, or a static empty instance
 * when it is null, so callers can read parts without null checks. Each such fallback is created
 * once and shared by every IMChatContent. getCloseContent instead builds a new empty object on
 * each call, and getTips returns tips as is. addQuote wraps a feed item in a nested Quote_Content
 * that carries its own IMChatContent, and two methods first offer the call to the Robust patch
 * proxy.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

//消息体类
public class IMChatContent implements ProguardKeep {
    /**
     * Static hook read by PatchProxy; when a patch supports a proxied call, that method returns
     * the patch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //聊天拓展字段

    public IMChatMessageImageContent image_content;
    public IMChatMessageVoiceHelloContent voice_hello;
    public IMChatMessageTxtHelloContent txt_content;
    public IMChatMessageCloseContent close_content;
    public IMChatMessageAskGiftContent ask_gift;
    public IMChatMessageAskGuardContent ask_guard;
    public IMChatContactGiftContent ask_contact_content;

    /**
     * Returns feedRemind_content, or the shared FEEDREMIND_CONTENT when it is null; that static is
     * declared further down, but static fields are set when the class initializes, before any
     * instance exists, so the order is harmless.
     */
    public IMChatMessageDynamicContent getFeedRemind_Conent() {
        if (feedRemind_content != null) {
            return feedRemind_content;
        }
        return FEEDREMIND_CONTENT;
    }

    public IMChatMessageDynamicContent feedRemind_content;

    /**
     * In the shown code only the Quote_Content constructor writes this, and no getter returns it.
     */
    private IMChatMessageDynamicContent feed_content;
    //标签源
    public IMChatMessageLabelContent profile_content;
    public ProfileInfoContent profile_card_content;
    public FateInfoContent fate_info_content;

    public IMChatTrueWordsContent true_words_content;
    public IMChatMessageBusinessCardContent business_card_content;
    public IMChatMessageAudioContent audio_content;
    public IMChatMessageGiftRemindContent giftRemind_content;
    /**
     * Private, so it is read through getVoice_content, which never yields null.
     */
    private IMChatMessageVoiceContent voice_content;
    public IMChatMessageCallCardContent call_card_content;
    public IMChatContactWayContent contact_content;
    //通知体的扩展
    public StyleBean style;
    //通知体的tips
    public String tips;
    public IMChatMessageCardContent card_content;
    public IMChatMessageGiftContent gift_content;
    public IMChatMessagePrivatePhotoContent private_photo;
    public IMChatMessageReward reward;
    public IMChatMessageCallCardHintContent call_card_msg;
    public IMChatMessageLocationMapContent location_content;
    public Quote_Content quote;
    public IMChatMessageTextContent text_content;
    public RedPackageContent hongbao_content;
    public IMChatMessageSystemMsgContent sys_tips_content;
    public IMChatMessageGifContennt gif_content;
    public FireImageContent ephemeral;
    public ConfessionContent confession_content;
    public SummonsOrderContent call_content;
    //扩展消息类型
    public int msg_extend_type;
    //相隔距离
    public String distance;
    //是否可以单方面关闭扩展字段
    public boolean force_dissmiss_extend_msg;
    /**
     * Has no getter; getSystem_content reads sys_tips_content instead.
     */
    public SystemContent system_content;

    //增加引用
    public void addQuote(IMChatMessageDynamicContent content) {
        // If a patch supports this call, return without touching quote.
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 10154, new Class[]{IMChatMessageDynamicContent.class}, Void.class).isSupported) {
            return;
        }
        // A null content leaves any existing quote as it was rather than clearing it.
        if (content != null) {
            // Every quote built here gets type 8, and each call replaces the previous quote
            // object.
            quote = new Quote_Content(content, 8);
        }
    }

    /**
     * Quote payload: a fresh inner IMChatContent whose only field set here is feed_content, plus
     * an int type, both package-private with no getters.
     */
    public static class Quote_Content implements ProguardKeep {
        IMChatContent content = new IMChatContent();
        //类型
        int type;
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The field initializer has already created content, so the constructor only fills its
         * private feed_content, which a nested class may access.
         */
        Quote_Content(IMChatMessageDynamicContent content, int type) {
            this.content.feed_content = content;
            this.type = type;
        }
    }

    /**
     * Shared fallback: every instance without a business card returns this same object, so writing
     * to it changes what all of them return; the other static fallbacks below behave the same way.
     */
    private static IMChatMessageBusinessCardContent CARD_NOTHING = new IMChatMessageBusinessCardContent();

    public IMChatMessageBusinessCardContent getBusiness_card_content() {
        if (business_card_content != null) {
            return business_card_content;
        }
        return CARD_NOTHING;
    }

    private static IMChatMessageAudioContent AUDIO_NOTHING = new IMChatMessageAudioContent();


    public IMChatMessageAudioContent getAudio_content() {
        if (audio_content != null) {
            return audio_content;
        }
        return AUDIO_NOTHING;
    }


    private static IMChatMessageImageContent IMAGE_NOTHING = new IMChatMessageImageContent();

    public IMChatMessageImageContent getImage_content() {
        if (image_content != null) {
            return image_content;
        }
        return IMAGE_NOTHING;
    }

    private static IMChatMessageTextContent TEXT_NOTHING = new IMChatMessageTextContent();

    private static IMChatMessageGifContennt GIF_CONTENT = new IMChatMessageGifContennt();

    public IMChatMessageGifContennt getGif_content() {
        if (gif_content != null) {
            return gif_content;
        }
        return GIF_CONTENT;
    }

    public IMChatMessageLabelContent getProfileContent() {
        if (profile_content != null) {
            return profile_content;
        }
        return PROFILE_CONTENT;
    }

    public ProfileInfoContent getProfileCardContent() {
        if (profile_card_content != null) {
            return profile_card_content;
        }
        return PROFILE_CARD_CONTENT;
    }

    public IMChatMessageAskGuardContent getAskGuardContent() {
        if (ask_guard != null) {
            return ask_guard;
        }
        return ASK_GUARD;
    }

    public IMChatMessageAskGiftContent getAskGiftContent() {
        if (ask_gift != null) {
            return ask_gift;
        }
        return ASK_GIFT;
    }

    public IMChatMessageCloseContent getCloseContent() {
        // A patch may supply the close content outright.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10155, new Class[0], IMChatMessageCloseContent.class);
        if (result.isSupported) {
            return (IMChatMessageCloseContent) result.result;
        }
        if (close_content != null) {
            return close_content;
        }
        // Unlike the other getters, the fallback is a new object per call, and it is not stored in
        // close_content, so changes to it are not kept.
        return new IMChatMessageCloseContent();
    }

    /**
     * Reads text_content and falls back to TEXT_NOTHING.
     */
    public IMChatMessageTextContent getText() {
        if (text_content != null) {
            return text_content;
        }
        return TEXT_NOTHING;
    }

    private static IMChatMessageCallCardContent CALL_CARD_CONTENT = new IMChatMessageCallCardContent();

    public IMChatMessageCallCardContent getCallCardContent() {
        if (call_card_content != null) {
            return call_card_content;
        }
        return CALL_CARD_CONTENT;
    }

    private static IMChatMessageGiftContent GIFT_CONTENT = new IMChatMessageGiftContent();

    public IMChatMessageGiftContent getGiftContent() {
        if (gift_content != null) {
            return gift_content;
        }
        return GIFT_CONTENT;
    }

    /**
     * No fallback: returns null when tips is absent.
     */
    public String getTips() {
        return tips;
    }

    private static IMChatMessageCardContent CARD_CONTENT = new IMChatMessageCardContent();

    public IMChatMessageCardContent getCard_content() {
        if (card_content != null) {
            return card_content;
        }
        return CARD_CONTENT;
    }

    private static IMChatMessageGiftRemindContent GIFTREMIND_NOTHING = new IMChatMessageGiftRemindContent();

    public IMChatMessageGiftRemindContent getGiftRemind_Conent() {
        if (giftRemind_content != null) {
            return giftRemind_content;
        }
        return GIFTREMIND_NOTHING;
    }

    /**
     * Fallback for getFeedRemind_Conent above.
     */
    private static IMChatMessageDynamicContent FEEDREMIND_CONTENT = new IMChatMessageDynamicContent();
    private static IMChatMessageDynamicContent DYNAMIC_CONTENT = new IMChatMessageDynamicContent();

    private static IMChatMessageVoiceContent VOICE_CONTENT = new IMChatMessageVoiceContent();

    public IMChatMessageVoiceContent getVoice_content() {
        if (voice_content != null) {
            return voice_content;
        }
        return VOICE_CONTENT;
    }

    private static IMChatMessageSystemMsgContent SYSTEM_CONTENT = new IMChatMessageSystemMsgContent();

    /**
     * Reads sys_tips_content, not the system_content field.
     */
    public IMChatMessageSystemMsgContent getSystem_content() {
        if (sys_tips_content != null) {
            return sys_tips_content;
        }
        return SYSTEM_CONTENT;
    }

    private static IMChatMessageCallCardHintContent CALL_CARD_HINT_CONTENT = new IMChatMessageCallCardHintContent();

    private static IMChatMessageLocationMapContent LOCATION_CONTENT = new IMChatMessageLocationMapContent();

    private static IMChatTrueWordsContent TRUE_WORDS_CONTENT = new IMChatTrueWordsContent();

    //取true_words_content
    public IMChatTrueWordsContent getTrueWordsContent() {
        if (true_words_content != null) {
            return true_words_content;
        }
        return TRUE_WORDS_CONTENT;
    }

    private static IMChatContactGiftContent CONTACT_GIFT_CONTENT = new IMChatContactGiftContent();

    /**
     * Reads ask_contact_content.
     */
    public IMChatContactGiftContent getContactGiftContent() {
        if (ask_contact_content != null) {
            return ask_contact_content;
        }
        return CONTACT_GIFT_CONTENT;
    }

    private static IMChatContactWayContent CONTACT_WAY_CONTENT = new IMChatContactWayContent();

    //联系方式
    public IMChatContactWayContent getContactWayContent() {
        if (contact_content != null) {
            return contact_content;
        }
        return CONTACT_WAY_CONTENT;
    }


    private static IMChatMessageLabelContent PROFILE_CONTENT = new IMChatMessageLabelContent();

    private static IMChatMessagePrivatePhotoContent PRIVATE_PHOTO = new IMChatMessagePrivatePhotoContent();


    public IMChatMessagePrivatePhotoContent getPrivatePhotoContent() {
        if (private_photo != null) {
            return private_photo;
        }
        return PRIVATE_PHOTO;
    }

    /**
     * Reads location_content, falling back to LOCATION_CONTENT.
     */
    public IMChatMessageLocationMapContent getLoactionMapContent() {
        if (location_content != null) {
            return location_content;
        }
        return LOCATION_CONTENT;
    }

    /**
     * Reads call_card_msg, falling back to CALL_CARD_HINT_CONTENT.
     */
    public IMChatMessageCallCardHintContent getCallCardHintContent() {
        if (call_card_msg != null) {
            return call_card_msg;
        }
        return CALL_CARD_HINT_CONTENT;
    }

    private static IMChatMessageReward REWARD = new IMChatMessageReward();

    public IMChatMessageReward getChatReward() {
        if (reward != null) {
            return reward;
        }
        return REWARD;
    }

    private static FireImageContent EPHWEMERAL = new FireImageContent();

    public FireImageContent getEphemeral() {
        if (ephemeral != null) {
            return ephemeral;
        }
        return EPHWEMERAL;
    }

    private static ConfessionContent CONFESSIONCONTENT = new ConfessionContent();

    public ConfessionContent getConfessionContent() {
        if (confession_content != null) {
            return confession_content;
        }
        return CONFESSIONCONTENT;
    }

    /**
     * Fallbacks for getProfileCardContent, getAskGiftContent and getAskGuardContent, which are
     * declared above.
     */
    private static ProfileInfoContent PROFILE_CARD_CONTENT = new ProfileInfoContent();

    private static IMChatMessageAskGiftContent ASK_GIFT = new IMChatMessageAskGiftContent();

    private static IMChatMessageAskGuardContent ASK_GUARD = new IMChatMessageAskGuardContent();

    public FateInfoContent getFateContent() {
        if (fate_info_content != null) {
            return fate_info_content;
        }
        return FATE_CONTENT;
    }

    /**
     * Declared after getFateContent, yet it exists once the class is initialized, so
     * getFateContent never returns null.
     */
    private static FateInfoContent FATE_CONTENT = new FateInfoContent();
}
