/*
 * Wraps the bound reference explanation::linkedProject as a read-only KProperty0, and get()
 * returns the current LinkProjectProperties, which may be null.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import com.valvara.internal.libnetwork.model.api.data.LinkProjectProperties
import kotlin.reflect.KProperty0

internal class LinkedProjectProperty(
    explanation: BankTransaction.Explanation
) : KProperty0<LinkProjectProperties?> by explanation::linkedProject
