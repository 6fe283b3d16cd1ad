/*
 * Everything needed to publish one short video: recording source, topic, the file entities to
 * upload, dimensions and bitrates, editing choices encoded as strings, tracking data and text. Two
 * params are equal only when both sources are non-null and equal, both file lists are non-empty,
 * and the first files share a non-null base64. hashCode uses that same first base64, so two params
 * built for the same first upload file match in sets and maps. Many publish fields default to "0"
 * or an empty string rather than null.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import com.quavatro.ingkee.base.utils.collection.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class ShortVideoUploadParam implements Serializable {

    public String videoRecordSource = "SHORT_VIDEO_RECORD_FROM_COMMON"; // 录制模式
    public String flag;// 短视频属性
    public TopicEntity topicEntity; // 短视频挑战赛话题模型
    public List<ShortVideoUploadFileEntity> entityList; //短视频的具体文件信息

    public String videoFrom;//配置视频上传来自那个地方
    public int originalWidth = 0; //原始视频的宽
    public int originalHeight = 0; //原始的高

    // 发布相关参数
    public int bit_rate = 0; //视频码率
    public int height = 0; //视频高
    public int width = 0; //视频宽
    public int source_bit_rate = 0; //原始视频码率
    public int source_hight =0;  //原始视频高
    public int source_weight =0;  //原始视频宽
    public String speed = "0"; //视频播放倍速
    public String rever = "0";//倒放 1 倒放 0正常
    public String color;
    public String policy =""; //bgm音乐id
    public String songid; //歌曲 id
    public String origin_uid =""; //原视频的用户id
    public String focal; //镜头
    public String live_id ="";
    public String sticker =""; //贴纸
    public String caption =""; //字幕
    public String visual_effect =""; //特效
    public String useFilter ="0"; //是否了使用滤镜 1 使用了 0 没有使用

    public String rawMd5;
    public String res_id; // 特征码
    public TrackUploadParam trackUploadParam = null; //埋点需要的参数

    public String title;
    public String desc;
    public String duration;
    public String isSave;

    public String tuyaAndWaterPath;//水印路径

    public String uid;

    /**
     * Leaves flag, topicEntity and entityList null; uid is stored as a decimal string, so 42
     * becomes "42".
     */
    public ShortVideoUploadParam(String videoFrom, int uid) {
        this.videoFrom = videoFrom;
        this.uid = String.valueOf(uid);
    }

    public ShortVideoUploadParam(String videoRecordSource, String videoFrom, String flag, TopicEntity topicEntity, List<ShortVideoUploadFileEntity> entityList, int uid) {
        this.videoRecordSource = videoRecordSource;
        this.videoFrom = videoFrom;
        this.flag = flag;
        this.topicEntity = topicEntity;
        this.entityList = entityList;
        this.uid = String.valueOf(uid);
    }

    /**
     * Returns null when no topic is attached.
     */
    public String getTopicId(){
        if (topicEntity != null) return topicEntity.getTopicId();
        return null;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShortVideoUploadParam param = (ShortVideoUploadParam) o;

        if (videoRecordSource == null || param.videoRecordSource == null) {
            return false;
        }

        if (!videoRecordSource.equals(param.videoRecordSource)) {
            return false;
        }

        // A null or empty file list on either side makes two distinct params unequal.
        if (CollectionUtils.isEmpty(entityList) || CollectionUtils.isEmpty(param.entityList)) {
            return false;
        }

        // Only the first file's base64 is compared; later files and every other field are ignored,
        // so sources "A" and "A" with first base64 "x" on both sides are equal even if the sizes
        // differ.
        if (entityList.get(0).base64 != null) {
            return entityList.get(0).base64.equals(param.entityList.get(0).base64);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Equal params always share a non-null first base64, so their hashes agree; a missing list
        // or base64 simply yields 0.
        if (CollectionUtils.isEmpty(entityList) || entityList.get(0).base64 == null)
            return 0;
        return entityList.get(0).base64.hashCode();
    }

}
