package com.wellara.conn.send;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * 发送结果回调
 */
public interface SendCallback {
    /**
     * 收到了对方对本端消息的响应（由 {@link MessageIdHandler} 匹配），
     * 但 json 中的状态码不一定表示服务端处理成功。
     */
    void onSuccess(JSONObject json);

    /**
     * 发送<b>失败</b>
     * @param errorCode -1 无连接，-2 发送失败，-3 超时
     * @param throwable 失败原因，可能为空
     */
    void onFailure(int errorCode, @Nullable Throwable throwable);

    /**
     * Builder default, so senders can always call the callback without null checks; results are
     * silently dropped.
     */
    SendCallback EMPTY = new SendCallback() {
        @Override
        public void onSuccess(JSONObject json) {
        }

        @Override
        public void onFailure(int errorCode, @Nullable Throwable throwable) {
        }
    };
}
