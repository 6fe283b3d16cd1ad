package com.seldato.chatlive.base.event;

/**
 * The room's new closeness value.
 */
public class LiveCloseGradeEvent {
    public String liveId;
    public String type;
    public String closeNum;
}
