/*
 * Base for JSON reply models: Gson binds dm_error and error_msg to keys of the same names, and
 * toString renders the whole object as JSON.
 */
package com.quavatro.ingkee.mechanism.http;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.json.GsonUtils;

import java.io.Serializable;

public class BaseModel implements Serializable {
    @SerializedName("dm_error")
    public int dm_error;
    @SerializedName("error_msg")
    public String error_msg;

    /**
     * Only 0 counts as success; any other code, negative ones included, is a failure.
     */
    public boolean isSuccess() {
        return this.dm_error == 0;
    }

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }
}
