/*
 * Serializable rich-text segment that exposes title, color and url through RichTextItem; textSize
 * is not part of that interface and is read only through getTextSize.
 */
package com.seldato.chatlive.base.entity;

import com.seldato.chatlive.base.richtext.RichTextItem;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class SpecialContentInfo implements RichTextItem, ProguardKeep, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean is_bold;    // 是否加粗
    public String title;   //文字字段
    /**
     * Starts as an empty string, so getClickSchema matches the interface default when nothing
     * assigns a link.
     */
    public String url = "";      //跳转链接
    public String color;   //字体颜色字段
    public int textSize;  //字体大小

    @Override
    public String getContent() {
        return title;
    }

    @Override
    public String getColorStr() {
        return color;
    }

    @Override
    public String getClickSchema() {
        return url;
    }

    @Override
    public boolean isBold() {
        return is_bold;
    }

    public int getTextSize() {
        return textSize;
    }
}
