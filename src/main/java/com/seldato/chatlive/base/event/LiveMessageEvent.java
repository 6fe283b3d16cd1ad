package com.seldato.chatlive.base.event;

import com.seldato.chatlive.live.bean.BaseLivePubModel;

/**
 * One room message from the long connection; type is the message topic.
 */
public class LiveMessageEvent {
    public String liveId;
    public String type;
    public BaseLivePubModel model;
}
