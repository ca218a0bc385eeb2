/*
 * Exposes the grossValue of one bound BankTransaction.Explanation as a zero-argument Kotlin
 * property reference.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.libnetwork.model.api.data.BankTransaction

import kotlin.jvm.internal.PropertyReference0Impl

internal class ExplanationGrossValueProperty(explanation: BankTransaction.Explanation) :
    PropertyReference0Impl(
        explanation,
        BankTransaction.Explanation::class.java,
        "grossValue",
        "getGrossValue()Lcom/valvara/internal/model/common/Amount;",
        0
    ) {

    /**
     * Reads grossValue from the receiver on each call instead of caching it at construction.
     */
    override fun get(): Any? {
        return (receiver as BankTransaction.Explanation).grossValue
    }
}
