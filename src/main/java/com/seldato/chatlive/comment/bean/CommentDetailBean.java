/*
 * One received comment with author details, star rating, label group, display type and time text.
 */
package com.seldato.chatlive.comment.bean;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class CommentDetailBean implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String comment;
    public String nick;
    public String portrait;
    public int star;
    public LabelInfo label;
    /**
     * The list row shows label chips when this is 1 and free text otherwise.
     */
    public int type;
    public int uid;
    public String time;
}
