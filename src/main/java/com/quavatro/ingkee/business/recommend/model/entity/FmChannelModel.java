package com.quavatro.ingkee.business.recommend.model.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.http.BaseModel;

/**
 * Fm channel model
 * FM数据响应对象.
 */
public class FmChannelModel extends BaseModel implements ProguardKeep {

    /**
     * Cards Fm channel model.用于卡片展示.
     */
    public HomeRecCard cards;
}
