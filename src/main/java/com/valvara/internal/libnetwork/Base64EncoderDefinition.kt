/*
 * Koin definition function that builds a Base64Encoder from the Android context held by the
 * resolving scope.
 */
package com.valvara.internal.libnetwork

import com.valvara.internal.libnetwork.model.gson.Base64Encoder
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object Base64EncoderDefinition : (Scope, DefinitionParameters) -> Base64Encoder {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Base64Encoder {
        // This needs an Android context registered with Koin at startup, or resolution fails.
        return Base64Encoder(scope.androidContext())
    }
}
