package com.quavatro.ingkee.base.utils.crypto;

import java.security.GeneralSecurityException;
import java.security.PublicKey;

/** Same operations as {@link RsaUtils}, under the names some callers use. */
public class CipherUtils {
    public static PublicKey loadKey(String base64Key) throws GeneralSecurityException {
        return RsaUtils.getPublicKey(base64Key);
    }

    public static byte[] encrypt(byte[] data, PublicKey key) throws GeneralSecurityException {
        return RsaUtils.encrypt(data, key);
    }
}
