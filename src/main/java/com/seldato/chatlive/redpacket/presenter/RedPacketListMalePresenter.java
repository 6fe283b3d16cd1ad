/*
 * Extends the shared presenter contract with a setter for a type string.
 */
package com.seldato.chatlive.redpacket.presenter;

import com.seldato.chatlive.redpacket.RedPacketPresenter;

public interface RedPacketListMalePresenter extends RedPacketPresenter {

    void setType(String type);
}
