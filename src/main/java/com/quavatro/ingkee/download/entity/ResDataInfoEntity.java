/*
 * Gson model holding an update_at number and the list of resource groups.
 */
package com.quavatro.ingkee.download.entity;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class ResDataInfoEntity implements ProguardKeep {
    @SerializedName("update_at")
    public long update_at;

    public List<ResDataEntity> data;
}
