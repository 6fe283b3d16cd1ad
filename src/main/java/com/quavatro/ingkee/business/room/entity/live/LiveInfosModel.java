/*
 * BaseModel response carrying only a list of LiveModel entries under lives.
 */
package com.quavatro.ingkee.business.room.entity.live;

import com.quavatro.ingkee.common.plugin.model.LiveModel;
import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.ArrayList;

public class LiveInfosModel extends BaseModel {

    public ArrayList<LiveModel> lives;

}
