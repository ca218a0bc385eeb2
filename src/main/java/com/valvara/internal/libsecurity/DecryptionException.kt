package com.valvara.internal.libsecurity

/**
 * Thrown when stored data can't be decrypted, for example after its key was removed.
 */
class DecryptionException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
