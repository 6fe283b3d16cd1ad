/*
 * Serializable model with the same two fields as ContentConfig, the text in content and its list
 * of styled SpecialContentInfo segments, declared in the opposite order.
 */
package com.seldato.chatlive.base.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentConfigInfo implements ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String content;    //内容字段
    public ArrayList<SpecialContentInfo> special_info;
}
