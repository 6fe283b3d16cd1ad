/*
 * Response model for a page of chat messages. It wraps a BaseModel whose data carries the raw
 * message list, paging markers, a riskBean verdict, income text, a VIP flag and an optional
 * free-conversion tip. NEED_POP and RISK both hold 1, the value described for need_pop and for
 * risk.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

public class IMChatMessageResult extends BaseModel implements ProguardKeep {

    public static final int NEED_POP = 1;//是否需要弹窗处理
    public static final int RISK = 1;//1风险

    public static ChangeQuickRedirect changeQuickRedirect;

    public IMChatMessageData data;

    public static class riskBean implements ProguardKeep{

        public static ChangeQuickRedirect changeQuickRedirect;
        //可用：risk 0，不影响，可正常发送消息 ； 1，可发送消息，但需要弹窗提示消息
        //不可用：弹toast提示
        //   危险：后端提示，不提供键盘走执行维护相关流程
        //不可用：弹窗提示（risk==2、3时，tip消息内容）（弹窗可点关闭），不提供键盘，执行对应次数的维护
        //   危险：弹窗提示（risk==2、3时，tip消息内容）（弹窗可点关闭），不提供键盘，不执行维护
        public int risk;
        // 当risk为2或3时，是否需要相关提示
        // need_pop 0，不需要；1，需要
        // 当risk为2或3时，对应提示信息
        public int need_pop;
        public String pop_tips;
    }

    public static class IMChatMessageData implements ProguardKeep{

        public static ChangeQuickRedirect changeQuickRedirect;

        public int has_more;
        public int is_gift_board;
        public long next_msgid;//下一页开始节点
        public long end_msgid;
        /**
         * Raw message records; each one can be turned into a stored message with new
         * IMChatMessageEntity(aid), which maps it through setValue.
         */
        public List<IMChatMessageAidEntity> msgs;
        public ArrayList<String> fans_icon;//用户头部掌声列表
        public riskBean is_risk;


        public int has_income;
        public String income_text;

        public boolean is_vip;

        public FreeConversionConfigInfo free_video_config;
        public static class FreeConversionConfigInfo implements ProguardKeep{
            public static ChangeQuickRedirect changeQuickRedirect;

            //免费转化时展示的文案，为空不展示
            public String free_tips;
        }
    }

}
