/*
 * Serializable holder pairing a numeric resource id and a type string with one LiveModel payload.
 */
package com.quavatro.ingkee.business.room;

import com.quavatro.ingkee.common.plugin.model.LiveModel;

import java.io.Serializable;

public class LiveInfo implements Serializable {
    public int resource_id;
    public String type;
    public LiveModel live_info;

    public LiveInfo() {
    }

}
