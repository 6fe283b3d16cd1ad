/*
 * One page of withdrawal records for MoneyReceiveItemModel rows, with next_id and a total_withdraw
 * int alongside the detail list.
 */
package com.seldato.chatlive.money.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;
import java.util.List;

public class MoneyReceiveEntity extends BaseModel {

    public DataBean data;

    public static class DataBean implements ProguardKeep,Serializable  {

        public int next_id;
        public int total_withdraw;
        public List<MoneyReceiveItemEntity> detail;


    }
}
