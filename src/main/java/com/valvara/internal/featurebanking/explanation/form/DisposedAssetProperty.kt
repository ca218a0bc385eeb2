/*
 * Delegates KProperty0 to explanation::disposedAsset, so callers can read the disposed asset
 * reference, or null, and its property name.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.libnetwork.data.reference.CapitalAssetReference
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import kotlin.reflect.KProperty0

internal class DisposedAssetProperty(
    explanation: BankTransaction.Explanation
) : KProperty0<CapitalAssetReference?> by explanation::disposedAsset
