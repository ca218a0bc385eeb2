/*
 * Forwards every KProperty0 member to the bound reference explanation::category, so get() returns
 * that same explanation's category when called.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.libnetwork.data.reference.CategoryReference
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import kotlin.reflect.KProperty0

internal class Category4Property(
    explanation: BankTransaction.Explanation
) : KProperty0<CategoryReference?> by explanation::category
