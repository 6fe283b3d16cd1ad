package com.seldato.chatlive.login.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

/**
 * Reply to a verification-code request. Its request_id goes with the code on the next call.
 */
public class LoginCodeEntity extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements ProguardKeep, Serializable {

        private String request_id;

        public String getRequest_id() {
            return request_id;
        }
    }
}
