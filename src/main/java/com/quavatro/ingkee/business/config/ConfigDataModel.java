/*
 * BaseModel subclass that carries a single string field, data.
 */
package com.quavatro.ingkee.business.config;

import com.quavatro.ingkee.mechanism.http.BaseModel;

public class ConfigDataModel extends BaseModel {
    public String data;

}
