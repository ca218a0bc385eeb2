/*
 * Exposes the foreignCurrencyValue of one bound BankTransaction.Explanation as a zero-argument
 * Kotlin property reference.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.libnetwork.model.api.data.BankTransaction

import kotlin.jvm.internal.PropertyReference0Impl

/**
 * The property name and JVM getter descriptor passed up must match the real Explanation getter,
 * since reflection on this reference uses them.
 */
internal class ExplanationForeignCurrencyValueProperty(explanation: BankTransaction.Explanation) :
    PropertyReference0Impl(
        explanation,
        BankTransaction.Explanation::class.java,
        "foreignCurrencyValue",
        "getForeignCurrencyValue()Lcom/valvara/internal/model/common/Amount;",
        0
    ) {

    override fun get(): Any? {
        return (receiver as BankTransaction.Explanation).foreignCurrencyValue
    }
}
