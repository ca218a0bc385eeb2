/*
 * A module-internal FormSelector for LocalPreference values; @JvmOverloads generates the
 * constructors that View inflation calls.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet
import com.valvara.internal.preferences.LocalPreference

internal class FormSelectorLocalPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormSelector<LocalPreference>(context, attrs, defStyleAttr)
