/*
 * Mutable holder for one rich-text run and its typed RichTextItem.
 */
package com.seldato.chatlive.base.entity;

import com.seldato.chatlive.base.richtext.RichTextItem;

public class RichTextHolder<T extends RichTextItem> {
    public boolean bold;
    public String text;
    public String clickSchema;
    public T item;
}
