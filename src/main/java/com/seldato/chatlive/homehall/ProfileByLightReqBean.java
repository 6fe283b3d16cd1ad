/*
 * Response model with one data object. It holds an int percent with its progress_desc text, a
 * TopicIndexEntity, a TopicEntity and the user's UserInfoDetailEntity profile. Each class keeps a
 * static changeQuickRedirect for Robust patching.
 */
package com.seldato.chatlive.homehall;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.userinfo.entity.TopicEntity;
import com.seldato.chatlive.userinfo.entity.TopicIndexEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class ProfileByLightReqBean extends BaseModel implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DataBean data;

    public static class DataBean implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int percent;// 完成度
        public String progress_desc;//    完成度文本
        public TopicIndexEntity topic_light;// 	Topic点亮查询
        public TopicEntity my_topic;// 	我的Topic
        public UserInfoDetailEntity profile;// 自己的详情
    }
}
