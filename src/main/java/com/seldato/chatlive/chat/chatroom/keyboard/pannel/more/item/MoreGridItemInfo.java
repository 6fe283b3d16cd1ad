/*
 * Serializable record describing one "more" grid entry, with public fields that MoreItemFactory
 * fills and MoreGridHolder reads. The ITEM_TYPE constants give the id values, and MoreItemFactory
 * uses 0, 2, 3, 4 and 5.
 */
package com.seldato.chatlive.chat.chatroom.keyboard.pannel.more.item;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class MoreGridItemInfo implements Serializable {
    public static final int ITEM_TYPE_COMMON_WORDS = 15;
    public static final int ITEM_TYPE_FIRE_PHOTO = 14;
    public static final int ITEM_TYPE_MSG = 13;
    public static final int ITEM_TYPE_LOCATION = 12;
    public static final int ITEM_TYPE_GET_GIFT = 11;
    public static final int ITEM_TYPE_REWAND = 9;
    public static final int ITEM_TYPE_GET_GUARD = 10;
    public static final int ITEM_TYPE_GUARD = 8;
    public static final int ITEM_TYPE_MORE_OPTAION = 16;
    public static final int ITEM_TYPE_PRIVATE_PHOTO = 7;
    public static final int ITEM_TYPE_CONTACT = 6;
    public static final int ITEM_TYPE_GIFT = 5;
    public static final int ITEM_TYPE_VIDEO_CALL = 4;
    public static final int ITEM_TYPE_TURE_WORD = 3;
    public static final int ITEM_TYPE_VOICE_CALL = 2;
    public static final int ITEM_TYPE_CAMERA = 1;
    public static final int ITEM_TYPE_PHOTO = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    public String content;
    /**
     * A non-empty desc shows the price arrow and the price text in the cell.
     */
    public String desc;
    /**
     * Carried in the Bounds event on a tap. The adapter does not use it for item ids, which are
     * positions.
     */
    public int id;
    /**
     * When non-empty, takes precedence over resId for the icon.
     */
    public String imgUrl;
    /**
     * Used for the icon only when it is positive and imgUrl is empty.
     */
    public int resId;
    public boolean show;
    public String text;
}
