package com.wellara.conn.core.handler.reliable;

import com.wellara.conn.core.Message2;
import com.wellara.conn.core.constants.Actions;
import com.wellara.conn.core.uint.UInt16;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * Inbound: drops a packet whose cmd and seq were already seen (heartbeats excepted).
 */
public class MessageSender extends ChannelInboundHandlerAdapter {
    private final ChannelContext context;

    public MessageSender(ChannelContext context) {
        this.context = context;
    }

    static String key(UInt16 cmd, long seq) {
        return (cmd == null ? 0 : cmd.toInt()) + ":" + seq;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        if (msg instanceof Message2 && intercept((Message2) msg)) {
            return;
        }
        ctx.fireChannelRead(msg);
    }

    /**
     * @return true for a repeat, which must not be handled again
     */
    public boolean intercept(Message2 msg) {
        if (msg.seq == null || Actions.HEARTBEAT.equals(msg.cmd)) {
            return false;
        }
        return !context.remember(key(msg.cmd, msg.seq.value));
    }
}
