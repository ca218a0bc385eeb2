/*
 * Declares a FormSelector that takes ExplanationType values; the base class provides all of its
 * behaviour.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet

import com.valvara.internal.libnetwork.model.api.common.ExplanationType

class FormExplanationTypeSelector @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FormSelector<ExplanationType>(context, attrs, defStyleAttr)
