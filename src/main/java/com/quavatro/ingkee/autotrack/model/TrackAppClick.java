/*
 * Public string fields of one click tracking record, assigned directly.
 */
package com.quavatro.ingkee.autotrack.model;

public class TrackAppClick {
    public String screen_name;
    public String xpath;
    public String key_id;
}
