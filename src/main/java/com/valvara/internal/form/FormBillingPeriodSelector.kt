/*
 * FormSelector fixed to BillingPeriod values, so layouts can declare this typed selector; all
 * behaviour is inherited.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet
import com.valvara.internal.libnetwork.model.api.common.BillingPeriod

class FormBillingPeriodSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormSelector<BillingPeriod>(context, attrs, defStyleAttr)
