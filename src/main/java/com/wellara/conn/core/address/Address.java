/*
 * Immutable host and port of one server; toString joins them with a colon, so host h and port 443
 * print as h:443.
 */
package com.wellara.conn.core.address;

/**
 * A long-connection server, written as "host:port".
 */
public final class Address {
    public final String host;
    public final int port;

    public Address(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
