/*
 * RichTextItem backed by fixed fields; the no-argument constructor keeps the defaults of empty
 * text, black #000000 and not bold.
 */
package com.seldato.chatlive.base.entity;

import com.seldato.chatlive.base.richtext.RichTextItem;

public class TextItem implements RichTextItem {

    private String content = "";    //文字字段
    private String colorStr = "#000000";   //字体颜色字段
    private boolean bold;    // 是否加粗

    /**
     * Stores the arguments as given and replaces the defaults, so a null passed here is returned
     * as null.
     */
    public TextItem(String content, String colorStr, boolean bold) {
        this.content = content;
        this.colorStr = colorStr;
        this.bold = bold;
    }

    public TextItem() {

    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getColorStr() {
        return colorStr;
    }

    @Override
    public boolean isBold() {
        return bold;
    }
}
