/*
 * Turns strings into Base64 ciphertext and back with one Cipher built from the transformation
 * name. Each call re-initialises that shared cipher, so calls on one instance must not overlap.
 */
package com.valvara.internal.libsecurity

import android.util.Base64

import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

/**
 * Wraps a Cipher of the given transformation. Payloads are Base64 (NO_WRAP) strings; with useIv the
 * decoded payload is the IV followed by the ciphertext, the same layout LegacyCrypto reads.
 */
internal class CipherWrapper(transformation: String) {

    val cipher: Cipher = Cipher.getInstance(transformation)

    /**
     * The IV is the one the cipher generates on init, so each call gives a different payload.
     */
    fun encrypt(data: String, key: SecretKey?, useIv: Boolean): String {
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val encrypted = cipher.doFinal(data.toByteArray(Charsets.UTF_8))
        // For example, a 16-byte AES IV plus 32 bytes of ciphertext make a 48-byte payload, which
        // encodes to 64 Base64 characters.
        val payload = if (useIv) cipher.iv + encrypted else encrypted
        return Base64.encodeToString(payload, Base64.NO_WRAP)
    }

    @Throws(DecryptionException::class)
    fun decrypt(data: String, key: SecretKey?, useIv: Boolean): String = try {
        val payload = Base64.decode(data, Base64.NO_WRAP)
        if (useIv) {
            val blockSize = cipher.blockSize
            // The first blockSize bytes are read as the IV and the rest as ciphertext; a payload
            // shorter than one block throws and is rethrown as DecryptionException.
            cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(payload, 0, blockSize))
            String(cipher.doFinal(payload, blockSize, payload.size - blockSize), Charsets.UTF_8)
        } else {
            cipher.init(Cipher.DECRYPT_MODE, key)
            String(cipher.doFinal(payload), Charsets.UTF_8)
        }
    } catch (e: Exception) {
        throw DecryptionException(e.message, e)
    }
}
