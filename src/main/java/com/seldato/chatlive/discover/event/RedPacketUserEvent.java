/*
 * Event that wraps one red-packet display user, which the constructor stores unchanged in a public
 * field.
 */
package com.seldato.chatlive.discover.event;

import com.seldato.chatlive.redpacket.bean.RedPacketShowSampleBean;

public class RedPacketUserEvent {
    public RedPacketShowSampleBean.RedPacketShowUser redPacketUser;

    public RedPacketUserEvent(RedPacketShowSampleBean.RedPacketShowUser user) {
        redPacketUser = user;
    }
}
