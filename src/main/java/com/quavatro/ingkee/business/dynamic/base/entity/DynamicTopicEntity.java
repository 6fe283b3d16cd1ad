/*
 * Topic page header data: title, description, background image, count, id, and a button's text and
 * target link.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class DynamicTopicEntity implements ProguardKeep {
    public String title;
    public String desc;
    public String bg_image;
    public long num;
    public int topic_id;
    public String link_text;//按钮文本
    public String link;//按钮跳转链接

}
