/*
 * One money detail row; MoneyDetailItemModel shows its time, title, detail and income.
 */
package com.seldato.chatlive.money.entity;

import com.seldato.chatlive.base.model.BaseModel;

public class MoneyDetailItemEntity extends BaseModel {
    public String detail;
    public String title;
    public String time;
    public String income;
    public int uid;
    public int num;
}
