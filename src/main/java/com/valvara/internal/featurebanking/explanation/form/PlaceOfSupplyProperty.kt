/*
 * Exposes the explanation's placeOfSupply as a read-only KProperty0 of nullable MOSSCountry, with
 * every member forwarded to that reference.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import kotlin.reflect.KProperty0

internal class PlaceOfSupplyProperty(
    explanation: BankTransaction.Explanation
) : KProperty0<MOSSCountry?> by explanation::placeOfSupply
