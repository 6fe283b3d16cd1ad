/*
 * Response model for the agreement-status request. LoginPresenter passes the nested DataBean to
 * LoginView.showCheckbox only when data is non-null.
 */
package com.seldato.chatlive.login.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class LoginCheckboxEntity extends BaseModel {

    public static ChangeQuickRedirect changeQuickRedirect;
    public DataBean data;

    public static class DataBean implements ProguardKeep, Serializable {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Integer flag handed to the view as is; no code here reads its value.
         */
        public int is_check;
    }
}
