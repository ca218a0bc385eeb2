/*
 * Wraps the explanation's assetLifeYears as a read-only KProperty0, and every member, including
 * get() and name, forwards to that bound reference.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.enums.AssetLife
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import kotlin.reflect.KProperty0

internal class AssetLifeYearsProperty(
    explanation: BankTransaction.Explanation
) : KProperty0<AssetLife?> by explanation::assetLifeYears
