/*
 * Flat carrier for the push-click tracking event; all ten fields are public strings assigned
 * directly, with numbers and flags held as text.
 */
package com.quavatro.ikpush.track.entity;

import java.io.Serializable;

/**
 * Fields of the "push_click" event.
 */
public class TrackPushClick implements Serializable {
    public String msgtime;
    public String target;
    public String task_id;
    public String type;
    public String busi_type;
    public String is_notify;
    public String notify_channel;
    public String brand;
    public String model;
    public String incremental;
}
