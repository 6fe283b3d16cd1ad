/*
 * Adds no methods of its own to the inherited presenter contract.
 */
package com.seldato.chatlive.redpacket.presenter;

import com.seldato.chatlive.redpacket.RedPacketPresenter;

public interface RedPacketListFemalePresenter extends RedPacketPresenter {

}
