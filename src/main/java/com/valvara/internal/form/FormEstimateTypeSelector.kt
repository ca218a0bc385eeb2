/*
 * Declares a FormSelector that takes EstimateType values and adds no behaviour of its own.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet

import com.valvara.internal.libnetwork.model.api.common.EstimateType

class FormEstimateTypeSelector @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FormSelector<EstimateType>(context, attrs, defStyleAttr)
