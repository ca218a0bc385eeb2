/*
 * A FormSelector for SecurityTimeout values, with defaulted attrs and style so it inflates from
 * layouts.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet
import com.valvara.internal.model.common.SecurityTimeout

class FormSecurityTimeoutSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormSelector<SecurityTimeout>(context, attrs, defStyleAttr)
