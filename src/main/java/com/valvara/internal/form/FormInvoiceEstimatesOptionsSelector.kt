/*
 * Specialises the generic FormSelector to InvoiceEstimatesOptions values, adding no state or
 * behaviour.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet

import com.valvara.internal.libnetwork.model.api.common.InvoiceEstimatesOptions

class FormInvoiceEstimatesOptionsSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormSelector<InvoiceEstimatesOptions>(context, attrs, defStyleAttr)
