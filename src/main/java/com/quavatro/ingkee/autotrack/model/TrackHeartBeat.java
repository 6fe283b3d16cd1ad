/*
 * Heartbeat record with a single public time field held as a string.
 */
package com.quavatro.ingkee.autotrack.model;

public class TrackHeartBeat {
    public String time;
}
