/*
 * Registers three Koin singletons; FreeAgentSecurity also receives another dependency that the
 * container resolves.
 */
package com.valvara.internal.libsecurity

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

object KoinModuleSecurity {
  val securityModule = module {
    single { FreeAgentSecurity(androidContext(), get()) }
    single { BiometricChecker.getInstance(androidContext()) }
    single { EncryptionManager() }
  }
}
