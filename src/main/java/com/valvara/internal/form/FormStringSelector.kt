/*
 * Pins FormSelector to String items so layouts can declare it by name.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet

class FormStringSelector @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FormSelector<String>(context, attrs, defStyleAttr)
