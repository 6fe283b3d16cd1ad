/*
 * A picked local video described by path, duration and size, with an optional cover path and
 * bitmap. Equality and hashing depend on the path alone, so two instances with one path match in
 * sets and maps even when their duration or size differ.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 本地视频（发布动态时从相册选取），同一路径即同一视频。
 */
public class LocalVideo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;
    private long duration;
    private long size;
    private String mimeType;
    private String displayName;
    public String coverPath;
    /**
     * Transient, so serialization skips the bitmap and a deserialized copy has it null.
     */
    public transient Bitmap coverBitmap;

    public LocalVideo(String path, long duration, long size) {
        this.path = path;
        this.duration = duration;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null paths as equal, which agrees with hashCode returning 0
        // for null.
        return o instanceof LocalVideo && TextUtils.equals(path, ((LocalVideo) o).path);
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : 0;
    }
}
