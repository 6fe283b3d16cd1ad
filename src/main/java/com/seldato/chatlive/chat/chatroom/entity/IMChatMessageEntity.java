/*
 * Extends the stored ChatMessage with an error code and an income flag, and builds itself in one
 * of two ways: by copying another ChatMessage or from an IMChatMessageAidEntity. setValue maps the
 * aid entity onto the base setters, turns its integer sender flag into a boolean and serializes
 * its content object to a JSON string. getContentBean goes the other way and parses a stored
 * message's JSON content into IMChatContent.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.ralmevia.chatdata.entity.ChatMessage;
import com.ralmevia.chatdata.entity.ChatMessageInfo;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.base.utils.text.StringUtils;
import com.quavatro.ingkee.json.GsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IMChatMessageEntity extends ChatMessage implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    private int errorCode;

    /**
     * Copies every field through the base constructor in its parameter order. errorCode and
     * has_income are not copied and stay 0, so hasIncome() returns false for such copies.
     */
    public IMChatMessageEntity(ChatMessage msgBase) {
        super(msgBase.getId(), msgBase.getCreate_time(), msgBase.getUpdate_time(), msgBase.getMsgid(), msgBase.getContent(),
                msgBase.getStatus(), msgBase.getType(), msgBase.getHas_read(), msgBase.getIs_sender(), msgBase.getSeq_id(), msgBase.getDelete_flag(), msgBase.getPeer_id(), msgBase.getVersion_id(), msgBase.getMsg_error(), msgBase.getSort_key());
    }
    /**
     * Relies on ChatMessage's no-argument constructor and then fills every field through setValue.
     */
    public IMChatMessageEntity(IMChatMessageAidEntity result) {
        setValue(result);

    }

    /**
     * Returns null when the stored content is empty. Otherwise it returns the IMChatContent that
     * Gson parses from that JSON.
     */
    public static IMChatContent getContentBean(ChatMessageInfo dbMessage) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dbMessage}, null, changeQuickRedirect, true, 10160, new Class[]{ChatMessageInfo.class}, IMChatContent.class);
        if (result.isSupported) {
            return (IMChatContent) result.result;
        }
        IMChatContent mContent = null;
        if (!StringUtils.isEmpty(dbMessage.getContent())) {
            mContent = (IMChatContent) GsonUtils.fromJson(dbMessage.getContent(), IMChatContent.class);
        }
        return mContent;
    }

    /**
     * Only the value 1 counts as having income; 0, 2 or any other value gives false.
     */
    public boolean hasIncome() {
            return has_income == 1;
    }

    public void setValue(IMChatMessageAidEntity result) {
        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 10159, new Class[]{IMChatMessageAidEntity.class}, Void.class).isSupported) {
            setPeer_id(result.peer_id);
            setMsgid(result.msgid);
            setType(result.type);
            setStatus(result.status);
            // Only is_sender == 1 maps to true; 0 or any other integer maps to false.
            boolean isSender = true;
            if (result.is_sender != 1) {
                isSender = false;
            }
            setIs_sender(isSender);
            setCreate_time(result.create_time);
            setUpdate_time(result.update_time);
            // Content is stored as a JSON string, which getContentBean can later parse back into
            // IMChatContent.
            setContent(GsonUtils.toJson(result.content));
            setSeq_id(result.seq_id);
            setVersion_id(result.version_id);
            setHas_read(result.has_read);
            setSort_key(result.sort_key);
            setDelete_flag(result.delete_flag);
            // has_income has no setter in the base class, so it is assigned directly here and read
            // only through hasIncome().
            has_income = result.has_income;
        }
    }
    private int has_income;
}
