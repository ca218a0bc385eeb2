/*
 * Builds a form field for a number followed by a suffix. init inflates the layout, copies the XML
 * attributes into the FormField state and the inner SuffixedNumberEditText, and wires the
 * listeners. Edits flow through a TextWatcher: it parses the inner view's value with the
 * subclass's toNumericValue into currentValue and notifies the listeners. showValue goes the other
 * way and writes a value back as text. Subclasses fix the numeric type and whether decimals are
 * allowed.
 */
package com.valvara.internal.form.customsuffix

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import com.valvara.internal.form.FormEditTextAccessibilityDelegate
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.validators.NotEmptyFieldValidator
import com.valvara.internal.libform.R
import java.math.BigDecimal

abstract class FormSuffixedNumberEditText<T: Number> @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FormField<T>(context, attrs, defStyleAttr) {

  /**
   * Each view is looked up lazily on first use, which comes after init has inflated the layout
   * into this view.
   */
  override val label by lazy { findViewById<TextView>(R.id.form_field_label) }
  override val editText by lazy { findViewById<SuffixedNumberEditText>(R.id.form_suffixed_number_edit_text) }
  override val endIcon by lazy { findViewById<ImageView>(R.id.form_field_end_icon) }
  override val footer by lazy { findViewById<TextView>(R.id.form_field_footer) }
  override val info by lazy { findViewById<TextView>(R.id.form_field_info) }
  override val underline by lazy { findViewById<View>(R.id.form_field_underline) }

  override val activeEndIconContentDescription = R.string.select_value
  override val activeEndIconDrawable = R.drawable.ic_close_blue

  /**
   * This is declared above init because init assigns labelText, and the override below forwards
   * that value here.
   */
  private val accessibilityDelegate = FormEditTextAccessibilityDelegate()
  private var imeOptions = 0

  override var labelText: String?
    get() = super.labelText
    set(value) {
      super.labelText = value
      // When the label is cleared, the accessibility delegate gets an empty string rather than
      // null.
      accessibilityDelegate.labelText = value ?: ""
    }

  init {
    LayoutInflater.from(context).inflate(R.layout.view_form_suffixed_number_edit_text, this, true)

    minHeight = context.resources.getDimensionPixelSize(R.dimen.form_field_height)
    isFocusable = true
    isFocusableInTouchMode = true

    // Every attribute is read before recycle below, because the typed array can't be used after
    // that.
    val attributes = context.obtainStyledAttributes(attrs, R.styleable.FormSuffixedNumberEditText, 0, 0)
    // If the form attribute is absent, formId is left as -1.
    formId = attributes.getResourceId(R.styleable.FormSuffixedNumberEditText_form, -1)
    isMandatory = attributes.getBoolean(R.styleable.FormSuffixedNumberEditText_mandatory, false)
    imeOptions = attributes.getInt(R.styleable.FormSuffixedNumberEditText_android_imeOptions, 0)
    footerText = attributes.getString(R.styleable.FormSuffixedNumberEditText_footerText)
    changeEnabled = attributes.getBoolean(
      R.styleable.FormSuffixedNumberEditText_android_enabled,
      true
    )
    labelText = attributes.getString(R.styleable.FormSuffixedNumberEditText_android_hint)
    findViewById<SuffixedNumberEditText>(R.id.form_suffixed_number_edit_text)
      .setText(attributes.getString(R.styleable.FormSuffixedNumberEditText_android_text))
    findViewById<SuffixedNumberEditText>(R.id.form_suffixed_number_edit_text)
      .suffix = attributes.getString(R.styleable.FormSuffixedNumberEditText_suffix)
    // This reads the abstract allowDecimal while the subclass is still being constructed, so only
    // a value that needs none of the subclass's own initialised state arrives correctly.
    findViewById<SuffixedNumberEditText>(R.id.form_suffixed_number_edit_text).allowDecimal = allowDecimal
    findViewById<SuffixedNumberEditText>(R.id.form_suffixed_number_edit_text).allowSigned = attributes.getBoolean(R.styleable.FormSuffixedNumberEditText_signed, false)

    attributes.recycle()

    findViewById<SuffixedNumberEditText>(R.id.form_suffixed_number_edit_text)
      .isEnabled = changeEnabled
    // The keyboard type is the same for every subclass, and decimal and sign permission are passed
    // separately to the inner view above.
    findViewById<SuffixedNumberEditText>(R.id.form_suffixed_number_edit_text)
      .setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
    findViewById<SuffixedNumberEditText>(R.id.form_suffixed_number_edit_text)
      .imeOptions = imeOptions
    findViewById<TextView>(R.id.form_field_label).text = labelText
    findViewById<SuffixedNumberEditText>(R.id.form_suffixed_number_edit_text).addTextChangedListener(
      object: TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // Edits made while the view is disabled are ignored. A programmatic setText, as in
        // showValue, also comes through here when the view is enabled and notifies the listeners.
        override fun afterTextChanged(s: Editable?) {
          if (findViewById<SuffixedNumberEditText>(R.id.form_suffixed_number_edit_text).isEnabled) {
            currentValue = toNumericValue(findViewById<SuffixedNumberEditText>(R.id.form_suffixed_number_edit_text).value)
            updateEndIconVisibility(findViewById<SuffixedNumberEditText>(R.id.form_suffixed_number_edit_text).value)
            listeners.forEach {
              it.onValueChanged(currentValue)
            }
          }
        }
      }
    )
    findViewById<ImageView>(R.id.form_field_end_icon).setOnClickListener(
      object: View.OnClickListener {
        override fun onClick(v: View?) {
          // Clearing only happens while ACTIVE. The cleared text then goes through
          // afterTextChanged, which re-parses it, updates the icon and notifies the listeners.
          if (status == FormFieldStatus.ACTIVE) {
            (findViewById<SuffixedNumberEditText>(R.id.form_suffixed_number_edit_text)).text?.clear()
          }
        }
      }
    )

    validators.add(NotEmptyFieldValidator())

    // Only the edit text is exposed to accessibility services; other children are hidden
    for (view in children) {
      view.importantForAccessibility = if (view.id == R.id.form_suffixed_number_edit_text)
        View.IMPORTANT_FOR_ACCESSIBILITY_YES
      else
        View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
    }

    // The delegate is attached to the inner edit text, the only child left visible to
    // accessibility services, and carries the label that labelText mirrors into it.
    ViewCompat.setAccessibilityDelegate(
      findViewById<SuffixedNumberEditText>(R.id.form_suffixed_number_edit_text),
      accessibilityDelegate
    )
  }

  abstract val allowDecimal: Boolean

  /**
   * Null shows an empty field. Otherwise the number is normalised through BigDecimal, so
   * BigDecimal 12.50 shows as "12.5", and Int 100, which stripTrailingZeros turns into 1E+2, still
   * shows as "100" through toPlainString.
   */
  override fun showValue(value: T?) {
    findViewById<SuffixedNumberEditText>(R.id.form_suffixed_number_edit_text).setText(value?.let { number -> number.toString().toBigDecimal().stripTrailingZeros().toPlainString() } ?: "")
  }

  fun setSuffix(suffixText: String?) {
    findViewById<SuffixedNumberEditText>(R.id.form_suffixed_number_edit_text).suffix = suffixText
  }

  /**
   * colour is a colour resource id, resolved against this view's context.
   */
  override fun setTextColor(colour: Int) {
    findViewById<SuffixedNumberEditText>(R.id.form_suffixed_number_edit_text).setTextColor(ContextCompat.getColor(context, colour))
  }

  /**
   * Null or blank text hides the clear icon and any other text shows it. Outside ACTIVE, the
   * icon's visibility is left unchanged.
   */
  private fun updateEndIconVisibility(textValue: String?) {
    if (status == FormFieldStatus.ACTIVE) {
      endIcon.visibility = if (textValue.isNullOrBlank()) View.GONE else View.VISIBLE
    }
  }

  /**
   * This is called on each enabled text change with the inner view's value, and the shown
   * subclasses return null when the text doesn't parse.
   */
  abstract fun toNumericValue(strVal: String?): T?
}
