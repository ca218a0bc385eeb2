/*
 * A FormSelector for TaxRate items; @JvmOverloads exposes the one-, two- and three-argument View
 * constructors.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet
import com.valvara.internal.libnetwork.model.api.common.TaxRate

class FormSalesTaxRateSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormSelector<TaxRate>(context, attrs, defStyleAttr)
