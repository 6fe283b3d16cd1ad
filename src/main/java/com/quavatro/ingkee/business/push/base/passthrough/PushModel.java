/*
 * Serializable payload for an incoming push message. One flat class holds the fields of every push
 * kind: notification text in Alert, broadcast details in LiveInfo, message-push lists,
 * recharge-component styling and task fields. The string constants name the push kinds the type
 * and cmd values can hold. A push kind fills only the fields it needs and leaves the others at
 * their defaults. cmd, type, user, abs, link and similar strings start as empty strings, and info
 * and rand start as empty lists.
 */
package com.quavatro.ingkee.business.push.base.passthrough;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.business.room.sdkstream.entry.SDKStreamResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PushModel implements ProguardKeep, Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable as long as later field
     * changes stay compatible with Java serialization.
     */
    private static final long serialVersionUID = -8268152195856307222L;

    public static final String COMMON_LINK = "multiple_extra";

    public static final String SID_REFRESH = "sid_refresh";

    public static final String LIVE_GROWTH = "live_growth";

    /**
     * Message Type
     */
    public static final String PUSH_TYPE_LINK = "link";

    /**
     * Popup
     */
    public static final String PUSH_TYPE_POP = "popup";

    /**
     * 直播游戏请求
     */
    public static final String PUSH_TYPE_SDK = "sdk";

    /**
     * 观众互动
     */
    public static final String PUSH_TYPE_VIDEO = "video";

    /**
     * 系统推送（关注播主上线等）
     */
    public static final String PUSH_TYPE_SERVICE = "service";

    /**
     * 接受私信内容为空，做读取私信处理
     */
    public static final String PUSH_TYPE_MESSAGE = "msg";

    /**
     * 推送任务详情
     */
    public static final String PUSH_TYPE_TASK = "task";

    /**
     * AUTO LINK 推送
     */
    public static final String PUSH_AUTO_LINK_RESULT = "auto_link_result";

    /**
     * 推送帮助反馈内容.
     */
    public static final String PUSH_TYPE_FEED_NOTIFY = "feed_notify";

    /**
     * Message
     * 推送连麦消息
     */
    public static final String PUSH_TYPE_LINKNEW = "linknew";

    /**
     * 播主个人信息刷新push
     */
    public static final String PUSH_TYPE_USER = "user";

    /**
     * 推送插件计时器信息
     */
    public static final String PLUG_TIMER_COUNTER = "plug_timer_counter";

    /**
     * 直播内部诊断
     */
    public static final String PUSH_TYPE_DIAGNOSIS = "diagnosis";

    /**
     * 直播间弹出幽灵消息
     */
    public static final String PUSH_TYPE_POP_ENTRANCE = "pop_entrance";

    /**
     * cmd
     */
    public String cmd = "";

    /**
     * Starts as an empty string, so calling type.equals on a newly constructed instance does not
     * throw.
     */
    public String type = "";

    //通知栏字段
    public String md5;

    @Deprecated
    private boolean needack;

    /**
     * Notification text for the push: title, body and image. It is left null unless set.
     */
    public PushModel.Alert alert;

    /**
     * Implements Serializable because PushModel does; a non-serializable field value would make
     * writing the outer object fail with NotSerializableException.
     */
    public static class Alert implements ProguardKeep, Serializable {
        public String body;
        public String image;
        public String title;
    }

    //start
    //消息类push
    public List<SDKStreamResult> info = new ArrayList<>();

    public String obj_json;

    public String user = "";

    @Deprecated
    private String badge = "";

    @Deprecated
    private String msgid = "";
    //end

    public int uid;

    /**
     * Channel push Context
     */
    public String abs = "";

    public String subtitle;

    /**
     * push_channel/push_channel_msg_id：即个推push模式过来的，该字段为推送渠道标识，"l":个推loop模式,"p": 个推后台推送：
     */
    public String push_channel;

    /**
     * 即个推push模式过来的，该字段为个推推送id，便于统计
     */
    public String push_channel_msg_id;

    // 暂时用不到
    @Deprecated
    private String logid = "";

    public String data;

    // 链接
    public String link = "";

    /**
     * Starts as an empty list rather than null, so it can be iterated before anything fills it.
     */
    public ArrayList<String> rand = new ArrayList<>();

    public String client_config = "";

    /**
     * Payload 支持链接新的转发
     */
    public String busi_type = "";


    //推送广播
    public static class LiveInfo implements ProguardKeep, Serializable {

        /**
         * Broadcast push details. Like Alert, it must stay Serializable for PushModel to serialize
         * when live_info is set.
         */
        public String liveid;
        public String nick;
        public String portrait;
        public int gender;
        public int agree;
        public int id;
        public String friend_rand_id;
    }


    /**
     * Left null unless the push carries broadcast data.
     */
    public LiveInfo live_info;
    public int duration;
    public String icon_img;
    public String jump_link;
    public String title;
    public String title_text_color;
    public String image_url;
    public String bg_start_color;
    public String bg_end_color;

    // 我的里面优惠充值组件
    public String animation_swith;
    public int duration_total;
    public int animation_event_time;
    public String bg_img;
    public String title_text;

    public String pop_limit;
    public String extra_link;
    public String extra_color;
    public String extra_style;
    public String extra_text;
    public long server_time;
    /**
     * 任务实体
     */
    public String taskid;
    /**
     * taskid is a String, while task_id is a separate int field; filling one does not fill the
     * other.
     */
    public int sender;
    public int task_id;
    public int task_type;
    public int msg_type;
    public int sys;
    public int inside_show;
    public int timestamp;
    public int status;
}
