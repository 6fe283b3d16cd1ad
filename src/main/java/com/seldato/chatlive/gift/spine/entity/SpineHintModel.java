/*
 * Data for a gift hint: a show flag, the sending user and the hint text.
 */
package com.seldato.chatlive.gift.spine.entity;

import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.mechanism.http.BaseModel;
import com.meituan.robust.ChangeQuickRedirect;

public class SpineHintModel extends BaseModel {
    /**
     * This is the isShow value that means show; isShow starts at 0 instead.
     */
    public static final int SHOW_HINT = 1;

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 是否显示，默认否
     */
    public int isShow = 0;

    /**
     * 送礼用户model
     */
    public UserModel senderUser;

    /**
     * 提示文案
     */
    public String hintContent;

}
