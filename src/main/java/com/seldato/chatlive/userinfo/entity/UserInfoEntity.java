/*
 * Response model for viewing a user, delivered whole through UserInfoCallback.onUserInfoLoaded.
 * Its data wraps the UserInfoDetailEntity profile together with albums, feeds, gifts, call
 * comments and price, topic lists, close friends, block status, VIP fields and relation. The only
 * logic is isBlack, which reads black_status.
 */
package com.seldato.chatlive.userinfo.entity;

import com.seldato.chatlive.base.entity.ContentConfig;
import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.comment.bean.CommentDetailBean;
import com.seldato.chatlive.dynamic.bean.DynamicGraphicContentData;
import com.seldato.chatlive.gift.giftwall.factory.giftwall.entity.GiftModel;
import com.seldato.chatlive.homehall.model.datamodel.CloseFriendModel;
import com.seldato.chatlive.userinfo.model.CallPriceBean;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class UserInfoEntity extends BaseModel implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DataBean data;

    public static class DataBean implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int status; // 第一个图标 0无图标 1勿扰 2 隐身
        //        是否去打过招呼 true 打过招呼
        public boolean have_greet;
        public boolean ref_is_super;
        /**
         * status, have_greet, magnates, def_portrait, is_vip and relation appear both here and
         * inside profile. The two copies are separate fields and can hold different values.
         */
        public UserInfoDetailEntity profile;
        public MagnateInfoBean magnates;
        public List<String> album;
        public List<String> feed_list;
        /**
         * Attachment objects kept alongside the plain feed_list strings as a separate list.
         */
        public List<DynamicGraphicContentData.AttachmentBean> feed_list_v2;
        public List<GiftModel> gifts;
        public int next_uid;
        public List<Float> gps;
        public String location;
        public List<CommentDetailBean> call_comment;
        public boolean call_comment_has_more;
        public CallPriceBean call_price;

        //        状态 1拉黑
        //        拉黑状态
        public int black_status;
        //        魅力值进度
        public int percent;
        //        快速视频中点亮的标签ID集合
        public TopicIndexEntity topic_light;
        public int live_status; //直播间状态
        public TopicEntity my_topic; //话题
        public boolean def_portrait; //是否是默认头像
        public boolean is_get_goddess_label;
        public List<CloseFriendModel> close_list;
        public boolean is_have_issue;
        /**
         * 商务vip
         */
        public boolean is_vip;
        /**
         * vip类型
         */
        public int vip_type;

        /**
         * 关闭引导文案
         */
        public ContentConfig progress_desc;
        /**
         * relation : 2 是否是互相关注的朋友
         * 我关注的人(我是粉丝不是被关注人)
         */
        public int relation;

        /**
         * 是否被拉黑
         */
        public boolean isBlack() {
            // Only black_status 1 counts as blocked, so 0 and any other code return false.
            return black_status == 1;
        }
    }

}
