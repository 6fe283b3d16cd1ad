package com.quavatro.ingkee.common.plugin.model;

import com.quavatro.ingkee.mechanism.http.BaseModel;

/**
 * 类说明：业务放标签多对应的数字.
 */

public class Numbers extends BaseModel {
    /**
     * 真实的数字.
     */
    public int real;
    /**
     * 直播id.
     */
    public String liveid;
}
