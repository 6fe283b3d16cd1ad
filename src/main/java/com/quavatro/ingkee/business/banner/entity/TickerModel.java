/*
 * A serializable banner ticker entity that declares no fields of its own.
 */
package com.quavatro.ingkee.business.banner.entity;

import java.io.Serializable;

/**
 * banner 滚动条目（服务端字段，客户端未读取其内容）。
 */
public class TickerModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
