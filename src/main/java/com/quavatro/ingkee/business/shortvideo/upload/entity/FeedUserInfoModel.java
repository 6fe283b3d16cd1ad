/*
 * Feed item response holding owner, counts, location, topic and backend category fields, and most
 * of them default to 0 or an empty string. isDemo and isOfficial derive flags from category and
 * source. Identity rests only on uid and feedId, because equals and hashCode use just those two,
 * so items with the same pair collide in sets and maps whatever their other fields hold. The inner
 * FeedInfo copies feedId and uid from its enclosing model when it is built.
 */
package com.quavatro.ingkee.business.shortvideo.upload.entity;

import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.io.Serializable;

public class FeedUserInfoModel extends BaseModel {

    private static final long serialVersionUID = 1L;

    public UserModel owner_info;


    public int uid = 0;// 个人id

    public String nickname = "";// 个人昵称

    public long feedId = 0;// feed id

    public String portrait = "";// 个人头像图片地址
    public boolean is_del = false;//视频是否已经删除
    public String content = "";// feed 内容简介

    public long ctime = 0;// feed 创建时间(时间戳)

    public long viewCount = 0;// 观看人数
    public long likeCount = 0;// 点赞数

    public String distance;// 距离
    public int is_liked;//是否被当前用户点赞

    public String relation = "";// 与登录用户的关系
    public int rotate;// 旋转角度
    public String liveId = "";
    public String title = "";//标题
    public String location = "";// 经纬度
    public String tokenId = "";// 七牛token

    public String is_recommend = "0";
    public String desc = "";
    public int verified;// 认证类型
    public int type = 0;

    public int commentsCount = 0;
    public int income = 0;// 收益


    public int feed_type;// 流类型
    public int source;
    public String topicId;
    public String topicName;
    /**运营后台给的编号*/
    public int category;
    /**运营后台的背景色*/
    public String color;

    /**
     * True only when category is exactly 10, so the default 0 gives false.
     */
    public boolean isDemo() {
        return 10 == category;
    }

    /**是否是官方动态*/
    public boolean isOfficial() {
        // True only when source equals 1, so the default 0 gives false.
        return source == 1;
    }

    //以下是动图使用到相关对象
    public String origin_uid; //用户
    public String origin_nickname; //用户昵称

    /**
     * Inner, non-static class, so it needs an enclosing FeedUserInfoModel (model.new
     * FeedInfo(url)) and keeps a hidden reference to it. feed_id and uid are copied from that
     * model at construction, so later changes to the model's feedId or uid do not reach an
     * existing FeedInfo.
     */
    public class FeedInfo implements Serializable {

        public long feed_id = feedId; //动图id
        public int uid = FeedUserInfoModel.this.uid; //被使用用户id
        public String gif_url;//动图地址
        public int channel;
        public int bundle;//绑定特效
        public int bundle_effect_id;//绑定特效id

        public FeedInfo(String gif_url) {
            this.gif_url = gif_url;
        }
    }

    @Override
    public String toString() {
        // Prints most fields but leaves out source, origin_uid and origin_nickname.
        return "FeedUserInfoModel{" +
                "owner_info=" + owner_info +
                ", uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", feedId=" + feedId +
                ", portrait='" + portrait + '\'' +
                ", is_del=" + is_del +
                ", content='" + content + '\'' +
                ", ctime=" + ctime +
                ", viewCount=" + viewCount +
                ", likeCount=" + likeCount +
                ", distance='" + distance + '\'' +
                ", is_liked=" + is_liked +
                ", relation='" + relation + '\'' +
                ", rotate=" + rotate +
                ", liveId='" + liveId + '\'' +
                ", title='" + title + '\'' +
                ", location='" + location + '\'' +
                ", tokenId='" + tokenId + '\'' +
                ", is_recommend='" + is_recommend + '\'' +
                ", desc='" + desc + '\'' +
                ", verified=" + verified +
                ", type=" + type +
                ", commentsCount=" + commentsCount +
                ", income=" + income +
                ", feed_type=" + feed_type +
                ", topicId='" + topicId + '\'' +
                ", topicName='" + topicName + '\'' +
                ", category=" + category +
                ", color='" + color + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FeedUserInfoModel)) return false;

        FeedUserInfoModel that = (FeedUserInfoModel) o;

        // Compares only uid and feedId. For example, two models with uid 5 and feedId 100 are
        // equal even if their titles or counts differ.
        if (uid != that.uid) return false;
        return feedId == that.feedId;
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields that equals uses. XORing feedId with its upper 32 bits, as
        // Long.hashCode does, keeps ids that differ only above bit 31 from hashing alike. For
        // example, uid 1 and feedId 2 give 31*1+2 = 33.
        int result = uid;
        result = 31 * result + (int) (feedId ^ (feedId >>> 32));
        return result;
    }
}
