/*
 * Response bean extending BaseModel whose data points to an empty nested type, so data carries no
 * values.
 */
package com.seldato.chatlive.base.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 *
 * des:删除快捷聊天文案
 */
public class DeleteCommonWordsReqBean extends BaseModel implements ProguardKeep {

    /**
     * data : {}
     */

    public DataBean data;

    public static class DataBean implements ProguardKeep {
    }
}
