package com.seldato.chatlive.base.event;

/**
 * The room's new charisma ("hot") value.
 */
public class LiveHotEvent {
    public String liveId;
    public String type;
    public String hotValue;
}
