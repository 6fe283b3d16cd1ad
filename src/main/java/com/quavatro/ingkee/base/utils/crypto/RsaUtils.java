/*
 * Parses a Base64 X.509 public key, then encrypts one block under it with RSA PKCS#1 v1.5.
 */
package com.quavatro.ingkee.base.utils.crypto;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** RSA with PKCS#1 padding under a public key given as Base64 X.509 (PEM body). */
public class RsaUtils {
    public static PublicKey getPublicKey(String base64Key) throws GeneralSecurityException {
        byte[] der = Base64.decode(base64Key, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    /**
     * The whole input goes through one doFinal, so it must fit one block: with a 2048-bit key, 256
     * minus 11 padding bytes, 245 bytes at most.
     */
    public static byte[] encrypt(byte[] data, PublicKey key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
