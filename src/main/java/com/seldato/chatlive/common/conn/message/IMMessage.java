/*
 * Field-only chat message type extending BaseMessage, with no logic. Which fields are filled
 * depends on the kind of message.
 */
package com.seldato.chatlive.common.conn.message;

import com.seldato.chatlive.chat.chatcontact.entity.IMChatContactAidEntity;
import com.seldato.chatlive.common.conn.entity.IMSortEntity;
import com.seldato.chatlive.common.conn.message.base.BaseMessage;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class IMMessage extends BaseMessage {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int account_gold;
    public int coin;
    public String content;
    public int gift_number;
    public int hasIncome;
    public long id;
    /**
     * Each entry pairs a uid with its online flag and close value, as laid out in IMSortEntity.
     */
    public List<IMSortEntity> im_changed_lists;
    public int interval;
    public boolean is_im_top;
    public String link;
    public String note_name;
    public IMChatContactAidEntity.SourceTag online_source_tag;
    public int peer_id;
    public String portrait;
    public int predict_income;
    public int red_count;
    public int red_dot;
    public int sender;
    public IMChatContactAidEntity.SourceTag source_tag;
    public int source_type;
    public int speed_msg_num;
    public int status;
    public String task_desc;
    public String title;
    public int type;
    public int uid;
    /**
     * A boxed Integer array, so individual entries may be null, unlike the primitive uid field.
     */
    public Integer[] uids;
    public int unread_num;

}
