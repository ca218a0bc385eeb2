/*
 * Gives FormSelector a fixed PaymentType item type, as a concrete view class.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet

import com.valvara.internal.model.common.PaymentType

class FormSelectorPaymentType @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormSelector<PaymentType>(context, attrs, defStyleAttr)
