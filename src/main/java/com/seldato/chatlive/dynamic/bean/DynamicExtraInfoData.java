/*
 * Serializable counters and per-viewer flags for a post, with helpers that turn the int flags into
 * booleans.
 */
package com.seldato.chatlive.dynamic.bean;

import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;
import java.util.List;

public class DynamicExtraInfoData implements ProguardKeep, Serializable {
    public int comment_num;
    public int praise_num;
    public int view_num;
    public int has_comment;
    public int has_praise;
    public int has_view;
    public List<UserInfoDetailEntity> praise_list;
    public int praise_next_id;
    public boolean button_hide;
    public boolean click;
    public int like_num;
    /**
     * Returns true only when has_praise is exactly 1, so 0, 2 or any other value gives false.
     */
    public boolean isHasPraise() {
        return has_praise == 1;
    }


    /**
     * Applies the same exactly-1 rule to has_view.
     */
    public boolean isLookedPrivatePhoto() {
        return has_view == 1;
    }
}
