/*
 * Holds the parsed body of the guild progress request: data carries the current step number and
 * the state of steps two to four, each step in its own nested class. GuildProgressViewModel takes
 * it as the result entity and publishes it only when data is present.
 */
package com.seldato.chatlive.registguide.viewmodel;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 获取流程列表
 */
public class GetGuildProgressReqBean extends BaseModel implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be absent in a response, in which case the view model posts nothing to progress.
     */
    public DataBean data;

    public static class DataBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int cur_page;// 当前节点
        public StepTwoInfo step_two;
        public StepThreeInfo step_three;
        public StepFourInfo step_four;

    }



    /**
     * 第二步头像信息
     */
    public static class StepTwoInfo implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String icon_url;
    }

    /**
     * 第三步实名认证
     */
    public static class StepThreeInfo implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean is_voice_auth;
        public boolean is_real_auth;
    }

    /**
     * 第四步语音技能和上传相册
     */
    public static class StepFourInfo implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean is_video_boll;
        public boolean is_upload_album;
    }
}
