/*
 * Adds status, data and version string fields to BaseModel.
 */
package com.quavatro.ingkee.appconfig;

import com.quavatro.ingkee.mechanism.http.BaseModel;

public class AppConfigModel extends BaseModel {
    public String status;
    public String data;

    public String version;
}
