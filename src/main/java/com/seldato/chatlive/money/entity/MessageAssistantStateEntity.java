/*
 * Response model whose data reuses the msg and result pair of MoneyCertResultEntity.DataBean; its
 * own nested DataBean declares no fields.
 */
package com.seldato.chatlive.money.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class MessageAssistantStateEntity extends BaseModel {
    public MoneyCertResultEntity.DataBean data;

    public static class DataBean implements ProguardKeep, Serializable {


    }
}
