/*
 * Real-info response: data carries a uid, a result flag with its message, and sdk_info, the nested
 * bean that SdkInfoCallback.onSdkInfo receives on its own.
 */
package com.seldato.chatlive.money.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class RealInfoEntity extends BaseModel {

    public DataBean data;

    public static class DataBean implements ProguardKeep,Serializable {

        public int uid;
        public String msg;
        public boolean result;
        public SdkInfoBean sdk_info;

    }
    /**
     * Groups the SDK fields as plain strings, kept apart from DataBean so it can be passed on
     * without the rest of the response.
     */
    public static class SdkInfoBean implements ProguardKeep,Serializable {

        public String face_id;
        public String open_api_sign;
        public String open_api_nonce;
        public String key_licence;
        public String open_api_app_version;
        public String open_api_app_id;
        public String open_api_user_id;
        public String sid;
        public String agreement_no;

    }
}
