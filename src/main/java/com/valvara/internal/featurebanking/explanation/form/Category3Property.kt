/*
 * Like Category2Property, exposes the explanation's category as a KProperty0, and get() reads the
 * value at call time, not at construction.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.libnetwork.data.reference.CategoryReference
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import kotlin.reflect.KProperty0

internal class Category3Property(
    explanation: BankTransaction.Explanation
) : KProperty0<CategoryReference?> by explanation::category
