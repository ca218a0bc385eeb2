/*
 * Specialises the generic FormSelector to InvoiceExpensesOptions values; everything else is
 * inherited unchanged.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet

import com.valvara.internal.libnetwork.model.api.common.InvoiceExpensesOptions

/**
 * All three arguments pass straight to FormSelector, and Java callers may omit attrs (null) and
 * defStyleAttr (0).
 */
class FormInvoiceExpensesOptionsSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormSelector<InvoiceExpensesOptions>(context, attrs, defStyleAttr)
