/*
 * Response model for red packet configuration: data carries the selectable types and topics, both
 * as RedPacketType lists, plus a RangeBean with integer min and max.
 */
package com.seldato.chatlive.redpacket.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

/**
 * 配置
 */


public class RedPacketConfigBean extends BaseModel {

    public RedPacketConfigData data;

    public static class RedPacketConfigData implements ProguardKeep {
        public List<RedPacketType> type;
        public RangeBean range;
        /**
         * Topic entries reuse RedPacketType, so each topic can carry its own rp_type list.
         */
        public List<RedPacketType> topic;
    }

    public static class RedPacketTopicBean implements ProguardKeep {
        public int rp_topic;
        public String rp_topic_desc;
    }

    public static class RangeBean implements ProguardKeep {
        public int min;
        public int max;
    }
}
