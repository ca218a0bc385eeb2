package com.valvara.internal.libmigration.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.security.auth.x500.X500Principal;

/**
 * Provides our implementations for retrieving and storing public- and symmetric- keys.
 */
public class LegacyKeyStore {

  /**
   * NO_WRAP keeps the stored string on one line. Decoding must use the same flag.
   */
  private int BASE_64_MODE = Base64.NO_WRAP;
  private String RSA_ALGORITHM = "RSA/ECB/PKCS1Padding";
  private String ANDROID_KEY_STORE = "AndroidKeyStore";
  /**
   * Alias of the RSA pair in AndroidKeyStore. It is also used as the certificate subject CN.
   */
  private String KEY_ALIAS = "com.valvara.keys.wrap";
  private String PREFERENCES_NAME = "com.valvara.prefs";

  protected Context context;

  public LegacyKeyStore(Context context) {
    this.context = context;
  }

  /** Generates a new AES secret key and stores it wrapped by our wrapper keypair. */
  public SecretKey generateKey() throws NoSuchAlgorithmException, IOException,
          CertificateException, InvalidKeyException, UnrecoverableEntryException,
          InvalidAlgorithmParameterException, NoSuchPaddingException,
          NoSuchProviderException, BadPaddingException, KeyStoreException,
          IllegalBlockSizeException {
    // Each call makes a new key and overwrites "cryptoKey". After that, getKey can no longer
    // return the previous key, so data encrypted under it cannot be decrypted.
    KeyGenerator keyGen = KeyGenerator.getInstance("AES");
    SecretKey key = keyGen.generateKey();

    storeKey(key);
    return key;
  }


  /**
   * Retrieves our secret key if exists, or returns null.
   */
  public SecretKey getKey() throws CertificateException,
          NoSuchAlgorithmException, KeyStoreException, UnrecoverableEntryException,
          NoSuchProviderException, InvalidAlgorithmParameterException, IOException,
          NoSuchPaddingException, InvalidKeyException {

    // Get our private key from the android keystore.
    PrivateKey privateKey = getWrapperEntry().getPrivateKey();
    // getWrapperEntry runs before the preferences check, so the RSA pair is created even when this
    // call then returns null.
    Cipher cipher = getCipherInstance();
    cipher.init(Cipher.UNWRAP_MODE, privateKey);

    // From our stored preferences, retrieve our wrapped up symmetric key.
    SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    String cryptoKeyString = sp.getString("cryptoKey", null);
    // null means no key was ever stored, and callers must handle it.
    if (cryptoKeyString == null) {
      return null;
    }

    byte[] wrappedKey = Base64.decode(cryptoKeyString, BASE_64_MODE);
    // Unwrap our symmetric key with the private key from the android keystore.
    return (SecretKey) cipher.unwrap(wrappedKey, RSA_ALGORITHM, Cipher.SECRET_KEY);
  }


  /**
   * Stores the symmetric key wrapped with the public key of our wrapper keypair.
   */
  public void storeKey(SecretKey key) throws CertificateException,
          NoSuchAlgorithmException, KeyStoreException, UnrecoverableEntryException,
          NoSuchProviderException, InvalidAlgorithmParameterException, IOException,
          NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException {

    // Get the public key from our wrapper keypair.
    PublicKey publicKey = getWrapperEntry().getCertificate().getPublicKey();
    Cipher cipher = getCipherInstance();

    // Wrap the symmetric key with the public key, and convert to Base64.
    cipher.init(Cipher.WRAP_MODE, publicKey);
    byte[] encryptedKey = cipher.wrap(key);
    String keyString = Base64.encodeToString(encryptedKey, BASE_64_MODE);

    // Stash that wrapped key in preferences.
    SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.putString("cryptoKey", keyString);
    // commit writes synchronously, so the wrapped key is persisted before generateKey returns it.
    editor.commit();
  }


  /** Attempts to retrieve our wrapper KeyPair. Generates if necessary. */
  private KeyStore.PrivateKeyEntry getWrapperEntry() throws CertificateException,
          NoSuchAlgorithmException, KeyStoreException, IOException,
          NoSuchProviderException, InvalidAlgorithmParameterException,
          UnrecoverableEntryException {
    KeyStore keyStore = getKeyStoreInstance();

    // Creating the pair on first use lets getKey and storeKey both work on a fresh install.
    if (!keyStore.containsAlias(KEY_ALIAS)) {
      generateWrapperKey();
    }
    // The cast assumes the alias holds a private key entry. No protection parameter is passed.
    return (KeyStore.PrivateKeyEntry) keyStore.getEntry(KEY_ALIAS, null);
  }


  /** Generates our wrapper keypair in the android keystore. */
  private void generateWrapperKey() throws
          NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
    Calendar startDate = Calendar.getInstance();
    Calendar endDate = Calendar.getInstance();
    // The self-signed certificate runs 30 years from now. KeyPairGeneratorSpec needs both dates, a
    // subject and a serial number set before build.
    endDate.add(Calendar.YEAR, 30);

    KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
    .setAlias(KEY_ALIAS)
    .setStartDate(startDate.getTime())
    .setEndDate(endDate.getTime())
    .setSubject(new X500Principal("CN=" + KEY_ALIAS))
    .setSerialNumber(BigInteger.TEN)
    .build();

    // Naming the AndroidKeyStore provider creates the pair inside that store, where
    // getKeyStoreInstance later finds it under KEY_ALIAS.
    KeyPairGenerator kpGenerator = KeyPairGenerator.getInstance("RSA", ANDROID_KEY_STORE);
    kpGenerator.initialize(spec);
    kpGenerator.generateKeyPair();
  }


  /** Convenience method for getting the loaded android KeyStore. */
  private KeyStore getKeyStoreInstance() throws
          KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException {
    KeyStore ks = KeyStore.getInstance(ANDROID_KEY_STORE);
    // AndroidKeyStore must be loaded before any lookup. It reads no stream, hence null.
    ks.load(null);
    return ks;
  }


  /** Convenience method for getting the Cipher implementation used. */
  private Cipher getCipherInstance() throws NoSuchPaddingException, NoSuchAlgorithmException {
    return Cipher.getInstance(RSA_ALGORITHM);
  }


}
