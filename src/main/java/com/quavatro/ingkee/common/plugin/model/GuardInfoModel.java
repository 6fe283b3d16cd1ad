/*
 * A serializable guard-info entity that declares no fields of its own.
 */
package com.quavatro.ingkee.common.plugin.model;

import java.io.Serializable;

/**
 * 守护信息（服务端字段，客户端未读取其内容）。
 */
public class GuardInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
