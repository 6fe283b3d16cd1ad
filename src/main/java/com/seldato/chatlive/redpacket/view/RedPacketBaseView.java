/*
 * Declares no members of its own and only inherits what RedPacketView declares.
 */
package com.seldato.chatlive.redpacket.view;

import com.seldato.chatlive.redpacket.RedPacketView;

public interface RedPacketBaseView extends RedPacketView {
}
