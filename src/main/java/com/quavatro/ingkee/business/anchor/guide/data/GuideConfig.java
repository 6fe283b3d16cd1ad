/*
 * BaseModel subclass for guide settings whose default a of 0 makes shouldShow false; toString
 * prints all three fields, quoting u and t, so a fresh instance gives GuideConfig{a=0, u='null',
 * t='null'}.
 */
package com.quavatro.ingkee.business.anchor.guide.data;

import com.quavatro.ingkee.mechanism.http.BaseModel;

public class GuideConfig extends BaseModel {
    // a == 1 means the guide should be shown
    public int a = 0;
    public String u;
    public String t;

    public boolean shouldShow() {
        return a == 1;
    }

    @Override
    public String toString() {
        return "GuideConfig{" +
            "a=" + a +
            ", u='" + u + '\'' +
            ", t='" + t + '\'' +
            '}';
    }
}
