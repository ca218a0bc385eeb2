/*
 * A FormSelector for SalesTaxRegistrationStatus values, constructible from code or XML through the
 * generated constructor overloads.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet
import com.valvara.internal.enums.SalesTaxRegistrationStatus

class FormSalesTaxRegistrationStatusSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormSelector<SalesTaxRegistrationStatus>(context, attrs, defStyleAttr)
