/*
 * Response model carrying a certification outcome in data: a boolean result and an accompanying
 * message string.
 */
package com.seldato.chatlive.money.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class MoneyCertResultEntity extends BaseModel {

    public DataBean data;

    public static class DataBean implements ProguardKeep,Serializable {

        public String msg;
        public boolean result;

    }
}
