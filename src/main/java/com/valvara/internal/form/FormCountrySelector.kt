/*
 * Specialises the generic form selector to Country values; all display and selection behaviour
 * comes from FormSelector.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet
import com.valvara.internal.enums.Country

class FormCountrySelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormSelector<Country>(context, attrs, defStyleAttr)
