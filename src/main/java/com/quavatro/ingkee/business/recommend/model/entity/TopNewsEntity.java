/*
 * A serializable top-news entity that declares no fields of its own.
 */
package com.quavatro.ingkee.business.recommend.model.entity;

import java.io.Serializable;

/**
 * 首页热点新闻（服务端字段，客户端未读取其内容）。
 */
public class TopNewsEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
