/*
 * Gson model for a list of per-user location records, each keyed by uid with city, coordinates,
 * distance and activity fields.
 */
package com.seldato.chatlive.chat.chatcontact.entity;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class LoactionEntity extends BaseModel implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * SerializedName maps the JSON key loc_info onto the camel-case field; the nested fields map
     * their keys the same way.
     */
    @SerializedName("loc_info") public List<LocInfoBean> locInfo;

    public static class LocInfoBean implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("uid") public int uid;
        @SerializedName("city") public String city;
        /**
         * Numeric distance sits beside a ready-made distanceStr text; latitude and longitude stay
         * strings as received.
         */
        @SerializedName("distance") public double distance;
        @SerializedName("latitude") public String latitude;
        @SerializedName("longitude") public String longitude;
        @SerializedName("status") public int status;
        @SerializedName("distance_str") public String distanceStr;
        @SerializedName("active_time") public String activeTime;
        @SerializedName("is_active") public int isActive;
    }
}
