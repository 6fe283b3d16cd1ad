package com.wellara.conn.core.rsa;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.wellara.conn.core.crypto.RsaManager;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Reads the server public key (Base64 X.509) from the "connection" preferences, key
 * "rsa_public_key", on each use, and encrypts with RSA/ECB/PKCS1Padding. RefreshExecutor stores it
 * there from the connection config.
 */
public class InKeRsaManager implements RsaManager {
    public static final String PREFS = "connection";
    public static final String KEY = "rsa_public_key";

    private final Application application;

    public InKeRsaManager(Application application) {
        this.application = application;
    }

    @Override
    public byte[] encrypt(byte[] data) throws Exception {
        String encoded = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
        if (TextUtils.isEmpty(encoded)) {
            throw new IllegalStateException("no server public key");
        }
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(encoded, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
