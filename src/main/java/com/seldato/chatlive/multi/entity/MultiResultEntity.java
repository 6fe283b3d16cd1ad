/*
 * Wraps a reply whose data is a single string, kept as received.
 */
package com.seldato.chatlive.multi.entity;

import com.seldato.chatlive.base.model.BaseModel;

public class MultiResultEntity extends BaseModel {

    public String data; // C2C挂断接口

}
