/*
 * Nearby-hall response page holding live entries with an offset, an expiry and two flags kept as
 * ints.
 */
package com.quavatro.ingkee.business.main.hall.model;

import com.quavatro.ingkee.business.room.LiveInfo;
import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.ArrayList;

public class HallNearbyResponseBean extends BaseModel {

    public static final long serialVersionUID = 42L;
    public ArrayList<LiveInfo> data;
    /**
     * Starts at 0, so a page whose value was never set reads as offset 0.
     */
    public int offset = 0;
    public int expire_time;
    public int show_recommend;
    public int has_more;


}
