/*
 * BaseModel response whose only added field is a single integer named data.
 */
package com.quavatro.ingkee.business.room;

import com.quavatro.ingkee.mechanism.http.BaseModel;

public class UpdateLocalPeoplesThresholdEnitity extends BaseModel {
    public int data;
}
