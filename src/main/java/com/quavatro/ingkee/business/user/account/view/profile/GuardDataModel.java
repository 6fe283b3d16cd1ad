/*
 * Thin wrapper whose data field holds one GuardModel.
 */
package com.quavatro.ingkee.business.user.account.view.profile;

import com.quavatro.ingkee.mechanism.http.BaseModel;

public class GuardDataModel extends BaseModel{

    private static final long serialVersionUID = 1L;

    public GuardModel data;

}
