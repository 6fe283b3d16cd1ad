/*
 * BaseModel response wrapping one LiveNowPublishModel. toString embeds that model's toString, or
 * "null" when live is null.
 */
package com.quavatro.ingkee.business.room.entity.live;

import com.quavatro.ingkee.mechanism.http.BaseModel;

public class LiveNowPublishResultModel extends BaseModel {
    private static final long serialVersionUID = 1L;
    public LiveNowPublishModel live;

    @Override
    public String toString() {
        return "LiveNowPublishResultModel [live=" + live + "]";
    }


}
