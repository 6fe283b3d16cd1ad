/*
 * Adds a handshake, then a login, to the base connection, along with encryption and deduplication
 * handlers. When the channel becomes active it starts the handshake. A successful HandshakeResult
 * user event starts login through stateHandler, and a successful LoginResult is only logged.
 * Inbound packets go through body decoding, decryption by the handshake handler and MessageSender.
 * Outbound, encryption runs before MessageHook, since Netty passes writes from tail to head.
 */
package com.wellara.conn.connection;

import com.wellara.conn.core.codec.BodyDecodeHandler;
import com.wellara.conn.core.codec.DecryptHandler;
import com.wellara.conn.core.codec.EncryptHandler;
import com.wellara.conn.core.constants.Actions;
import com.wellara.conn.core.constants.ConnDefaults;
import com.wellara.conn.core.handler.handshake.HandshakeHandler;
import com.wellara.conn.core.handler.handshake.HandshakeResult;
import com.wellara.conn.core.handler.login.LoginResult;
import com.wellara.conn.core.handler.reliable.MessageHook;
import com.wellara.conn.core.handler.reliable.MessageSender;
import com.wellara.conn.core.util.ConnLog;
import com.wellara.conn.core.uint.UInt64;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;

public class HandshakeConnection extends BaseConnection {

    /**
     * One instance per connection: it is registered as a listener and lends its encrypt and
     * decrypt methods to every new pipeline, so its state carries across reconnects.
     */
    private final HandshakeHandler handshakeHandler = new HandshakeHandler(this, Actions.HANDSHAKE);

    public HandshakeConnection(UInt64 user) {
        super(user, ConnDefaults.CLIENT_VERSION);

        addListener(handshakeHandler);
        addListener(stateHandler);
    }

    @Override
    protected void onChannelActive(ChannelHandlerContext ctx) {
        // super runs first, so every listener, the handshake handler included, hears of the active
        // channel before the handshake is started.
        super.onChannelActive(ctx);
        ConnLog.info("HandshakeConnection" ,"1. channelActive, start handshake");
        handshakeHandler.startHandshake();
    }

    @Override
    protected void onUserEvent(Object evt) {
        // super runs first, so all listeners receive the event before login is started in reaction
        // to it.
        super.onUserEvent(evt);
        boolean isHandshakeSuccess = evt instanceof HandshakeResult && ((HandshakeResult) evt).success;
        if (isHandshakeSuccess) {
            ConnLog.info("HandshakeConnection" ,"2. handshake success, start login");
            stateHandler.startLogin();
            return;
        }

        boolean isLoginSuccess = evt instanceof LoginResult && ((LoginResult) evt).success;
        if (isLoginSuccess) {
            ConnLog.info("HandshakeConnection" ,"3. login success, prepared for business msg. Oh Ye!");
        }
    }

    @Override
    protected void addInboundHandlers(ChannelPipeline pipeline) {
        super.addInboundHandlers(pipeline);

        pipeline.addLast("inke-decode-body", new BodyDecodeHandler(this));
        pipeline.addLast("inke-decrypt", new DecryptHandler(this, handshakeHandler::decrypt));
        // Added last among the inbound handlers, so it sees packets only after body decoding and
        // decryption, just before the state watcher.
        pipeline.addLast("unique-msg", new MessageSender(getDedupCache()));
    }

    @Override
    protected void addOutboundHandlers(ChannelPipeline pipeline) {
        super.addOutboundHandlers(pipeline);

        pipeline.addLast("reliable-support", new MessageHook(getDedupCache()));
        // Added after reliable-support, so on the tail-to-head write path encryption runs first,
        // then MessageHook, then the base encoder.
        pipeline.addLast("inke-encrypt", new EncryptHandler(this, handshakeHandler::encrypt));
    }
}
