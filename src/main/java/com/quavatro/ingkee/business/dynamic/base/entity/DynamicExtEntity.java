/*
 * Extra attributes of a message: an official flag and the icon shown for official ones.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import java.io.Serializable;

public class DynamicExtEntity implements Serializable {
    public int official;            // 是否是官方消息 1 是 0 不是
    public String official_icon;    // 官方消息的图标
}
