/*
 * Response model for one user's standing with a target user. It holds level and closeness values,
 * a gap, a real-name certification prompt with its texts and jump link, and quick message samples.
 * The three constants give greeting type codes 0, 1 and 2.
 */
package com.seldato.chatlive.userinfo.entity;

import com.seldato.chatlive.base.model.BaseModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class CloseEntity extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DataBean data;

    public static class DataBean implements ProguardKeep, Serializable {
        //设置问候语类型，1：文本 2：图片
        public static final int NO_GREET = 0;  //未设置
        public static final int TEXT_GREET = 1;  //文本
        public static final int IMG_GREET = 2; //图片
        public static ChangeQuickRedirect changeQuickRedirect;

        public double gap;

        public boolean is_cert_tip;  //是否提示实名认证
        public String cert_tip_title;  //实名认证描述
        public String cert_tip_sub_title;  //实名认证右侧文案
        //等级
        public int level;
        //亲密度
        public double close_num;
        public List<String> rules;  //视频认证规则
        public String cert_tip_action;  //实名认证跳转链接
        public String[] fast_im_tip_contents;  //快速私信对话示例
        //1:文本 2:图片
        public int fast_im_tip_type;
        public int uid;

        public int status;
        public String portrait;
        public int target_id;
        public String target_portrait;
    }


}
