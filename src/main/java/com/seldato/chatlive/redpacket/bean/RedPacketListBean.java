/*
 * Paged list response: data holds one page of RedPacketItemBean plus has_more and offset, and
 * hasMore is true only when has_more equals 1.
 */
package com.seldato.chatlive.redpacket.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

/**
 * 红包列表
 */

public class RedPacketListBean extends BaseModel {

    public RedPacketListData data;

    public static class RedPacketListData implements ProguardKeep {


        public List<RedPacketItemBean> list;
        public int has_more;
        public int offset;

        public boolean hasMore() {
            return has_more == 1;
        }

    }

}
