/*
 * BaseModel response with one address string and an int silence field.
 */
package com.quavatro.ingkee.business.room.entity.live;

import com.quavatro.ingkee.mechanism.http.BaseModel;

public class LiveOperAuthResultModel extends BaseModel {
    private static final long serialVersionUID = 1L;
    public String addr;
    public int silence;

}
