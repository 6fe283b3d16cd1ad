/*
 * Serializable content model that pairs a plain text string with a list of SpecialContentInfo
 * segments carrying bold, color, size and link for parts of it.
 */
package com.seldato.chatlive.base.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentConfig implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ArrayList<SpecialContentInfo> special_info;
    public String content;    //内容字段
}
