/*
 * Wraps a charge reply: tips and color strings, an int pay_mode, and a list of
 * ChargeBean.ChargeProduct items.
 */
package com.seldato.chatlive.multi.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.finance.bean.ChargeBean;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class ChargeDataEntity extends BaseModel {

    public ChargeData data;

    /**
     * ChargeData is a non-static inner class, so each instance is tied to an enclosing
     * ChargeDataEntity instance.
     */
    public class ChargeData implements ProguardKeep {

        public String tips;
        public String color;
        public String color_tips;
        public List<ChargeBean.ChargeProduct> charge_list;
        public int pay_mode;

    }
}
