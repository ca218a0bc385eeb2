/*
 * A FormSelector that holds SalesTaxBasis values; the defaulted constructor parameters become Java
 * overloads for inflation.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet
import com.valvara.internal.enums.SalesTaxBasis

class FormSalesTaxBasisSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormSelector<SalesTaxBasis>(context, attrs, defStyleAttr)
