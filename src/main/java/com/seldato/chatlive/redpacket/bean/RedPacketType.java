/*
 * One type or topic option from the configuration, combining server fields with the client-side UI
 * flags isClick and isSelected.
 */
package com.seldato.chatlive.redpacket.bean;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class RedPacketType implements ProguardKeep {

    public static final int VIDEO = 1; //视频红包
    public static final int AUDIO = 2; //语音红包
    public static final int PIC = 3;//图片红包
    public int rp_topic;
    public String rp_topic_desc;
    public int type; //rp_type 1 2 3
    /**
     * Starts true whenever the object is built through its constructor.
     */
    public boolean isClick = true; //是否可点击
    public boolean isSelected; //是否选中
    /**
     * Per-option list of media types with their coin amounts; type_id uses the same 1 to 3 values
     * as the constants above.
     */
    public List<RedPacketTypeItem> rp_type; //红包类型rp_type
    public static class RedPacketTypeItem implements ProguardKeep {
        public int type_id; //rp_type 1 2 3
        public int type_coin;//金币数
    }
}
