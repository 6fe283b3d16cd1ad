/*
 * Screen-leave record: the screen name and its leave time, both strings.
 */
package com.quavatro.ingkee.autotrack.model;

public class TrackAppViewScreenLeave {
    public String screen_name;
    public String leave_screen_time;
}
