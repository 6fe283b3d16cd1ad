package com.wellara.conn.core.strategy;

import com.wellara.conn.core.address.Address;

import javax.net.ssl.SSLException;

import io.netty.channel.Channel;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;

/**
 * TLS over TCP, checked against the system's trusted certificates.
 */
public class SecureConnectionStrategy extends ConnectionStrategy {
    @Override
    protected void prepare(Channel channel, Address address) {
        try {
            SslContext context = SslContextBuilder.forClient().build();
            channel.pipeline().addFirst("inke-ssl", context.newHandler(channel.alloc(), address.host, address.port));
        } catch (SSLException e) {
            channel.pipeline().fireExceptionCaught(e);
            channel.close();
        }
    }
}
