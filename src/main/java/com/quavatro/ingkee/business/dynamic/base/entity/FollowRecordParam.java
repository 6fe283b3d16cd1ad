/*
 * Recording input for a follow-shoot video. Beyond RecordParam's segment paths, cover path and
 * music model, it holds the source post's root and parent feed ids, the root author's uid and
 * name, that post's background music, and local music and video file paths.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

public class FollowRecordParam extends RecordParam {
    public DynamicMusicEntity bgm;

    public String feed_root_id;
    public int root_uid;
    public String feed_parent_id;
    public String root_u_name;

    public String musicPath;
    public String videoPath;

    /**
     * Sets every field declared here; the inherited paths list starts empty, and jpgPath and
     * musicModel stay null until callers set them.
     */
    public FollowRecordParam(String feed_root_id, String feed_parent_id, int root_uid, String root_u_name, DynamicMusicEntity bgm, String musicPath, String videoPath) {
        this.feed_root_id = feed_root_id;
        this.feed_parent_id = feed_parent_id;
        this.root_uid = root_uid;
        this.root_u_name = root_u_name;
        this.bgm = bgm;
        this.musicPath = musicPath;
        this.videoPath = videoPath;
    }
}
