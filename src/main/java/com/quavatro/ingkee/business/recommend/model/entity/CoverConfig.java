/*
 * Home page display config whose only field is the int homie_bbs_len.
 */
package com.quavatro.ingkee.business.recommend.model.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class CoverConfig implements ProguardKeep, Serializable {

    //官方控制后台带"官方大厅\房间"显示后台图标，homie_bbs_len控制显示长度
    public int homie_bbs_len;
}
