/*
 * Topic record that a JSON or Serializable layer fills through its setters. The type string
 * decides whether isTopic reports a plain topic, and the checked flag holds selection state.
 * Identity rests on topicId alone: equals and hashCode both read only that field, so a topic can
 * be a key in a set or map whether or not its other fields are loaded.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import com.quavatro.ingkee.base.utils.text.StringUtils;
import com.quavatro.ingkee.business.shortvideo.upload.entity.FeedUserInfoModel;

import java.io.Serializable;
import java.util.List;

public class TopicEntity implements Serializable {
    /**
     * The two values that type can take by name; isTopic tests only against the special one.
     */
    public static final String TOPIC_TYPE_COMMON = "0";
    public static final String TOPIC_TYPE_SPECIAL = "1";

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    private boolean checked;
    private String topicId;
    /**
     * Starts as the common type, so an entity whose type was never set counts as a topic.
     */
    private String type = "0";
    private String subhead;
    private String topicName;
    private String topicInfo;
    private String topicPic;
    private String adminName;
    private int adminUid;
    private int uv;

    /**
     * True for any type other than "1", including null or an unknown string. For example, type "0"
     * gives true and type "1" gives false.
     */
    public boolean isTopic() {
        return !TOPIC_TYPE_SPECIAL.equals(this.type);
    }

    private boolean isTopic;

    /**
     * Named values for camera_direction, which is a plain string with no check against them.
     */
    public static final String CAMERA_NO = "0";
    public static final String CAMERA_FRONT = "1";
    public static final String CAMERA_BACK = "2";
    private String camera_direction;

    public String getTopicVideo() {
        return topicVideo;
    }

    public void setTopicVideo(String topicVideo) {
        this.topicVideo = topicVideo;
    }

    private String topicVideo;

    public String getCamera_direction() {
        return camera_direction;
    }

    public void setCamera_direction(String camera_direction) {
        this.camera_direction = camera_direction;
    }

    private List<FeedUserInfoModel> feeds;

    public int getSpecialTopic() {
        return specialTopic;
    }

    public void setSpecialTopic(int specialTopic) {
        this.specialTopic = specialTopic;
    }

    /**
     * Public int kept apart from the type string; setting one does not change the other or
     * isTopic.
     */
    public int specialTopic = 0;

    public List<FeedUserInfoModel> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<FeedUserInfoModel> feeds) {
        this.feeds = feeds;
    }

    private boolean topicPlayVideo;

    public int getUv() {
        return uv;
    }

    public void setUv(int uv) {
        this.uv = uv;
    }

    public String getTopicPic() {
        return topicPic;
    }

    public void setTopicPic(String topicPic) {
        this.topicPic = topicPic;
    }

    public String getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(String topicInfo) {
        this.topicInfo = topicInfo;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * Valid only when both topicId and topicName are non-empty.
     */
    public boolean isValid() {
        // Both fields must pass the check, so a topic with an id but no name is still invalid.
        return !StringUtils.isEmpty(this.topicId) && !StringUtils.isEmpty(this.topicName);
    }

    public int getItem_type() {
        return item_type;
    }

    /**
     * Public with a getter but no setter, so code outside the class writes the field directly; it
     * defaults to 0.
     */
    public int item_type = 0;

    public int getAdminUid() {
        return adminUid;
    }

    public void setAdminUid(int adminUid) {
        this.adminUid = adminUid;
    }

    public String getAdminName() {
        return adminName;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    /**
     * Uses getClass rather than instanceof, so a subclass instance never equals a TopicEntity. Two
     * entities whose topicId is null are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TopicEntity entity = (TopicEntity) o;

        return topicId != null ? topicId.equals(entity.topicId) : entity.topicId == null;

    }

    @Override
    public int hashCode() {
        // Matches equals: a null topicId hashes to 0, so every id-less topic falls in the same
        // bucket.
        return topicId != null ? topicId.hashCode() : 0;
    }
}
