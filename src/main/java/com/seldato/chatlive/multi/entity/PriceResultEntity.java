/*
 * Wraps a reply whose data is one PriceDetailEntity, the same type the price-list reply uses for
 * its items.
 */
package com.seldato.chatlive.multi.entity;

import com.seldato.chatlive.base.model.BaseModel;

public class PriceResultEntity extends BaseModel {

    public PriceDetailEntity data;

}
