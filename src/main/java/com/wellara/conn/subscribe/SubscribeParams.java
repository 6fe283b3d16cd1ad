/*
 * Builds the binary body of a subscribe request for a live id. create() derives the topic from the
 * id, and encode() writes a two-byte action followed by domain, group, topic and live id, each as
 * a two-byte length and then its bytes.
 */
package com.wellara.conn.subscribe;

import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.util.ConnUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public final class SubscribeParams {
    /**
     * topic 取 liveId 的最后两位
     */
    public static SubscribeParams create(String liveId) {
        SubscribeParams params = new SubscribeParams();
        params.liveId = liveId;
        params.topic = "topic_" + lastTwo(liveId);
        return params;
    }

    private static String lastTwo(String liveId) {
        // liveId must be non-null. Ids of two characters or fewer are used whole, so "7" gives
        // topic_7, while "12345" gives topic_45.
        int len = liveId.length();
        if (len <= 2) {
            return liveId;
        }
        return liveId.substring(len - 2, len);
    }

    /**
     * domain and group are fixed, and only topic and liveId change per instance.
     */
    private String domain = "domain";
    private String group = "group";
    private String topic = "";
    private String liveId;


    static byte[] encode(UInt16 action, SubscribeParams params) {
        byte[] domainBytes = ConnUtils.toBytes(params.domain);
        UInt16 domainLength = UInt16.of(domainBytes.length);
        byte[] groupBytes = ConnUtils.toBytes(params.group);
        UInt16 groupLength = UInt16.of(groupBytes.length);
        byte[] topicBytes = ConnUtils.toBytes(params.topic);
        UInt16 topicLength = UInt16.of(topicBytes.length);
        byte[] userIdBytes = ConnUtils.toBytes(params.liveId);
        UInt16 userIdLength = UInt16.of(userIdBytes.length);

        // The capacity is the exact encoded size, so the backing array returned below holds only
        // the written data. For id "12345" it is 2 + (2+6) + (2+5) + (2+8) + (2+5) = 34 bytes.
        ByteBuf buff = Unpooled.buffer(2 + 2 + domainLength.toInt() + 2 + groupLength.toInt()
                + 2 + topicLength.toInt() + 2 + userIdLength.toInt());
        action.writeTo(buff);
        domainLength.writeTo(buff);
        buff.writeBytes(domainBytes);
        groupLength.writeTo(buff);
        buff.writeBytes(groupBytes);
        topicLength.writeTo(buff);
        buff.writeBytes(topicBytes);
        userIdLength.writeTo(buff);
        buff.writeBytes(userIdBytes);
        byte[] out = buff.array();
        buff.release();
        return out;
    }

    @Override
    public String toString() {
        return "SubscribeParams{" +
                "domain='" + domain + '\'' +
                ", group='" + group + '\'' +
                ", topic='" + topic + '\'' +
                ", liveid='" + liveId + '\'' +
                '}';
    }
}
