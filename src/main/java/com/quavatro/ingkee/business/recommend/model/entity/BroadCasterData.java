/*
 * Basic broadcaster profile: name, uid and gender, with birth kept as a string.
 */
package com.quavatro.ingkee.business.recommend.model.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class BroadCasterData implements ProguardKeep, Serializable {

    public String birth;
    public int gender;
    public String name;
    public int uid;
}
