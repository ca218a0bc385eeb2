/*
 * Specialises the suffixed number field to BigDecimal, parsing text with toBigDecimalOrNull and
 * keeping the current and original values in a Bundle as Serializable, then showing the restored
 * current value again.
 */
package com.valvara.internal.form.customsuffix

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import java.math.BigDecimal

class FormSuffixedDecimalEditText @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FormSuffixedNumberEditText<BigDecimal>(context, attrs, defStyleAttr) {

  override fun writeCurrentValueToBundle(outState: Bundle) {
    outState.putSerializable(bundleIdCurrentValue, currentValue)
    outState.putSerializable(bundleIdOriginalValue, originalValue)
  }

  override fun readCurrentValueFromBundle(savedState: Bundle) {
    super.readCurrentValueFromBundle(savedState)

    currentValue = savedState.getSerializable(bundleIdCurrentValue) as BigDecimal?
    originalValue = savedState.getSerializable(bundleIdOriginalValue) as BigDecimal?

    showValue(currentValue)
  }

  /**
   * This is a getter rather than a stored value because the base init block reads allowDecimal
   * before this subclass is initialised.
   */
  override val allowDecimal: Boolean get() = true

  override fun toNumericValue(strVal: String?): BigDecimal? {
    return strVal?.toBigDecimalOrNull()
  }
}
