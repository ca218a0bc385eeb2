/*
 * A FormSelector for Recurrence values, with overloaded constructors so it can be used in layouts.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet
import com.valvara.internal.enums.Recurrence

class FormRecurrenceSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormSelector<Recurrence>(context, attrs, defStyleAttr)
