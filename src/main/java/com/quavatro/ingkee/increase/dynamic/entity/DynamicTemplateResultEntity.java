/*
 * Response model extending BaseModel whose data field carries a list of content-template entries.
 */
package com.quavatro.ingkee.increase.dynamic.entity;

import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.ArrayList;

public class DynamicTemplateResultEntity extends BaseModel {
    public ArrayList<DynamicContentTemplateEntity> data;
}
