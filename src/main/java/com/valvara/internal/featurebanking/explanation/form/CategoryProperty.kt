/*
 * Presents the explanation's category through KProperty0, capturing the explanation instance once
 * so that each get() reads its current category.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.libnetwork.data.reference.CategoryReference
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import kotlin.reflect.KProperty0

internal class CategoryProperty(
    explanation: BankTransaction.Explanation
) : KProperty0<CategoryReference?> by explanation::category
