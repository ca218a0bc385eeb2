/*
 * Wraps two key stores: the platform "AndroidKeyStore", which generates and holds AES keys for
 * encryption and decryption, and a key store of the default type that is saved to a file in the
 * app's files directory. Both stores are loaded when the object is constructed. Keys in the
 * default store are generated in software, and the whole store is rewritten to its file each time
 * a key is added. Keys are looked up by alias in either store, and only the Android store supports
 * deletion.
 */
package com.valvara.internal.libsecurity

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.valvara.internal.util.BuildWrapper
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.KeyStore
import java.security.UnrecoverableKeyException
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

class KeyStoreWrapper(
    context: Context,
    defaultKeyStoreName: String,
    val buildWrapper: BuildWrapper,
) {
  companion object {
    const val ANDROID_KEY_STORE_NAME = "AndroidKeyStore"
  }

  private val keyStore: KeyStore = createAndroidKeyStore()
  private val defaultKeyStoreFile = File(context.filesDir, defaultKeyStoreName)
  /**
   * This must stay after defaultKeyStoreFile, because createDefaultKeyStore reads that file and
   * property initializers run in declaration order.
   */
  private val defaultKeyStore: KeyStore = createDefaultKeyStore()

  fun getAndroidKeyStoreSymmetricKey(alias: String): SecretKey? {
    // KeyStore.getKey returns null for an unknown alias. A non-secret entry under the alias would
    // throw ClassCastException, because this is a plain cast.
    return keyStore.getKey(alias, null) as SecretKey?
  }

  fun getDefaultKeyStoreSymmetricKey(alias: String, keyPassword: String): SecretKey? {
    return try {
      // A wrong password is caught below, and a non-secret entry gives null through the safe cast,
      // so both end as null.
      defaultKeyStore.getKey(alias, keyPassword.toCharArray()) as? SecretKey
    } catch (e: UnrecoverableKeyException) {
      null
    }
  }

  fun removeAndroidKeyStoreKey(alias: String) {
    keyStore.deleteEntry(alias)
  }

  private fun createAndroidKeyStore(): KeyStore {
    return KeyStore.getInstance(ANDROID_KEY_STORE_NAME).also { it.load(null) }
  }

  fun createDefaultKeyStoreSymmetricKey(alias: String) {
    // The entry has no protection parameter, and the store is then saved in full, replacing the
    // file's previous contents.
    defaultKeyStore.setEntry(
        alias, KeyStore.SecretKeyEntry(generateDefaultSymmetricKey()), null)
    // The default key store file is written with an empty password
    defaultKeyStore.store(defaultKeyStoreFile.outputStream(), charArrayOf())
  }

  private fun generateDefaultSymmetricKey(): SecretKey {
    return KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES).generateKey()
  }

  fun createAndroidKeyStoreSymmetricKey(
      alias: String,
      userAuthenticationRequired: Boolean = false,
      invalidatedByBiometricEnrollment: Boolean = true,
      userAuthenticationValidityDurationSeconds: Int = -1,
      userAuthenticationValidWhileOnBody: Boolean = true,
  ): SecretKey {
    val keyGenerator =
        KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE_NAME)
    val keyGenParameterSpecBuilder =
        KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
        )
    keyGenParameterSpecBuilder
        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
        .setUserAuthenticationRequired(userAuthenticationRequired)
        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
        .setUserAuthenticationValidityDurationSeconds(userAuthenticationValidityDurationSeconds)
    // The biometric enrollment and on-body options are applied only on N and later; on older
    // builds those arguments have no effect.
    if (buildWrapper.isAtLeastN()) {
      keyGenParameterSpecBuilder
          .setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment)
      keyGenParameterSpecBuilder.setUserAuthenticationValidWhileOnBody(userAuthenticationValidWhileOnBody)
    }
    val keyGenParameterSpec = keyGenParameterSpecBuilder.build()
    keyGenerator.init(keyGenParameterSpec)
    return keyGenerator.generateKey()
  }

  private fun createDefaultKeyStore(): KeyStore {
    return KeyStore.getInstance(KeyStore.getDefaultType()).apply {
      if (!defaultKeyStoreFile.exists()) {
        load(null)
      } else {
        // When no file exists, an empty store is created, and the file first appears on the first
        // createDefaultKeyStoreSymmetricKey call.
        load(defaultKeyStoreFile.inputStream(), null)
      }
    }
  }
}
