/*
 * Response carrying a single count, num, beside the BaseModel result.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import com.quavatro.ingkee.mechanism.http.BaseModel;

public class DynamicUpdateNum extends BaseModel {
    public int num;
}
