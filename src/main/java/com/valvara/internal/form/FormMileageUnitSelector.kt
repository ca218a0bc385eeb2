/*
 * Specialises the generic FormSelector to MileageUnit values with no added members.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet

import com.valvara.internal.enums.MileageUnit

class FormMileageUnitSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormSelector<MileageUnit>(context, attrs, defStyleAttr)
