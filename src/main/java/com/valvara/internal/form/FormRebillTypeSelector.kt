/*
 * A FormSelector that offers RebillType choices, and can be created in code or inflated from XML
 * layouts.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet
import com.valvara.internal.libnetwork.model.api.common.RebillType

class FormRebillTypeSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormSelector<RebillType>(context, attrs, defStyleAttr)
