/*
 * Wraps the explanation's category as a read-only KProperty0, forwarding get(), name and other
 * members to that bound property reference.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.libnetwork.data.reference.CategoryReference
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import kotlin.reflect.KProperty0

internal class Category2Property(
    explanation: BankTransaction.Explanation
) : KProperty0<CategoryReference?> by explanation::category
