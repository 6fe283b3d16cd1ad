/*
 * Public live entry for a hall tab: owner uid, title text, images and the nested live details.
 */
package com.quavatro.ingkee.business.friend.tab.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.common.plugin.model.LiveModel;

public class HallPublicLiveEntity implements ProguardKeep {
    public int uid;
    public String title;
    public String sub_title;
    public LiveModel live_info;
    public String image;
    public String icon;
}
