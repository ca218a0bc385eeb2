/*
 * Binds the generic form selector to ContactStatus values; it adds no behaviour beyond the type
 * argument.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet
import com.valvara.internal.enums.ContactStatus

class FormContactStatusSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormSelector<ContactStatus>(context, attrs, defStyleAttr)
