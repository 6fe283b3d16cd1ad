/*
 * Describes one live room and classifies it by string codes. The is... predicates and
 * getLiveRoomNewType match live_type and sub_live_type against the class constants, and the
 * FOLLOW_ checks match live_type_subordinate against the FOLLOW_ values. Identity depends on
 * isByFilterCreatorId: when it is set, equals and hashCode key on the creator's id, and otherwise
 * on the room id. The model travels through Java serialization and through Android Parcels, where
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.quavatro.ingkee.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.string.StringUtils;
import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveModel extends BaseModel implements Parcelable, Serializable {
    /**
     * Keep this value fixed so that copies serialized earlier can still be read after fields are
     * added.
     */
    private static final long serialVersionUID = 1;

    /**
     * 直播来源 普通直播间.
     */
    public static final String CLIENT_NORMAL_LIVE = "normal_live";

    public static final String NEWBIE_LIVE = "newbie";

    /** 好友直播*/
    public static final String FRIEND_LIVE = "friendlive";
    /**
     * 找配对直播.
     */
    public static final String FINDHOMIE_LIVE = "findhomielive";

    /**
     *  Eden同城直播间
     */
    public static final String EDEN_LIVE = "sweethouse";

    public static final String CHANNEL_LIVE = "public";

    public static final String NORMAL = "normal";

    //游戏直播
    public static final String GAME_KEY = "game";

    /**
     * 直播界面背景图片类型
     */
    //静态
    public static final String BG_IMAGE_STATIC = "static";
    //动态
    public static final String BG_IMAGE_DYNAMIC = "dynamic";
    //视频
    public static final String BG_IMAGE_VIDEO = "video";
    /**
     * 音频直播号入口 房间号
     */
    public static final int AUDIO_ROOM_ID = 400;
    /**
     * isAudioClub counts this room id as a resident room, but only once live_type is non-empty.
     */
    public static final int AUDIO_CLUB_ROOM_ID = 600;
    /**
     * live_type 音频直播.
     */
    public static final String AUDIO_LIVE = "audiolive";
    /**
     * sub_live_type 交友语音.
     */
    public static final String AUDIO_MAKE_FRIEND = "audiopal";
    /**
     * 常驻直播.
     */
    public static final String AUDIO_CLUB = "residentlive";
    /**
     * 多人四人视频（不是抢唇）
     */
    public static final String MULTI_CLUB = "multiplayer";

    /**
     * 表情秀直播
     */
    public static final String SUB_LIVE_TYPE_EMOTION = "emotion";

    /**
     * Compared with live_type_subordinate, which defaults to 0, so a fresh model counts as
     * FOLLOW_LIVING.
     */
    public static final int FOLLOW_LIVING = 0;

    public static final int FOLLOW_LIVING_PARTY = 1;

    public static final int FOLLOW_LIVING_FM = 2;



    /** 频道房间标记. */
    private boolean isChannelRoom = false;
    /**
     * 频道
     */
    public int live_type_subordinate;
    /**
     * 频道数组，数组元素是字符串，每个元素对应的值是频道
     */
    public ArrayList<String> live_type_allow;
    public UserModel creator;
    /**
     * Starts as an empty string rather than null, because equals and hashCode call methods on it
     * directly.
     */
    public String id = "";
    public String city;
    public String image;
    public String name;
    public String cover;
    public List<String> cover_example;
    public String bg_image; /*  背景图  */
    public String bg_image_type;
    public int multi;
    public int link;
    public int online_users;
    public int status;
    public String stream_addr;
    public String sub_live_type;
    public int optimal = 0;
    public int quality;   /* 清晰度  */
    public String sharpness;/* 默认清晰度 */
    public ArrayList<DefinitionModel> extra_stream_addrs;/* 多清晰度  */
    public int room_id;
    public int slot;
    public String publish_addr;
    public int top;
    public int pub;
    public int pic;//打码
    public int pub_stat = 1; //房间状态
    public int nopic_line_color;
    /** 小礼物. */
    public ArrayList<Resource> like;
    public String rec;  /* 服务器是否录屏  */
    /*外部录屏需要使用的地址*/
    public String record_url;
    /* nginx 录制地址*/
    public String buz_url;
    /* 录制的时间*/
    public int record_seconds;
    public String create_time;         /* 创建时间  */
    public int group;   /* 分组  */
    /** 离你的距离. */
    public String distance = "";
    /*home_index  */
    public int position;
    /**
     * isWideScreen treats 1 as wide screen; any other value, including the default 0, is not.
     */
    public int rotate;    /* 是否横屏  */
    public int landscape;
    public int tag_id;
    public String token;
    public String from;
    public String logFrom;
    public CreatorLiveLabelModel extra; /* 创建人等级能力  */
    public String share_addr;
    public String recommend_reason;
    public String reason;
    /* 直播类型 */
    public String live_type;
    public int mode;
    // 对应响应的subTitle
    public String tab_key;
    public AdrModel link_info;
    public LiveActiveInfoModel act_info;
    public int ptype;
    /**
     * Switches equals and hashCode from the room id to creator.id, so two entries for the same
     * creator match even when their room ids differ.
     */
    public boolean isByFilterCreatorId = false;
    public boolean playPreLive;
    /*该直播间额外的配置*/
    public ExtraPubInfo extra_pubinfo;
    /**
     * Set by the LiveModel(boolean) constructor and carried through Parcels as a single byte.
     */
    public boolean isNull = false;
    public int cost;
    public int channel_id;
    public String text; //直播频道房间在直播列表中显示的标题

    // 频道标签
    public String channel_tag;

    public NewbieModel newbie;
    /**
     * 业务放自定义标签.
     */
    public String extend_type;
    /**业务放自定义标签下，标签的个数.*/
    public Numbers numbers;

    public LiveauthModel liveauth;

    /**
     * 侦测用
     * 关注tab Pv事件 返回的阅读顺位
     */
    public int pv_pos;

    public String friend_rand_id;

    /** 底bar色.*/
    public String bottom_color;

    /**刷新用  开播上报需要*/
    public String reference;

    /** 业务放标签区 */
    public LabelTags label_tags;

    /**
     * 直播房间的阅读量
     */
    public long view_num;

    /**
     * tags 存储直播向导页不同的条目 ，页面上有几个标签就会有几条数据
     */
    public TagsBean tags;

    /**
     * 多人房间的模式
     */
    public RoomInfo room;

    /**
     * 关注 - 直播 分隔线气泡 cell 右上角气泡话题
     * */
    public String time_text;

    /** 唯一KEY 全局惟一标识key,（直播前端功能：解决房间列表刷新问题） */
    public String dataSourceKey;

    /** 后台管理后配置的默认图：审核请求图片中返回bg_image为空时，APP前端直接取为default_bg_image值
     * **/
    public String default_bg_image;
    /** 直播结束替代语 审核请求图片中返回bg_image为空或default_bg_image时使用该字段*/
    public String real_number_text;
    /** 灵犀直播间背景*/
    public SocialBackground background_img;

    /**
     * Leaves every field at its declared default, for example id empty and pub_stat 1.
     */
    public LiveModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a read added, dropped or moved
     * on one side only shifts every later value into the wrong field. live_type_allow,
     * live_type_subordinate, isChannelRoom, reason, cost, numbers, pv_pos and time_text are not in
     * the stream, so a rebuilt copy holds their defaults.
     */
    protected LiveModel(Parcel in) {
        slot = in.readInt();
        creator = (UserModel) in.readSerializable();
        id = in.readString();
        city = in.readString();
        image = in.readString();
        name = in.readString();
        cover = in.readString();
        cover_example = in.createStringArrayList();
        bg_image = in.readString();
        bg_image_type = in.readString();
        multi = in.readInt();
        link = in.readInt();
        online_users = in.readInt();
        status = in.readInt();
        stream_addr = in.readString();
        sub_live_type = in.readString();
        optimal = in.readInt();
        quality = in.readInt();
        sharpness = in.readString();
        // readList appends into an existing list, so each list is created before it is read.
        extra_stream_addrs = new ArrayList();
        in.readList(extra_stream_addrs, DefinitionModel.class.getClassLoader());
        room_id = in.readInt();
        publish_addr = in.readString();
        share_addr = in.readString();
        top = in.readInt();
        pub = in.readInt();
        pic = in.readInt();
        pub_stat = in.readInt();
        nopic_line_color = in.readInt();
        rec = in.readString();
        record_url = in.readString();
        buz_url = in.readString();
        record_seconds = in.readInt();
        create_time = in.readString();
        group = in.readInt();
        distance = in.readString();
        position = in.readInt();
        rotate = in.readInt();
        landscape = in.readInt();
        tag_id = in.readInt();
        token = in.readString();
        from = in.readString();
        logFrom = in.readString();
        extra = (CreatorLiveLabelModel) in.readSerializable();
        recommend_reason = in.readString();
        live_type = in.readString();
        mode = in.readInt();
        tab_key = in.readString();
        link_info = (AdrModel) in.readSerializable();
        act_info = (LiveActiveInfoModel) in.readSerializable();
        ptype = in.readInt();
        // Booleans travel as one byte each, and any non-zero byte reads as true.
        isByFilterCreatorId = in.readByte() != 0;
        like = new ArrayList();
        in.readList(like, Resource.class.getClassLoader());
        playPreLive = in.readByte() != 0;
        isNull = in.readByte() != 0;
        extra_pubinfo = (ExtraPubInfo) in.readSerializable();
        channel_id = in.readInt();
        text = in.readString();
        channel_tag = in.readString();
        // Each Parcelable member is read with its own class's loader, to match writeParcelable on
        // the write side.
        newbie = in.readParcelable(NewbieModel.class.getClassLoader());
        extend_type = in.readString();
        liveauth = in.readParcelable(LiveauthModel.class.getClassLoader());
        friend_rand_id = in.readString();
        bottom_color = in.readString();
        label_tags = (LabelTags) in.readSerializable();
        view_num = in.readLong();
        tags = in.readParcelable(TagsBean.class.getClassLoader());
        room = in.readParcelable(RoomInfo.class.getClassLoader());
        default_bg_image = in.readString();
        real_number_text = in.readString();
        background_img = in.readParcelable(SocialBackground.class.getClassLoader());
        dataSourceKey = in.readString();
        reference = in.readString();
    }

    /**
     * Builds a model whose only non-default field is isNull.
     */
    public LiveModel(boolean isNull) {
        this.isNull = isNull;
    }


    /**
     * 获取实名制的模型model
     *
     * @return
     */
    public LiveauthModel getLiveauthModel() {
        return liveauth;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (this == o) {
            return true;
        }

        if (!(o instanceof LiveModel)) {
            return false;
        }
        //按主播id来处理
        if (isByFilterCreatorId && creator != null) {
            // Only this object's flag decides the mode. When the flag is set and creator is
            // present, two rooms by creator 42 are equal even if their room ids differ, and the
            // other side's flag is never consulted.
            return ((LiveModel) o).creator != null && creator.id == ((LiveModel) o).creator.id;
        }
        // Without the creator mode, identity is the room id string.
        return this.id.equals(((LiveModel) o).id);
    }

    @Override
    public int hashCode() {
        //按主播id来处理
        if (isByFilterCreatorId) {
            // A creator id of 0 or below falls back to the room id hash, so a model with the flag
            // set but no usable creator id hashes like any other room.
            if (this.creator != null && this.creator.id > 0) {
                return creator.id;
            }
        }
        return this.id.hashCode();
    }

    public boolean isMultiLive(){
        if(TextUtils.isEmpty(live_type)){
            return false;
        }
        // The literal has the same value as FRIEND_LIVE, so this is true exactly when live_type is
        // friendlive.
        return TextUtils.equals("friendlive",live_type);
    }

    /**
     * 是否是新样式多人直播
     * @return
     */
    public boolean isMultiWithNewUi() {
        return false;
    }
    /**
     * 是否为找配对直播.
     *
     * @return
     */
    public boolean isFindHomieLive() {
        // Reads the allowed-type list rather than live_type; CollectionUtils.isEmpty guards the
        // contains call.
        if (CollectionUtils.isEmpty(live_type_allow)) {
            return false;
        }
        return live_type_allow.contains(FINDHOMIE_LIVE);
    }

    public boolean isFindFriendLive() {
        // Unlike isFindHomieLive, this tests live_type itself. The constant is on the left, so a
        // null live_type gives false.
        return FINDHOMIE_LIVE.equals(live_type);
    }
    /**
     *  是否为Eden直播间
     * @return true:是eden直播间   false:不是eden直播间
     */
    public boolean isEdenLive(){
        // True only when live_type is findhomielive and sub_live_type is sweethouse together;
        // either value alone is not enough.
        return isFindFriendLive() && EDEN_LIVE.equals(sub_live_type);
    }

    public boolean isWideScreen() {
        return rotate == 1;
    }

    public boolean isNewBie() {
        return TextUtils.equals(NEWBIE_LIVE,live_type);
    }

    public boolean isPublic() {
        return TextUtils.equals(CHANNEL_LIVE,live_type);
    }

    public boolean isAudioClub() {
        if(TextUtils.isEmpty(live_type)){
            return false;
        }
        // A room_id of 600 only counts after the empty check above: live_type null with room_id
        // 600 gives false, while live_type normal with room_id 600 gives true.
        return room_id == AUDIO_CLUB_ROOM_ID || TextUtils.equals(AUDIO_CLUB,live_type);
    }

    //是否是非常驻的交友语音直播
    public boolean isMakeFriendAudio(){
        if(TextUtils.isEmpty(live_type)){
            return false;
        }
        // Requires live_type audiolive together with sub_live_type audiopal; audiolive with any
        // other or an empty sub type gives false.
        return TextUtils.equals(AUDIO_LIVE , live_type) && !StringUtils.isEmpty(sub_live_type) && sub_live_type.equals(AUDIO_MAKE_FRIEND);
    }

    /**
     * 多人四人视频（不是抢唇）
     * @return
     */
    public boolean isMulti4Video() {
        if(TextUtils.isEmpty(live_type)){
            return false;
        }
        return TextUtils.equals(MULTI_CLUB,live_type);
    }

    /**
     * Maps live_type, plus sub_live_type for audio and movie rooms, to a pair of codes. An empty
     * or normal type gives (1, 1), plain audiolive gives (2, 1), and audiolive with audiopal gives
     * (2, 2). A type that matches no branch returns the pair as IntPair constructs it.
     */
    public  IntPair getLiveRoomNewType() {
        IntPair pair = new IntPair();
        if (TextUtils.isEmpty(live_type) || NORMAL.equals(live_type)) {
            pair.first = 1;   //单人直播
            pair.second = 1  ;
        } else if (FRIEND_LIVE.equals(live_type)) {
            pair.first = 1;     //交友直播
            pair.second = 2 ;
        }else if (AUDIO_LIVE.equals(live_type)) {
            if(AUDIO_MAKE_FRIEND.equals(sub_live_type)){   //交友语音直播
                pair.first = 2;
                pair.second = 2 ;
            }else{
                pair.first = 2;   //普通语音直播
                pair.second = 1 ;
            }

        } else if (AUDIO_CLUB.equals(live_type)) {
             pair.first = 2;    //常驻多人语音直播
             pair.second = 2 ;
        } else if (GAME_KEY.equals(live_type)) {
           pair.first = 3;    //游戏直播
            pair.second = 1 ;
        } else if ("landscape".equals(live_type) && "movie".equals(sub_live_type)) {   //电影直播
            pair.first = 4;
            pair.second = 1 ;
        } else if (MULTI_CLUB.equals(live_type)) {
            pair.first = 5;  // 多人四人视频
            pair.second = 2 ;
        }

        return pair;
    }


    public boolean isAudioLive() {
        if(TextUtils.isEmpty(live_type)){
            return false;
        }
        return AUDIO_LIVE.equals(live_type);
    }

    /**
     * The FOLLOW_ checks read live_type_subordinate, which is not parceled, so a Parcel copy
     * always reports FOLLOW_LIVING.
     */
    public boolean isFollowLivingLive() {
        return live_type_subordinate == FOLLOW_LIVING;
    }

    public boolean isFollowPartyLive() {
        return live_type_subordinate == FOLLOW_LIVING_PARTY;
    }

    public boolean isFollowFmLive() {
        return live_type_subordinate == FOLLOW_LIVING_FM;
    }

    /**
     * 判断当前模型是否是频道房间
     *
     * @return
     */
    public boolean isChannel() {
        // isChannelRoom changes only through setChannelRoom and is not parceled, so a Parcel copy
        // reads false.
        return isChannelRoom;
    }

    /**
     * 设置当前模型的频道位判断
     *
     * @param isChannelRoom
     */
    public void setChannelRoom(boolean isChannelRoom) {
        this.isChannelRoom = isChannelRoom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fixed order that the Parcel constructor reads, so a new field must go in at
        // the same position on both sides. Members written with writeSerializable must keep types
        // that are Serializable.
        dest.writeInt(slot);
        dest.writeSerializable(creator);
        dest.writeString(id);
        dest.writeString(city);
        dest.writeString(image);
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeStringList(cover_example);
        dest.writeString(bg_image);
        dest.writeString(bg_image_type);
        dest.writeInt(multi);
        dest.writeInt(link);
        dest.writeInt(online_users);
        dest.writeInt(status);
        dest.writeString(stream_addr);
        dest.writeString(sub_live_type);
        dest.writeInt(optimal);
        dest.writeInt(quality);
        dest.writeString(sharpness);
        dest.writeList(extra_stream_addrs);
        dest.writeInt(room_id);
        dest.writeString(publish_addr);
        dest.writeString(share_addr);
        dest.writeInt(top);
        dest.writeInt(pub);
        dest.writeInt(pic);
        dest.writeInt(pub_stat);
        dest.writeInt(nopic_line_color);
        dest.writeString(rec);
        dest.writeString(record_url);
        dest.writeString(buz_url);
        dest.writeInt(record_seconds);
        dest.writeString(create_time);
        dest.writeInt(group);
        dest.writeString(distance);
        dest.writeInt(position);
        dest.writeInt(rotate);
        dest.writeInt(landscape);
        dest.writeInt(tag_id);
        dest.writeString(token);
        dest.writeString(from);
        dest.writeString(logFrom);
        dest.writeSerializable(extra);
        dest.writeString(recommend_reason);
        dest.writeString(live_type);
        dest.writeInt(mode);
        dest.writeString(tab_key);
        dest.writeSerializable(link_info);
        dest.writeSerializable(act_info);
        dest.writeInt(ptype);
        dest.writeByte((byte) (isByFilterCreatorId ? 1 : 0));
        dest.writeList(like);
        dest.writeByte((byte) (playPreLive ? 1 : 0));
        dest.writeByte((byte) (isNull ? 1 : 0));
        dest.writeSerializable(extra_pubinfo);
        dest.writeInt(channel_id);
        dest.writeString(text);
        dest.writeString(channel_tag);
        dest.writeParcelable(newbie, flags);
        dest.writeString(extend_type);
        dest.writeParcelable(liveauth, flags);
        dest.writeString(friend_rand_id);
        dest.writeString(bottom_color);
        dest.writeSerializable(label_tags);
        dest.writeLong(view_num);
        dest.writeParcelable(tags, flags);
        dest.writeParcelable(room, flags);
        dest.writeString(default_bg_image);
        dest.writeString(real_number_text);
        dest.writeParcelable(background_img, flags);
        dest.writeString(dataSourceKey);
        dest.writeString(reference);
    }

    /**
     * Android uses this CREATOR to rebuild single models and arrays from a Parcel;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<LiveModel> CREATOR = new Creator<LiveModel>() {
        @Override
        public LiveModel createFromParcel(Parcel in) {
            return new LiveModel(in);
        }

        @Override
        public LiveModel[] newArray(int size) {
            return new LiveModel[size];
        }
    };
}
