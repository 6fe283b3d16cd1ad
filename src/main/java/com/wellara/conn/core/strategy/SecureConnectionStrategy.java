/*
 * Adds a TLS handler at the front of each new channel's pipeline before its connect completes,
 * with hostname checking switched on in the SSL engine.
 */
package com.wellara.conn.core.strategy;

import com.wellara.conn.core.address.Address;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLParameters;

import io.netty.channel.Channel;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.SslHandler;

/**
 * TLS over TCP, checked against the system's trusted certificates.
 */
public class SecureConnectionStrategy extends ConnectionStrategy {
    @Override
    protected void prepare(Channel channel, Address address) {
        try {
            SslContext context = SslContextBuilder.forClient().build();
            SslHandler handler = context.newHandler(channel.alloc(), address.host, address.port);
            SSLEngine engine = handler.engine();
            SSLParameters params = engine.getSSLParameters();
            // HTTPS endpoint identification makes the TLS handshake reject a certificate whose
            // names do not match address.host.
            params.setEndpointIdentificationAlgorithm("HTTPS");
            engine.setSSLParameters(params);
            channel.pipeline().addFirst("inke-ssl", handler);
        } catch (SSLException e) {
            // If the SSL context cannot be built, the error is raised on the pipeline and the
            // channel is closed, not left connecting without TLS.
            channel.pipeline().fireExceptionCaught(e);
            channel.close();
        }
    }
}
