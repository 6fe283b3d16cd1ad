package com.quavatro.ikpush.track.entity;

import java.io.Serializable;

/**
 * Fields of the "push_switch_moni" event.
 */
public class TrackPushSwitchMoni implements Serializable {
    public String status;
}
