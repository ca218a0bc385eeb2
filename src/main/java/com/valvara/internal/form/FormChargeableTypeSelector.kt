/*
 * FormSelector fixed to ChargeableItemType values, for layouts needing this typed selector; all
 * behaviour is inherited.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet
import com.valvara.internal.enums.ChargeableItemType

class FormChargeableTypeSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormSelector<ChargeableItemType>(context, attrs, defStyleAttr)
