/*
 * Abstract base for expense entries that sit in cached lists; each subclass supplies every field
 * and decides which cache keys it belongs to. Almost every field is read-only, and the optional
 * ones are nullable.
 */
package com.valvara.internal.libnetwork.model.api.data

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.CacheListItem
import com.valvara.internal.libnetwork.data.reference.CategoryReference
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Attachment
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.PaymentType
import java.util.Date

/**
 * Implements CacheListItem but leaves isMemberOf abstract, so every concrete expense type must
 * give its own membership rule.
 */
abstract class ExpensesItem : CacheListItem {

    abstract val url: String

    abstract val contactName: String?

    abstract val projectName: String?

    abstract val project: LinkProjectProperties?

    abstract val category: CategoryReference?

    abstract val description: String?

    abstract var grossValue: Amount

    abstract val currency: Currency

    /**
     * Nullable, unlike currency and paymentType, so an item may carry no tax rate at all.
     */
    abstract val salesTaxRate: TaxRate?

    abstract val paymentType: PaymentType

    abstract val attachment: Attachment?

    abstract val datedOn: Date

    abstract val lockedReason: String?

    abstract val lockedAttributes: List<String>?

    abstract override fun isMemberOf(cacheKey: CacheKey): Boolean
}
