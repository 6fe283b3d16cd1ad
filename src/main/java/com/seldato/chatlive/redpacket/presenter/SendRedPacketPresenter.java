/*
 * The send screen's contract: load the config, pick a topic and a type, set the amount, refresh
 * the count text, and send.
 */
package com.seldato.chatlive.redpacket.presenter;

import com.seldato.chatlive.redpacket.bean.RedPacketType;

public interface SendRedPacketPresenter {
    void loadConfig();

    void selectTopic(RedPacketType topic);

    void selectType(RedPacketType type);

    void sendRedPacket(int amount);

    void setAmount(int amount);

    void refreshCoinText();

}
