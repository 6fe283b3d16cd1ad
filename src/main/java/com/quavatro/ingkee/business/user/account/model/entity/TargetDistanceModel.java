/*
 * Wraps one DistanceInfo that Gson fills from the JSON member named info, with serialVersionUID
 * fixed at 1.
 */
package com.quavatro.ingkee.business.user.account.model.entity;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.mechanism.http.BaseModel;

public class TargetDistanceModel extends BaseModel {

    @SerializedName("info")
    public DistanceInfo info;
    private static final long serialVersionUID = 1;
}
