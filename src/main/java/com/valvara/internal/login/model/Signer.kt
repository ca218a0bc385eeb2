package com.valvara.internal.login.model

import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.text.Charsets

class Signer {
    var value: String? = null

    /**
     * Sign params using HMAC SHA256 encoder
     * @param params - The params to sign
     * @param key - The signing key
     * @return The signature as a hex encoded string, or null if signing failed
     */
    fun sign(params: String, key: String): String? {
        var signed: String? = null
        try {
            signed = encode(params, key)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return signed
    }

    /**
     * Encode the data using an HMAC SHA256 signer
     *
     * @param data the data string to sign
     * @param key  the signing key
     * @return the signature encoded as a hex string
     * @throws NoSuchAlgorithmException
     */
    @Throws(NoSuchAlgorithmException::class, InvalidKeyException::class)
    private fun encode(data: String, key: String): String {

        val algorithm = "HmacSHA256"
        val mac = Mac.getInstance(algorithm)
        // The key is encoded as US-ASCII, so characters outside ASCII do not keep their own bytes,
        // while the data below is UTF-8.
        mac.init(SecretKeySpec(key.toByteArray(StandardCharsets.US_ASCII), algorithm))

        val rawHmac = mac.doFinal(data.toByteArray(Charsets.UTF_8))
        // HmacSHA256 yields 32 bytes, so the result is 64 lowercase hex characters.
        return bytesToHex(rawHmac)

    }

    /**
     * Convert a byte array to a hex encode string
     *
     * @param bytes - the byte array to convert
     * @return the hex encode string
     */
    private fun bytesToHex(bytes: ByteArray): String {
        val builder = StringBuilder("")
        for (b in bytes) {
            builder.append(byteToHex(b))
        }
        return builder.toString()
    }

    /**
     * Convert a byte to its string representation in hexadecimal
     *
     * @param value - The byte value to be converted
     * @return The byte value represented as an string in hexadecimal
     */
    private fun byteToHex(value: Byte): String {
        // toInt() sign-extends, so the mask drops the extra high bits; for byte -1 (0xFF) both
        // halves are 15, giving "ff".
        val bLeft = value.toInt().ushr(4) and 15
        val bRight = value.toInt() and 15

        return "" + HEX_CHARACTERS[bLeft] + HEX_CHARACTERS[bRight]
    }

    companion object {
        private val HEX_CHARACTERS = "0123456789abcdef"
    }
}
