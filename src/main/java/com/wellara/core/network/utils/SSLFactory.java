/*
 * Builds the shared TLS SSLContext once, at class load; null key managers, trust managers and
 * random source make init fall back to the platform defaults.
 */
package com.wellara.core.network.utils;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

/**
 * The TLS context of IKNetworkManager's client: the platform's trusted certificates.
 */
public class SSLFactory {
    public static final SSLContext sslContext = create();

    private static SSLContext create() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, null);
            return context;
        } catch (GeneralSecurityException e) {
            // A provider without TLS fails class initialisation with this unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
