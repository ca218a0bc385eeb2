/*
 * Specialises the suffixed number field to Int, parsing text with toIntOrNull and saving both
 * current and original values to a Bundle as Serializable.
 */
package com.valvara.internal.form.customsuffix

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet

class FormSuffixedIntEditText @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FormSuffixedNumberEditText<Int>(context, attrs, defStyleAttr) {

  override fun writeCurrentValueToBundle(outState: Bundle) {
    outState.putSerializable(bundleIdCurrentValue, currentValue)
    outState.putSerializable(bundleIdOriginalValue, originalValue)
  }

  override fun readCurrentValueFromBundle(savedState: Bundle) {
    // A missing key gives null, so that value restores as null and showValue leaves the field
    // empty.
    currentValue = savedState.getSerializable(bundleIdCurrentValue) as Int?
    originalValue = savedState.getSerializable(bundleIdOriginalValue) as Int?

    showValue(currentValue)
  }

  override val allowDecimal: Boolean = false

  override fun toNumericValue(strVal: String?): Int? {
    // Text such as "12.5", or a number outside Int range, gives null.
    return strVal?.toIntOrNull()
  }
}
