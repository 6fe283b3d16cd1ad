package com.wellara.conn.core.crypto;

/**
 * Holds the server's RSA public key; the handshake seals the session key with it.
 */
public interface RsaManager {
    /**
     * @throws Exception when no key is available or encryption fails
     */
    byte[] encrypt(byte[] data) throws Exception;
}
