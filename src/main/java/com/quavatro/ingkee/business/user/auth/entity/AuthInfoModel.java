/*
 * Gson maps the data key to AuthData, whose tips, auth_url, auth2_url and is_auth fields are each
 * bound by SerializedName to a key of the same name; both types implement ProguardKeep.
 */
package com.quavatro.ingkee.business.user.auth.entity;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.http.BaseModel;

public class AuthInfoModel extends BaseModel implements ProguardKeep {
    @SerializedName("data")
    public AuthData data;

    public static class AuthData implements ProguardKeep {

        @SerializedName("tips")
        public String tips;
        @SerializedName("auth_url")
        public String auth_url;
        @SerializedName("auth2_url")
        public String auth2_url;
        @SerializedName("is_auth")
        public int is_auth;
    }

}
