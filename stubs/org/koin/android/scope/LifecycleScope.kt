// Stand-in for org.koin.android.scope.lifecycleScope on androidx LifecycleOwners: Koin 2.1.6's
// koin-android-scope is built for android.arch.lifecycle, so this hands on to koin-androidx-scope
// 2.1.6's org.koin.androidx.scope.lifecycleScope.
package org.koin.android.scope

import androidx.lifecycle.LifecycleOwner
import org.koin.core.scope.Scope
import org.koin.androidx.scope.lifecycleScope as androidxLifecycleScope

val LifecycleOwner.lifecycleScope: Scope
    get() = androidxLifecycleScope
