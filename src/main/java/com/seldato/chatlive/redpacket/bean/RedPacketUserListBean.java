/*
 * Response model for the claim list of one red packet: totals for coin, diamonds, count, left and
 * used, one page of RedPackerUserInfoBean entries, and paging fields. isHasMore is true only when
 * has_more equals 1.
 */
package com.seldato.chatlive.redpacket.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

/**
 * 已经发红包的list
 */


public class RedPacketUserListBean extends BaseModel {


    public RedPacketUserListData data;


    public static class RedPacketUserListData implements ProguardKeep {

        public int rp_coin;
        public int offset;
        public int rp_num;
        public int rp_left_num;
        public int has_more;
        public int rp_used_num;
        public int rp_diamonds;
        public List<RedPackerUserInfoBean> redpacket_details;

        public boolean isHasMore() {
            return has_more == 1;
        }


    }
}
