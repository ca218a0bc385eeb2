/*
 * Encrypts and decrypts strings with a master symmetric key, and builds and checks cipher objects
 * for biometric prompts. Context and build information come from Koin, and the key store wrapper
 * is built from them during construction, so both must be registered before an instance is made.
 * Each encrypt or decrypt call fetches the master key, creating it first if needed. The
 * fingerprint key must exist before prepareFingerprintCryptoObject is called; its cipher goes to a
 * biometric prompt and is checked afterwards by validateFingerprintAuthentication.
 */
package com.valvara.internal.libsecurity

import android.content.Context
import android.security.keystore.KeyPermanentlyInvalidatedException

import androidx.biometric.BiometricPrompt

import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.util.BuildWrapper

import java.security.InvalidKeyException

import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.SecretKey

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Manages operations like key storage, cipher operations and fingerprint authentication
 */
internal class EncryptionManager : KoinComponent, FreeAgentLogger {

    private val context: Context by inject()
    private val buildWrapper: BuildWrapper by inject()

    /**
     * Building this wrapper reads the injected properties, so any missing Koin definition fails
     * when the manager is created.
     */
    private val keyStoreWrapper = KeyStoreWrapper(context, DEFAULT_KEY_STORE_NAME, buildWrapper)

    /**
     * Returns the master symmetric key, creating it first if it does not exist yet.
     *
     * On Android 6.0 and above the key lives in the Android key store;
     * on older versions it is kept in the default key store instead.
     */
    private fun getSymmetricKey(): SecretKey? = if (keyStoreWrapper.buildWrapper.isAtLeastM()) {
        keyStoreWrapper.getAndroidKeyStoreSymmetricKey(MASTER_KEY).let { keys ->
            if (keys == null) {
                // The key is read back after creation instead of being taken from the create call.
                keyStoreWrapper.createAndroidKeyStoreSymmetricKey(MASTER_KEY)
                keyStoreWrapper.getAndroidKeyStoreSymmetricKey(MASTER_KEY)
            } else {
                keys
            }
        }
    } else {
        keyStoreWrapper.getDefaultKeyStoreSymmetricKey(MASTER_KEY, "").let { keys ->
            if (keys == null) {
                keyStoreWrapper.createDefaultKeyStoreSymmetricKey(MASTER_KEY)
                keyStoreWrapper.getDefaultKeyStoreSymmetricKey(MASTER_KEY, "")
            } else {
                keys
            }
        }
    }

    fun removeMasterKey() = keyStoreWrapper.removeAndroidKeyStoreKey(MASTER_KEY)

    /**
     * Decrypt must use the same transformation and master key as encrypt; changing either leaves
     * existing ciphertext unreadable.
     */
    fun encrypt(data: String): String =  CipherWrapper("AES/CBC/PKCS7Padding").encrypt(data, getSymmetricKey(), true)

    @Throws(DecryptionException::class)
    fun decrypt(data: String): String = CipherWrapper("AES/CBC/PKCS7Padding").decrypt(data, getSymmetricKey(), true)

    fun createFingerprintKey() {
        // Below Android 6.0 no fingerprint key is created, and this call does nothing.
        if (buildWrapper.isAtLeastM()) {
            keyStoreWrapper.createAndroidKeyStoreSymmetricKey(
                FINGERPRINT_KEY, true, true, userAuthenticationValidWhileOnBody = false
            )
        }
    }

    fun removeFingerprintKey() {
        if (buildWrapper.isAtLeastM()) {
            keyStoreWrapper.removeAndroidKeyStoreKey(FINGERPRINT_KEY)
        }
    }

    /**
     * Below Android 6.0 this returns null, so callers must handle a missing crypto object.
     */
    fun prepareFingerprintCryptoObject(): BiometricPrompt.CryptoObject? = if (buildWrapper.isAtLeastM()) {
        try {
            val key = keyStoreWrapper.getAndroidKeyStoreSymmetricKey(FINGERPRINT_KEY)
            val cipher = CipherWrapper("AES/CBC/PKCS7Padding").cipher.apply { init(Cipher.ENCRYPT_MODE, key) }
            BiometricPrompt.CryptoObject(cipher)
        } catch (t: Throwable) {
            error { t.message ?: "Error preparing fingerprint object" }
            // Key invalidation and key or block errors are logged and turned into null; any other
            // throwable is logged and then rethrown.
            when (t) {
                is KeyPermanentlyInvalidatedException, is IllegalBlockSizeException, is InvalidKeyException -> null
                else -> throw t
            }
        }
    } else {
        null
    }

    fun validateFingerprintAuthentication(cryptoObject: BiometricPrompt.CryptoObject): Boolean = try {
        // Finishing the cipher succeeds only once the prompt has unlocked the key; when the object
        // has no cipher, this call is skipped and true is returned.
        cryptoObject.cipher?.doFinal(KEY_VALIDATION_DATA)
        true
    } catch (t: Throwable) {
        when (t) {
            is KeyPermanentlyInvalidatedException, is IllegalBlockSizeException -> false
            else -> throw t
        }
    }

    companion object {
        const val FINGERPRINT_KEY = "FINGERPRINT_KEY"
        const val MASTER_KEY = "MASTER_KEY"
        const val DEFAULT_KEY_STORE_NAME = "default_keystore"

        val KEY_VALIDATION_DATA = byteArrayOf(0, 1, 0, 1)
    }
}
