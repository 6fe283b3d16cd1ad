package com.wellara.conn.send;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * 收发的消息均为 json 对象，MessageSender 通过 MessageIdHandler 来匹配请求和响应对应的消息
 */
public interface MessageIdHandler {
    /**
     * 发送请求前调用，用于为该消息设置 id
     * @param message 要发送的请求
     * @param id 待设置的 id
     */
    void assignId(@NonNull OutgoingMessage message, @NonNull String id);

    /**
     * 匹配收到的消息是不是 message 的响应
     * @param message 发送出去的请求
     * @param json 服务端的消息
     */
    boolean matches(OutgoingMessage message, JSONObject json);
}
