/*
 * Response model that wraps a single red packet as a RedPacketItemBean in data.
 */
package com.seldato.chatlive.redpacket.bean;

import com.seldato.chatlive.base.model.BaseModel;

public class RedPacketDetailBean extends BaseModel {

    public RedPacketItemBean data;
}
