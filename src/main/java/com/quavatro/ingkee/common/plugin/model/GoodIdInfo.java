/*
 * A serializable ID-info entity that declares no fields of its own.
 */
package com.quavatro.ingkee.common.plugin.model;

import java.io.Serializable;

/**
 * 靓号信息（服务端字段，客户端未读取其内容）。
 */
public class GoodIdInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
