/*
 * A selector form field for ECVATStatus values that adds nothing to the FormSelector behaviour it
 * inherits.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet
import com.valvara.internal.enums.ECVATStatus

class FormECVATStatusSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormSelector<ECVATStatus>(context, attrs, defStyleAttr) {

}
