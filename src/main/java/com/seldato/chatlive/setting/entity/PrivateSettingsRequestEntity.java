/*
 * Response model holding a single boolean nearby switch behind a getter and setter; the field is
 * false until set or parsed.
 */
package com.seldato.chatlive.setting.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class PrivateSettingsRequestEntity extends BaseModel implements ProguardKeep {


    private boolean nearby_switch;

    public boolean getNearby_switch() {
        return nearby_switch;
    }

    public void setNearby_switch(boolean nearby_switch) {
        this.nearby_switch = nearby_switch;
    }
}
