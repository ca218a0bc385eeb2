/*
 * A FormSelector whose items are VATChargeType values, declared as its own class for layout
 * inflation.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet

import com.valvara.internal.enums.VATChargeType

class FormVATChargeTypeSelector @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FormSelector<VATChargeType>(context, attrs, defStyleAttr)
