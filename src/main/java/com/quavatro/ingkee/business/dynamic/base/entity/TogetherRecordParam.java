/*
 * Recording input for a co-shoot with another post's video. It holds the same source-post ids,
 * root author, music and file paths as the follow-shoot param, plus the source video's length, and
 * inherits the segment list, cover path and music model from RecordParam.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

public class TogetherRecordParam extends RecordParam {
    public DynamicMusicEntity bgm;

    public long videoLength;

    public String feed_root_id;
    public int root_uid;
    public String feed_parent_id;
    public String root_u_name;

    public String musicPath;
    public String videoPath;

    /**
     * Sets every field declared here; the inherited paths list starts empty, and jpgPath and
     * musicModel stay null.
     */
    public TogetherRecordParam(String feed_root_id, String feed_parent_id, int root_uid, String root_u_name, DynamicMusicEntity bgm, String musicPath, String videoPath,long videoLength) {
        this.feed_root_id = feed_root_id;
        this.feed_parent_id = feed_parent_id;
        this.root_uid = root_uid;
        this.root_u_name = root_u_name;
        this.bgm = bgm;
        this.musicPath = musicPath;
        this.videoPath = videoPath;
        this.videoLength = videoLength;
    }
}
