/*
 * Groups the interfaces for chat message kinds. Each nested interface extends ChatMessage2 and
 * adds the accessor for one kind of content, so any class that implements one of them must supply
 * that accessor. Nested interfaces declared inside an interface are implicitly public and static,
 * so callers name them as MessageContent.TextMessage without an outer instance. Most accessors
 * return the content as a String. The user info, label, ask-gift, close and ask-guard kinds return
 * typed objects instead, and EmptyMessage declares no accessor at all.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.business.user.account.model.entity.UserResultModel;

/**
 * 各类聊天消息内容的接口
 */
public interface MessageContent extends ChatMessage2 {
    /**
     * 文本消息
     */
    interface TextMessage extends ChatMessage2 {
        String getContent();
    }
    /**
     * 礼物提醒
     */
    interface GiftRemindMessage extends ChatMessage2 {
        String getGiftRemindContent();
    }
    /**
     * 名片
     */
    interface BusinessCardMessage extends ChatMessage2{
        String getBusinessCardContent();
    }
    /**
     * 语音通话
     */
    interface VoiceCallMessage extends ChatMessage2{
        String getVoiceCallContent();
    }

    /**
     * 系统消息
     */
    interface SystemMsgMessage extends ChatMessage2 {
        String getSystemMsgContent();
    }
    /**
     * 个人信息
     */
    interface UserInfoMessage extends ChatMessage2 {
        /**
         * Unlike most accessors here, this returns a UserResultModel rather than a String, so
         * implementers must supply a model object.
         */
        UserResultModel getUserInfoContent();
    }
    /**
     * 资料卡
     */
    interface ProfileCardMessage extends ChatMessage2 {
        String getProfileCard();
    }
    /**
     * This is separate from CallCardHintMessage below; the two declare different accessors, so one
     * class may implement either or both.
     */
    interface CallCardMessage extends ChatMessage2 {
        String getCallCardContent();
    }
    interface TrueWordsMessage extends ChatMessage2 {
        String getTrueWordsContent();
    }
    /**
     * 联系方式
     */
    interface ContactMessage extends ChatMessage2 {
        String getContactContent();
    }
    /**
     * 联系方式
     */
    interface ContactWayMessage extends ChatMessage2 {
        /**
         * It carries the same note as ContactMessage above but declares its own accessor,
         * getContactWayContent, so the two kinds are not interchangeable.
         */
        String getContactWayContent();
    }
    interface InputMessage extends ChatMessage2 {
        String getInputContent();
    }
    /**
     * 私密照片
     */
    interface PrivatePhotoMessage extends ChatMessage2 {
        String getPrivatePhotoContent();
    }
    /**
     * 地图内容
     */
    interface LocationMapMessage extends ChatMessage2 {
        String getLocationMapContent();
    }
    interface CallCardHintMessage extends ChatMessage2 {
        String getCallCardHintContent();
    }
    /**
     * 空消息
     */
    interface EmptyMessage extends ChatMessage2 {
    }
    interface GifImageMessage extends ChatMessage2 {
        String getGifImage();
    }
    interface FireImageMessage extends ChatMessage2 {
        String getFireImage();
    }
    interface ConfessionMessage extends ChatMessage2 {
        String getConfession();
    }
    interface FateMessage extends ChatMessage2 {
        String getFateContent();
    }
    /**
     * 图片
     */
    interface ImageMessage extends ChatMessage2 {
        String getImageContent();
    }
    /**
     * 语音
     * getVoiceUnRead 语音消息未读
     */
    interface VoiceMessage extends ChatMessage2 {
        String getVoiceContent();
        /**
         * This is a second accessor on this kind, which makes VoiceMessage the only kind here with
         * more than one method.
         */
        int getVoiceUnRead();
    }
    /**
     * 礼物
     */
    interface GiftMessage extends ChatMessage2 {
        String getGiftContent();
    }
    /**
     * 标签消息
     */
    interface LabelMessage extends ChatMessage2 {
        IMChatMessageLabelContent getLabelContent();
    }
    interface AskGiftMessage extends ChatMessage2 {
        IMChatMessageAskGiftContent getAskGiftContent();
    }
    /**
     * 关闭消息
     */
    interface CloseMessage extends ChatMessage2 {
        IMChatMessageCloseContent getCloseContent();
    }
    /**
     * 守护
     */
    interface AskGuardMessage extends ChatMessage2 {
        IMChatMessageAskGuardContent getAskGuardContent();
    }
}
