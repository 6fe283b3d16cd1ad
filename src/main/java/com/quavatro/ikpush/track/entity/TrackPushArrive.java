/*
 * Flat carrier for the push-arrival tracking event; every field is a public string, so times and
 * flags are sent as text.
 */
package com.quavatro.ikpush.track.entity;

import java.io.Serializable;

/**
 * Fields of the "push_arrive" event.
 */
public class TrackPushArrive implements Serializable {
    public String action;
    public String msgtime;
    public String source;
    public String task_id;
    public String timestamp;
    public String type;
    public String notify_enabled;
    public String busi_type;
}
