/*
 * Reports whether a session exists by resolving SessionRepositoryProxy from Koin on each read;
 * true exactly when its session is non-null.
 */
package com.valvara.internal.app

import com.valvara.internal.libnetwork.data.repoproxy.SessionRepositoryProxy
import com.valvara.internal.libsecurity.FreeAgentSecurity
import org.koin.core.KoinComponent
import org.koin.core.inject

public class SessionStateProviderImpl : FreeAgentSecurity.SessionStateProvider, KoinComponent {

  override val hasSession: Boolean
    get() {
      val sessionRepositoryProxy: SessionRepositoryProxy by inject()
      return sessionRepositoryProxy.session != null
    }
}
