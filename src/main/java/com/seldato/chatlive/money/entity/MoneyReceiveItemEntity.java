/*
 * One withdrawal row; withdraw is an amount in fen, shown in yuan.
 */
package com.seldato.chatlive.money.entity;

import com.seldato.chatlive.base.model.BaseModel;

public class MoneyReceiveItemEntity extends BaseModel {

    public String name;
    public String time;
    public int withdraw;

}
