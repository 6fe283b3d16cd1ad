/*
 * Response model for an upload-address request, carrying a list of UploadAddressEntity targets.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.ArrayList;

public class UploadAddressResultEntity extends BaseModel {
    private static final long serialVersionUID = -1L;

    /**
     * The initializer gives an empty list, so reading it before any data is assigned returns no
     * targets rather than null.
     */
    @SerializedName("response")
    public ArrayList<UploadAddressEntity> response = new ArrayList<>();

}// end class
