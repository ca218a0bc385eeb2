/*
 * Delegates KProperty0 to explanation::paidUser, giving read-only access to the explanation's
 * UserReference, which may be null.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.libnetwork.data.reference.UserReference
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import kotlin.reflect.KProperty0

internal class PaidUserProperty(
    explanation: BankTransaction.Explanation
) : KProperty0<UserReference?> by explanation::paidUser
