/*
 * Wraps a price-list reply: data pairs a UserInfoDetailEntity profile with a list of
 * PriceDetailEntity items, each holding one price option's flags and prices.
 */
package com.seldato.chatlive.multi.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;
import java.util.List;

public class PriceListResultEntity extends BaseModel {
    public DataBean data;

    public static class DataBean implements ProguardKeep, Serializable {
        public UserInfoDetailEntity profile;
        public List<PriceDetailEntity> price_list;
    }
}
