package com.valvara.internal.featurebanking.integration

/**
 * Extends Throwable, not Exception, so catch (e: Exception) does not catch it.
 */
class OpenBankingException : Throwable() // Generic exception class for OB exceptions
