/*
 * Response wrapper that holds one DynamicSquareData page in data.
 */
package com.seldato.chatlive.dynamic.bean;

import com.seldato.chatlive.base.model.BaseModel;

public class DynamicSquareBean extends BaseModel {
    public DynamicSquareData data;
}
