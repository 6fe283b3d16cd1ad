/*
 * Holds one attachment's address, covers, pixel size and duration, and defines equality and
 * hashing by address and size only.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class DynamicAttachmentDataEntity implements Serializable {
    public String url;
    public String cover;
    public String gif_cover;
    public int w;
    public int h;
    public long duration;   // 视频时长

    @Override
    public boolean equals(Object o) {
        if (o instanceof DynamicAttachmentDataEntity) {
            DynamicAttachmentDataEntity entity = (DynamicAttachmentDataEntity) o;
            // A match needs a non-empty url plus equal url, w and h; covers and duration are
            // ignored.
            if (!TextUtils.isEmpty(url) && url.equals(entity.url) && w == entity.w && h == entity.h) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines url, w and h with multiplier 31; for example, url hash 5, w 2 and h 3 give
        // (5*31+2)*31+3 = 4870.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + w;
        result = 31 * result + h;
        return result;
    }
}
