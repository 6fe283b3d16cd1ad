/*
 * One picked media entry for composing a post: kind, thumbnail id and path, optional audio, size,
 * selection state and an optional LocalVideo. equals first requires the same type. It then
 * compares localVideo when both sides have one and thumbnailId otherwise. hashCode returns type
 * only, so equal items always share a hash.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import java.io.Serializable;

public class IssueMediaItem implements Serializable {

    // 图片
    public static final int TYPE_IMAGE = 1;

    public static final int TYPE_VIDEO = 2;

    public static final int TYPE_VOICE = 3;

    public static final int TYPE_FLASH = 4;


    public static final int VIDEO_TYPE_RECORD = 1;

    public static final int VIDEO_TYPE_LOCAL = 2;


    public int thumbnailId;// 缩略图id

    public String picUrl;// 缩略图路径

    public int type;// 图片1；视频2；音频3；照片墙4

    public String date;

    public String voiceUrl;// 音频播放路径

    public long voiceDuration;// 音频时长

    public boolean durationLimit;// 视频是否超限

    public boolean isSelected;// 是否选中 默认false

    public boolean disable; // 设置是否可选中 ,默认false

    public int videoType;

    public int picW;// 图片宽度

    public int picH;// 图片高度

    public LocalVideo localVideo;

    /**
     * Only type is set here; every other field starts at its Java default of 0, null or false.
     */
    public IssueMediaItem(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IssueMediaItem)) {
            return false;
        }

        IssueMediaItem that = (IssueMediaItem) o;

        if (this.type != that.type) {
            return false;
        }
        // For example, two videos that both have a LocalVideo are compared through it; if either
        // side lacks one, an item with thumbnailId 7 matches any same-type item with thumbnailId
        // 7.
        if (this.localVideo != null && that.localVideo != null) {
            return this.localVideo.equals(that.localVideo);
        } else {
            return this.thumbnailId == that.thumbnailId;
        }
    }

    /**
     * Only type: items that equals calls equal may differ in thumbnailId, picUrl and localVideo.
     */
    @Override
    public int hashCode() {
        return type;
    }
}
