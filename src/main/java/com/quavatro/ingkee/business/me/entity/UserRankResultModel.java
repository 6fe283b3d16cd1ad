/*
 * Wraps one UserRankModel, held in rank, on top of the BaseModel response fields.
 */
package com.quavatro.ingkee.business.me.entity;

import com.quavatro.ingkee.mechanism.http.BaseModel;

public class UserRankResultModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    public UserRankModel rank;

}
