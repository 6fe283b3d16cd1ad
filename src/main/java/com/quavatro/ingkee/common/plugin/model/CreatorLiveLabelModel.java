/*
 * A serializable creator-label entity that declares no fields of its own.
 */
package com.quavatro.ingkee.common.plugin.model;

import java.io.Serializable;

/**
 * 创建人等级能力（服务端字段，客户端未读取其内容）。
 */
public class CreatorLiveLabelModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
