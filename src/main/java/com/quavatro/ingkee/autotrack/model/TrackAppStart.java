/*
 * Carrier for the app-start record; its single time is held as text.
 */
package com.quavatro.ingkee.autotrack.model;

public class TrackAppStart {
    public String start_time;
}
