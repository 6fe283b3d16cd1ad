/*
 * A serializable stream-result entity that declares no fields of its own.
 */
package com.quavatro.ingkee.business.room.sdkstream.entry;

import java.io.Serializable;

/**
 * 消息类 push 里的流地址结果（服务端字段，客户端未读取其内容）。
 */
public class SDKStreamResult implements Serializable {
    private static final long serialVersionUID = 1L;
}
