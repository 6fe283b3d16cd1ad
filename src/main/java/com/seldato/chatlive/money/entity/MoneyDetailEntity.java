/*
 * One page of money detail records: the detail list of item entities, plus the next_id value
 * returned with that page.
 */
package com.seldato.chatlive.money.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;
import java.util.List;

public class MoneyDetailEntity extends BaseModel {

    public DataBean data;


    public static class DataBean implements ProguardKeep,Serializable {

        public int next_id;
        public List<MoneyDetailItemEntity> detail;

    }
}
