/*
 * Response wrapper for one post's detail, nested as data.feed_detail, which is a
 * DynamicMessageData.
 */
package com.seldato.chatlive.dynamic.bean;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class DynamicDetailBean extends BaseModel {
    public DynamicDetailData data;

    public static class DynamicDetailData implements ProguardKeep {
        public DynamicMessageData feed_detail;
    }
}
