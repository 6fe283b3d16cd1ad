/*
 * Gson-mapped user profile record: each annotated field reads the JSON key named in its
 * @SerializedName, and unannotated fields use Gson's default of the field name itself. Two
 * instances are equal when their id matches, and hashCode returns that id, so profiles can key
 * hash maps and sets by id alone. Nested classes hold verification entries, head badges and extra
 * authentication data with portrait albums. haveMedals and the Label and UserAuthExtra helpers
 * answer checks over the parsed fields without changing them.
 */
package com.quavatro.ingkee.common.plugin.model;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.business.me.entity.UserRankModel;
import com.quavatro.ingkee.mechanism.http.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class UserModel extends BaseModel implements java.io.Serializable {

    /**
     * 用户信息返回model .
     */

    private static final long serialVersionUID = 1L;
    @SerializedName("id")
    public int id = 0;
    @SerializedName("show_uid")
    public String show_uid = "";
    @SerializedName("nick")
    public String nick = "";
    @SerializedName("portrait")
    public String portrait = "";
    @SerializedName("good_id")
    public String good_id = "";
    /**
     * Because the class has a no-argument constructor, Gson keeps this default of 3 when the JSON
     * has no gender key.
     */
    @SerializedName("gender")
    public int gender = 3;
    @SerializedName("location")
    public String location;
    @SerializedName("register_at")
    public int register_at;
    @SerializedName("introduction")
    public ArrayList<String> introduction;
    @SerializedName("like_tags")
    public ArrayList<String> like_tags;
    @SerializedName("description")
    public String description;
    @SerializedName("stat")
    public int stat = 0;
    @SerializedName("rank_veri")
    public int rank_veri;
    @SerializedName("third_platform")
    public String third_platform;
    @SerializedName("veri_info")
    public String veri_info;
    @SerializedName("level")
    public int level;
    /**
     * The default is the four-letter string "null", not a null reference, so a null check never
     * matches a relation that was not parsed.
     */
    @SerializedName("relation")
    public String relation = "null";
    @SerializedName("isFollowing")
    public boolean isFollowing = false;
    @SerializedName("destroy_type")
    public int destroy_type = 0;
    @SerializedName("bgv")
    public String bgv;
    @SerializedName("verify_list")
    public ArrayList<VerifyInfo> verify_list; //临时用来保存认证列表
    @SerializedName("verify_type")
    public String verify_type; //最新二次认证信息
    @SerializedName("verify_info")
    public String verify_info; //最新二次认证信息
    @SerializedName("guard_info")
    public GuardInfoModel guard_info;//守护model
    /**
     * The Java name differs from the JSON key user_level; toString still prints it under
     * user_level.
     */
    @SerializedName("user_level")
    public UserRankModel userRank;//用户等级
    @SerializedName("inke_verify")
    public int inke_verify;
    @SerializedName("birth")
    public String birth;
    @SerializedName("profession")
    public String profession;
    @SerializedName("hometown")
    public String hometown;
    @SerializedName("emotion")
    public String emotion;
    @SerializedName("verified")
    public String verified;
    @SerializedName("want_type")
    public String want_type;
    @SerializedName("want_mate")
    public String want_mate;
    @SerializedName("verified_reason")
    public String verified_reason;
    @SerializedName("verified_prefix")
    public String verified_prefix;
    public int point;
    @SerializedName("weight")
    public int weight;
    @SerializedName("height")
    public int height;
    @SerializedName("gmutex")
    public String gmutex;
    public int stranger;
    public long beliked_num;
    @SerializedName("good_id_info")
    public GoodIdInfo good_id_info; //新的good id
    public String hang_pic;
    @SerializedName("ptr")
    public String ptr;
    public int fans_num;
    public int follow_num;
    @SerializedName("ext")
    public UserCrownInfo ext;
    public UserAuthExtra verify_extra; //优先级最高的认证信息
    @SerializedName("liverank")
    public LiveRank liverank;//用户财富等级
    @SerializedName("privilege_info")
    public PrivilegeModel privilege_info;//用户特权
    /**
     * The Java name labels reads the JSON key label_info.
     */
    @SerializedName("label_info")
    public ArrayList<Label> labels;//头顶徽章
    @SerializedName("medal_info")
    public MedalInfoModel medal_info;//勋章数量model

    public UserModel() {
    }

    /**
     * Convenience constructor for a minimal profile; every other field keeps its declared default,
     * for example gender 3 and relation "null".
     */
    public UserModel(int id, String nick, String portrait) {
        this.id = id;
        this.nick = nick;
        this.portrait = portrait;
    }

    /**
     * @see java.lang.Object#equals(Object)
     */
    @Override
    public boolean equals(Object o) {
        // Only id is compared, so two UserModel objects with the same id but a different nick or
        // portrait are equal; any other type, or null, is handed to BaseModel's equals.
        if (o instanceof UserModel)
            return id == ((UserModel) o).id;
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Returning id keeps hashCode consistent with equals: equal ids always give equal hashes.
        return id;
    }

    /**
     * @see Object#toString()
     */


    @Override
    public String toString() {
        // Prints only a subset of fields; introduction, like_tags, labels, good_id and several
        // others are left out.
        return "UserModel{" +
                "id=" + id +
                ", show_uid='" + show_uid + '\'' +
                ", nick='" + nick + '\'' +
                ", portrait='" + portrait + '\'' +
                ", gender=" + gender +
                ", location='" + location + '\'' +
                ", description='" + description + '\'' +
                ", third_platform='" + third_platform + '\'' +
                ", rank_veri=" + rank_veri +
                ", veri_info='" + veri_info + '\'' +
                ", level=" + level +
                ", relation='" + relation + '\'' +
                ", isFollowing=" + isFollowing +
                ", emotion='" + emotion + '\'' +
                ", inke_verify=" + inke_verify +
                ", hometown='" + hometown + '\'' +
                ", verified='" + verified + '\'' +
                ", profession='" + profession + '\'' +
                ", verified_reason='" + verified_reason + '\'' +
                ", birth='" + birth + '\'' +
                ", verify_type='" + verify_type + '\'' +
                ", verify_info='" + verify_info + '\'' +
                ", gmutex='" + gmutex + '\'' +
                ", ext=" + ext +
                ", liverank=" + liverank +
                ", privilege_info=" + privilege_info +
                ", hang_pic='" + hang_pic + '\'' +
                ", ptr='" + ptr + '\'' +
                ", medal_info='" + medal_info + '\'' +
                ", user_level='" + userRank + '\'' +
                '}';
    }

    /**
     * True only when all three hold: medal_info exists, its count is positive, and its medals
     * collection is not empty; a count of 3 with an empty list still yields false.
     */
    public boolean haveMedals() {
        return medal_info != null && medal_info.count > 0 && !CollectionUtils.isEmpty(medal_info.medals);
    }

    public static class VerifyInfo implements java.io.Serializable {
        public String type;//认证类型
        public String reason;//认证理由
        public String verified_prefix; //认证前缀
        public String expire_at_str; //显示的认证过期文本
        public int id;
        public boolean is_selected;//是否被用户选择
    }


    public static class Label implements java.io.Serializable {
        public int vary;
        public String text;
        public String text_color;
        public String bg_color;

        /**
         * Any vary outside 0 and 1 counts as a trend: vary 2 or 3 gives true, vary 0 gives false.
         */
        public boolean hasTrend() {
            return vary != 0 && vary != 1;
        }

        /**
         * Only vary 2 is growth, so vary 3 has a trend but is not growth.
         */
        public boolean isGrowth() {
            return vary == 2;
        }
    }

    /**
     * Extra authentication data; its album lookups search only portrait_album, never
     * new_portrait_album.
     */
    public static class UserAuthExtra extends BaseModel implements java.io.Serializable {
        public boolean show;
        public List<PortraitAlbum> portrait_album;
        public String desc_extra;
        public String nick_extra;
        public String tips;


        /**
         * Returns the img of the first album whose type equals type2, or null when the list is
         * null or nothing matches; each album's type must be non-null because equals is called on
         * it.
         */
        public String getAlbumImgByType(String type2) {
            if (portrait_album != null) {
                for (PortraitAlbum album : portrait_album) {
                    if (album.type.equals(type2)) {
                        return album.img;
                    }
                }
            }
            return null;
        }

        /**
         * Same linear search as getAlbumImgByType, but returns the whole album so callers can also
         * read its tips and status.
         */
        public PortraitAlbum getAlbumByType(String type2) {
            if (portrait_album != null) {
                for (PortraitAlbum album : portrait_album) {
                    if (album.type.equals(type2)) {
                        return album;
                    }
                }
            }
            return null;
        }

        public static class PortraitAlbum extends BaseModel {

            public String type;
            public String img;
            public String tips;
            public int status;


        }

        public List<PortraitAlbum> new_portrait_album;

    }

}
