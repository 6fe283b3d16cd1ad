/*
 * Response wrapper whose static nested AppointmentSignData carries a message, a portrait string
 * and an int is_real_cert value.
 */
package com.seldato.chatlive.dynamic.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class AppointmentSignBean extends BaseModel {
    public AppointmentSignData data;

    /**
     * Because the class is static, it can be created without an AppointmentSignBean instance.
     */
    public static class AppointmentSignData implements ProguardKeep{
        public String message;
        public String portrait;
        public int is_real_cert;
    }
}
