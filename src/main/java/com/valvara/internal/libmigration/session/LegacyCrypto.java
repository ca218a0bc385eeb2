/*
 * Decrypts a Base64 payload with AES in CBC mode, using the symmetric key that LegacyKeyStore
 * unwraps from shared preferences with its RSA key pair. The decoded bytes are split into an IV of
 * one cipher block followed by the ciphertext. Any exception along the way is reported to
 * Crashlytics and turned into a null result.
 */
package com.valvara.internal.libmigration.session;

import android.content.Context;
import android.util.Base64;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.ByteArrayInputStream;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class LegacyCrypto {

    private static final String ENCODING = "UTF-8";
    private static final int BASE_64_MODE = 2;

    public String decrypt(String payload, Context context) {
        try {
            SecretKey secret = getFAKeyStoreInstance(context).getKey();
            Cipher cipher = getCipherInstance();

            byte[] encrypted = Base64.decode(payload, BASE_64_MODE);
            ByteArrayInputStream bios = new ByteArrayInputStream(encrypted);

            // AES uses 16-byte blocks, so a 48-byte decoded payload yields a 16-byte IV and 32
            // bytes of ciphertext; a payload under 16 bytes makes the ciphertext length negative
            // and ends in the catch below.
            byte[] iv = new byte[cipher.getBlockSize()];
            bios.read(iv, 0, cipher.getBlockSize());

            byte[] cipheredBytes = new byte[encrypted.length - cipher.getBlockSize()];
            bios.read(cipheredBytes, 0, cipheredBytes.length);
            cipher.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(iv));

            byte[] decrypted = cipher.doFinal(cipheredBytes);
            return new String(decrypted, ENCODING);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    /**
     * Builds a new LegacyKeyStore on every call, which reads the wrapped key from preferences
     * again each time.
     */
    private LegacyKeyStore getFAKeyStoreInstance(Context context) {
        return new LegacyKeyStore(context);
    }

    private Cipher getCipherInstance() throws NoSuchPaddingException, NoSuchAlgorithmException {
        return Cipher.getInstance("AES/CBC/PKCS5Padding");
    }

}
