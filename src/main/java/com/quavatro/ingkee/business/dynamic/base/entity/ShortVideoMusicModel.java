/*
 * A music track choice for short videos: server metadata, local play and clip paths, and mutable
 * UI and playback state such as selection, loading progress, play flags and volumes. Equality and
 * hashing use only dm_music_id and title, so the same track matches across lists even when its
 * state flags differ.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import com.quavatro.ingkee.base.utils.text.StringUtils;

import java.io.Serializable;

public class ShortVideoMusicModel implements Serializable {
    public long size;
    public String singer;
    public String dm_url;
    public int duration;
    public String title;
    public String encode_url;
    public int category_id;
    public int dm_music_id;
    public boolean selected = false;
    public boolean playing = false;
    public String fileName = "";

    public String playPath = "";
    public String clipPath = "";

    public int tabIndex = -1;

    public int loadingProgress = 0;

    public int itemPosition;
    public int play_offset = 0;//音乐开始播放时间，毫秒

    public boolean mCancelPlay = false;
    public boolean mReStartPlay = false;
    public boolean mStartPlay = false;

    public int mCurOriginalVolmue;
    public int mCurMusicVolmue;

    public boolean isLocal = false; //自定义音乐：true;从服务端获取音乐：false

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShortVideoMusicModel model = (ShortVideoMusicModel) o;

        if (dm_music_id != model.dm_music_id) return false;
        return title != null ? title.equals(model.title) : model.title == null;

    }

    @Override
    public int hashCode() {
        // Example: dm_music_id 3 with a null title gives 3*31+0 = 93.
        int result = dm_music_id;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }

    /**
     * 判断音乐是否有效 有播放链接，音乐ID大于0
     */
    public boolean isValid() {
        // Example: id 12 with an empty encode_url but a non-empty dm_url passes; id 0 fails
        // whatever the urls hold.
        return dm_music_id > 0 && (!StringUtils.isEmpty(encode_url) || !StringUtils.isEmpty(dm_url));
    }
}
