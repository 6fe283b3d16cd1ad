/*
 * A serializable template entity that declares no fields of its own.
 */
package com.quavatro.ingkee.increase.dynamic.entity;

import java.io.Serializable;

/**
 * 动态内容模板（服务端字段，客户端未读取其内容）。
 */
public class DynamicTemplateEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
