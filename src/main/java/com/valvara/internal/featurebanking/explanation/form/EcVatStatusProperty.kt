/*
 * Exposes the explanation's ecVatStatus as a KProperty0 whose get() yields the current ECVATStatus
 * or null, delegating all members.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import kotlin.reflect.KProperty0

internal class EcVatStatusProperty(
    explanation: BankTransaction.Explanation
) : KProperty0<ECVATStatus?> by explanation::ecVatStatus
