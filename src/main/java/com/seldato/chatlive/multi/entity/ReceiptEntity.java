/*
 * Wraps a receipt reply: DataBean holds income, receipt_num, next_id, a tip string and a list of
 * MoneyDetailItemEntity detail items.
 */
package com.seldato.chatlive.multi.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.money.entity.MoneyDetailItemEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;
import java.util.List;

public class ReceiptEntity extends BaseModel {

    public DataBean data;

    // 接收回执 返回状态
    public int status = 8;

    public static class DataBean implements ProguardKeep, Serializable {

        public int income;
        public int receipt_num;
        public String tip;
        /**
         * An int, so a value that is not set reads as 0.
         */
        public int next_id;
        public List<MoneyDetailItemEntity> detail;

    }
}
