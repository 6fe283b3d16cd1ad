package com.wellara.conn.core.handler.reliable;

import com.wellara.conn.core.Message2;
import com.wellara.conn.core.constants.Actions;
import com.wellara.conn.core.constants.FlagTypes;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;

/**
 * Outbound: an acknowledgement marks the push it acknowledges (same seq) as handled, so a
 * redelivery of that push is dropped by MessageSender.
 */
public class MessageHook extends ChannelOutboundHandlerAdapter {
    private final ChannelContext context;

    public MessageHook(ChannelContext context) {
        this.context = context;
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        if (msg instanceof Message2) {
            process((Message2) msg);
        }
        super.write(ctx, msg, promise);
    }

    public void process(Message2 msg) {
        if (FlagTypes.ACK.equals(msg.flag) && msg.seq != null) {
            context.remember(MessageSender.key(Actions.PUSH, msg.seq.value));
        }
    }
}
