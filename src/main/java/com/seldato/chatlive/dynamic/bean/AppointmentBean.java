/*
 * Response wrapper that holds one AppointmentData page in its data field.
 */
package com.seldato.chatlive.dynamic.bean;

import com.seldato.chatlive.base.model.BaseModel;

public class AppointmentBean extends BaseModel {
    public AppointmentData data;
}
