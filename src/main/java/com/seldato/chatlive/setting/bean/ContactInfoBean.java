/*
 * Response model carrying one contact entry under data, a numeric type paired with a detail
 * string.
 */
package com.seldato.chatlive.setting.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ContactInfoBean extends BaseModel {

    public ContactInfo data;

    public static class ContactInfo implements ProguardKeep{

        public int type;
        public String detail;
    }
}
