/*
 * Response model for a single feed item: the BaseModel result carries data, whose feed_info holds
 * the post itself.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.http.BaseModel;

public class DynamicDetailEntity extends BaseModel {
    public DynamicDetailDataEntity data;

    public static class DynamicDetailDataEntity implements ProguardKeep {
        public DynamicMessageEntity feed_info;
    }
}
