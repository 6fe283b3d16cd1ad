/*
 * Carrier for the app-end record; its single time is held as text.
 */
package com.quavatro.ingkee.autotrack.model;

public class TrackAppEnd {
    public String end_time;
}
