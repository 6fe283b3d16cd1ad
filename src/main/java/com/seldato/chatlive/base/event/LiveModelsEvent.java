package com.seldato.chatlive.base.event;

import com.seldato.chatlive.live.bean.BaseLivePubModel;

import java.util.ArrayList;

/**
 * The message history of a room, sent when the room is entered.
 */
public class LiveModelsEvent {
    public String liveId;
    public String type;
    public ArrayList<BaseLivePubModel> models;
}
