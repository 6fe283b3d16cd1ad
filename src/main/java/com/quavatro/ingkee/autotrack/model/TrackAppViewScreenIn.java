/*
 * Screen-entry record holding the current and previous screen, each with a time as text.
 */
package com.quavatro.ingkee.autotrack.model;

public class TrackAppViewScreenIn {
    public String screen_name;
    public String screen_time;
    public String last_screen_name;
    public String last_screen_time;
}
