package com.valvara.internal.form

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.InflateException
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.valvara.internal.annotation.ServerFieldName
import com.valvara.internal.enums.AssetLife
import com.valvara.internal.enums.ChargeableItemType
import com.valvara.internal.enums.ContactStatus
import com.valvara.internal.enums.Country
import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.FieldRole
import com.valvara.internal.enums.Language
import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.enums.MileageUnit
import com.valvara.internal.enums.Recurrence
import com.valvara.internal.enums.SalesTaxBasis
import com.valvara.internal.enums.SalesTaxRegistrationStatus
import com.valvara.internal.enums.TimeZone
import com.valvara.internal.enums.VATChargeType
import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.form.layout.SelfHidingLinearLayout
import com.valvara.internal.libcommonui.CoroutineContextProvider
import com.valvara.internal.libcommonui.CoroutineContexts
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libform.R
import com.valvara.internal.libnetwork.data.reference.Reference
import com.valvara.internal.libnetwork.data.reference.ReferenceFetcher
import com.valvara.internal.libnetwork.model.api.common.BillingPeriod
import com.valvara.internal.libnetwork.model.api.common.BudgetUnit
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.libnetwork.model.api.common.EstimateStatus
import com.valvara.internal.libnetwork.model.api.common.EstimateType
import com.valvara.internal.libnetwork.model.api.common.ExplanationType
import com.valvara.internal.libnetwork.model.api.common.InvoiceEstimatesOptions
import com.valvara.internal.libnetwork.model.api.common.InvoiceExpensesOptions
import com.valvara.internal.libnetwork.model.api.common.InvoiceTimeslipsOptions
import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.libnetwork.model.api.common.RebillType
import com.valvara.internal.libnetwork.model.api.common.Task
import com.valvara.internal.libnetwork.model.api.common.TaskStatus
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.libnetwork.model.api.data.BankAccountsResponse
import com.valvara.internal.libnetwork.model.api.data.Bill
import com.valvara.internal.libnetwork.model.api.data.CapitalAsset
import com.valvara.internal.libnetwork.model.api.data.Category
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.libnetwork.model.api.data.PriceItem
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.data.StockItem
import com.valvara.internal.libnetwork.model.api.data.User
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.model.common.PaymentType
import com.valvara.internal.model.common.SecurityTimeout
import com.valvara.internal.model.common.SelectorItem
import com.valvara.internal.preferences.LocalPreference

import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.reflect.KProperty

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.KoinComponent

/**
 * A generic widget for editing a value from a model
 * Supports the following states:
 * - read-only (greyed) : field is visible but locked/greyed as it is not editable
 * - active : field value is on show and editable
 * - hidden : Gone
 */
abstract class FormField<T> @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent, FreeAgentLogger {

  // region ## PROPERTIES
  open val endIcon: ImageView? = null

  open val underline: View? = null

  open val editText: EditText? = null

  open var changeEnabled: Boolean = false
    set(b) {
      field = b
      editText?.isEnabled = b
    }

  protected var isDisplayingError = false

  var formId: Int = -1
    set(value) {
      // -1 is the default meaning "no form attribute", so assigning it is rejected rather than
      // stored.
      if (value != -1) {
        field = value
      } else {
        throw IllegalArgumentException("form attribute not defined for ${this::class.simpleName} ${resources.getResourceName(id)}")
      }
    }

  /**
   * Resolved on first use from the root view, not from the parent chain. It throws if no Form with
   * formId is attached to the same window.
   */
  val form: Form by lazy { rootView.findViewById<Form>(formId) ?: throw Exception("Form ${resources.getResourceName(formId)} not found.") }

  private var referenceFetcherJob: Job? = null

  val referenceFetcher: ReferenceFetcher by lazy {
    // The layout preview has no Koin graph, so a plain instance is built instead.
    if (isInEditMode) {
      ReferenceFetcher()
    } else {
      getKoin().get<ReferenceFetcher>()
    }
  }

  val coroutineContextProvider: CoroutineContextProvider by lazy {
    if (isInEditMode) {
      CoroutineContexts()
    } else {
      getKoin().get<CoroutineContextProvider>()
    }
  }

  var isMandatory: Boolean = false

  open var status: FormFieldStatus = FormFieldStatus.ACTIVE
    set(value) {
      debug { "Setting $this status to $value" }
      field = value
      updateFieldStatus()
    }

  open fun updateFieldStatus() {
    // render the field based on the status
    if ((isLockedByServer && status == FormFieldStatus.ACTIVE) || status == FormFieldStatus.LOCKED) {

      visibility = View.VISIBLE

      // locked icon
      endIcon?.visibility = View.VISIBLE
      endIcon?.imageTintList = ContextCompat.getColorStateList(context, R.color.grey_6)
      endIcon?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_padlock_locked))
      endIcon?.contentDescription = context.getString(R.string.field_locked)
      setBackgroundColor(lockedBackgroundColour)

      changeEnabled = false
    } else if (status == FormFieldStatus.ACTIVE) {
      (parent as? SelfHidingLinearLayout).takeIf { it?.visibility == View.GONE }?.let { parent -> (parent as? SelfHidingLinearLayout)?.visibility = View.VISIBLE }

      visibility = View.VISIBLE

      // set end icon, e.g. nothing for text field, date icon for date picker etc
      endIcon?.imageTintList = ContextCompat.getColorStateList(context, R.color.blue)
      // -1 means the subclass has no active icon, and then the end icon is removed from layout.
      if (activeEndIconDrawable != -1) {
        endIcon?.setImageDrawable(ContextCompat.getDrawable(context, activeEndIconDrawable))
        if (activeEndIconContentDescription != -1) {
          endIcon?.contentDescription = context.getString(activeEndIconContentDescription)
        }
      } else {
        endIcon?.visibility = View.GONE
      }

      setBackgroundColor(backgroundColour)
      // Also enables the edit text through the changeEnabled setter.
      changeEnabled = true
    } else {
      visibility = View.GONE
    }
  }

  /** Background colour of this field */
  protected var backgroundColour: Int = ContextCompat.getColor(context, R.color.white)

  /** Background colour of this field when locked */
  protected var lockedBackgroundColour: Int = ContextCompat.getColor(context, R.color.grey_3)

  /**
   * Listener for changes to this field's value
   */
  var listeners: CopyOnWriteArrayList<Listener<T>> = CopyOnWriteArrayList()

  /** List of listeners for add events from this field */
  var addListeners: MutableList<AddListener> = ArrayList()

  /**
   * Name of this field, taken from the name/value pair it was set with
   */
  var errorName: String? = null

  interface Listener<T> {
    fun onValueChanged(newValue: T?)
    fun onCancelled()
  }

  abstract class ListenerWithBlock<T>(val listenerBlock: (T?) -> (Unit)) : Listener<T>

  fun interface AddListener {
    fun onAddPressed()
  }

  var validators: MutableList<FormFieldValidator> = ArrayList()

  var role: FieldRole? = null
    private set

  /**
   * The selectable options for this field's value
   */
  open var pickList: List<T> = listOf()

  /**
   * The current value in the field
   */
  open var currentValue: T? = null
    set(value) {
      field = value
      // Every assignment reports to the form, which is looked up by formId. Setting a value before
      // formId is assigned therefore fails.
      form.fieldChanged(this, hasChanged())
    }

  /**
   * The original value, before any edits
   */
  internal open var originalValue: T? = null

  /**
   * Gets the new value, if it changed, null otherwise
   */
  val changedValue: T?
    get() = if (hasChanged()) {
      // A change to null also returns null, so null does not by itself mean unchanged.
      currentValue
    } else {
      null
    }

  /**
   * Makes the current value the original value
   */
  fun resetOriginalValue() {
    // The form is not notified here; only assigning currentValue reports changes.
    originalValue = currentValue
  }

  /** Clears the original value */
  fun clearOriginalValue() {
    originalValue = null
  }

  /**
   * Gets the current value formatted for display, or an empty string
   */
  val currentFieldString: String
    get() = currentValue?.let { it.toFieldString(this.resources, dateFormatter) } ?: ""

  fun isVisible(): Boolean = visibility == View.VISIBLE

  /** Whether this field is locked by the server */
  var isLockedByServer: Boolean = false

  // endregion

  init {
    val ta = context.obtainStyledAttributes(attrs, R.styleable.FormField, 0, 0)
    val roleValue = ta.getInt(R.styleable.FormField_fieldRole, -1)
    // A missing attribute reads as -1 and 0 is also ignored, so role stays null. Any other value
    // must match a FieldRole xmlValue or inflation fails.
    if (roleValue > 0) {

      role = FieldRole.values().find { role -> role.xmlValue == roleValue } ?: run {
        throw InflateException("Undefined field role xmlValue: $roleValue - see FieldRole class for allowed values")
      }
    }
    ta.recycle()
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    if (!isInEditMode) {
      // Lets this layout's drawable state follow its children's focus. That drives
      // drawableStateChanged and so the label and underline colours.
      setAddStatesFromChildren(true)

      // Subclass overrides of endIcon and the other views are initialised after this base class,
      // so the status is rendered again once attached. This is skipped in the layout preview.
      updateFieldStatus()
    }
  }

  protected val dateFormatter: FADateFormatter by lazy {
    if (isInEditMode) {
      FADateFormatter()
    } else {
      getKoin().get<FADateFormatter>()
    }
  }

  /**
   * May be null if the service is unavailable.
   */
  protected val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?

  open val activeEndIconDrawable: Int = -1
  open val activeEndIconContentDescription: Int = -1

  init {
    // Children get focus first; this layout only takes it if none of them will.
    descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
  }

  open fun createSelectorAdapter(pickList: List<SelectorItem<T>>, currentValue: T? = null) {}

  open fun createAdapter(pickList: List<T>?) {}

  /** Update the view with the new value */
  abstract fun showValue(value: T?)

  /** For setting colour of textviews */
  abstract fun setTextColor(colour: Int)

  /**
   * If this field has a drop-down selector,
   * this is the list of options, otherwise an empty list.
   */
  open val itemsFromSelector: List<SelectorItem.Item<T>>
    get() = emptyList()

  /**
   * Show the error in a field
   */
  open fun showError(errorMessage: ViewString) {
    isDisplayingError = true
    footer?.let {
      it.text = errorMessage.toString(it.context)
      it.visibility = View.VISIBLE
      it.setBackgroundColor(ContextCompat.getColor(it.context, R.color.red_light))
      it.setTextColor(ContextCompat.getColor(it.context, R.color.red))
      // The single-argument setTextAppearance exists only from API 23.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        it.setTextAppearance(R.style.TextSmallSemibold)
      } else {
        it.setTextAppearance(it.context, R.style.TextSmallSemibold)
      }
    }
    this.label?.setTextColor(ContextCompat.getColor(this.context, R.color.red))
    this.underline?.let {
      it.setBackgroundColor(ContextCompat.getColor(it.context, R.color.red))
      it.visibility = View.VISIBLE
    }
  }

  /**
   * Remove any error from this field
   */
  fun clearError() {
    isDisplayingError = false
    updateStateColours()
    showFooter()
    // The form is told by view id, so the id must be the one the error was registered under.
    form.clearError(id)
  }

  override fun onTouchEvent(event: MotionEvent?): Boolean {
    if (event?.action == MotionEvent.ACTION_UP) {
      if (changeEnabled) {
        performClick()
      }
    }

    // Touches are always consumed so they never reach views behind the field. A click only fires
    // on ACTION_UP while editing is enabled.
    return true
  }

  override fun performClick(): Boolean {
    super.performClick()

    editText?.requestFocus()
    label?.isSelected = true

    return true
  }

  override fun drawableStateChanged() {
    super.drawableStateChanged()
    updateStateColours()
  }

  /**
   * Set the form field's colours to indicate state
   */
  open fun updateStateColours() {
    // Uses the edit text's focus when there is one, otherwise the layout's own focus.
    val hasFocus = editText?.hasFocus() ?: this.hasFocus()
    label?.setTextColor(ContextCompat.getColor(this.context, when {
      isDisplayingError -> R.color.red // error state
      hasFocus -> R.color.blue // just selected
      else -> R.color.text_light // default
    }))

    underline?.let {
      it.setBackgroundColor(ContextCompat.getColor(it.context, when {
        isDisplayingError -> R.color.red // error state
        hasFocus -> R.color.blue // just selected
        else -> R.color.grey_4
      }))

      // INVISIBLE rather than GONE keeps the underline's space, so the layout does not shift when
      // focus or an error appears.
      it.visibility = if (!isDisplayingError && !hasFocus) {
        // default - active but unselected - hides the underline
        View.INVISIBLE
      } else {
        View.VISIBLE
      }
    }
  }

  /**
   * Show the footer text in its normal style
   */
  open fun showFooter() {
    footer?.let {
      // Both null and empty text hide the footer.
      it.visibility = if (footerText.isNullOrEmpty()) View.GONE else View.VISIBLE
      it.text = footerText
      // Without a movement method, ClickableSpans in the footer receive no clicks.
      if (footerText is Spannable) {
        it.movementMethod = LinkMovementMethod.getInstance()
      }
      it.setBackgroundColor(ContextCompat.getColor(it.context, R.color.grey_2))
      it.setTextColor(ContextCompat.getColor(it.context, R.color.grey_6))
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        it.setTextAppearance(R.style.TextSmall)
      } else {
        it.setTextAppearance(it.context, R.style.TextSmall)
      }
    }
  }

  /**
   * Work out if the value has changed
   *
   * @return true if the field has changed since creation
   */
  fun hasChanged(): Boolean = currentValue != originalValue

  /**
   * Register for value change events
   *
   * @param block : Listener block invoked whenever the value changes
   */
  fun addChangeListener(block: (T?) -> (Unit)) {
    // Duplicates are found by lambda equality. Passing the same lambda instance twice adds it
    // once, but a new lambda with the same body is added again.
    listeners.find { (it as? FormField.ListenerWithBlock<*>)?.listenerBlock == block }.let { existingListener ->
      if (existingListener == null) {
        listeners.add(object : FormField.ListenerWithBlock<T>(block) {
          override fun onValueChanged(newValue: T?) {
            this.listenerBlock(newValue)
          }

          override fun onCancelled() {
          }
        })
      } else {
        debug { "Skipping addChangeListener (listener already exists)" }
      }
    }
  }

  /**
   * Sets the current value
   *
   * @param nameValuePair : The name of the field and its new value
   * @param pickList : The contents of the picker, if present
   * @param isChanged : If true, this value was manually updated, else set from saved data
   */
  open fun setValue(nameValuePair: Pair<String?, T?>, pickList: List<T>? = null, isChanged: Boolean = false) {
    createAdapter(pickList)

    this.errorName = nameValuePair.first
    // Must run before currentValue is set, because that setter reports hasChanged() to the form.
    // With isChanged the original is null, so any non-null value counts as changed.
    this.originalValue = if (isChanged) null else nameValuePair.second
    currentValue = nameValuePair.second

    showValue(currentValue)
  }

  open fun updateValue(newValue: T?) {
    currentValue = newValue

    // update the field views
    showValue(currentValue)
  }

  /**
   * Sets the current value
   *
   * @param value: The new value for the origin and the current value
   * @param pickList : The contents of the picker, if present
   * @param isChanged : If true, this value was manually updated, else set from saved data
   */
  open fun setValue(value: T?, pickList: List<T>? = null, isChanged: Boolean = false) {
    // Keeps the name from the last setValue or setReference, or an empty name if none has been
    // set.
    setValue(Pair(this.errorName ?: "", value), pickList, isChanged)
  }

  /**
   * The text of this field's label
   */
  open var labelText: String? = null

  /**
   * Set the label for this FormField.
   *
   * @param label The new label.
   */
  open fun setLabel(label: String) {
    labelText = label
    this.label?.text = label
  }

  open fun setLabel(@StringRes labelResId: Int) {
    labelText = context.getString(labelResId)
    this.label?.text = labelText
  }

  fun setLabel(label: ViewString) {
    // Converting to String drops any styling in the text.
    labelText = label.toString(context).toString()
    this.label?.text = labelText
  }

  /**
   * Set the footer text
   *
   * @param resId The resource id for string to be shown in the footer.
   */
  open fun setFooterText(@StringRes resId: Int) {
    footerText = resources.getString(resId)
  }

  /**
   * The text shown in the footer
   */
  open var footerText: CharSequence? = null
    set(value) {
      field = value
      showFooter()
    }

  /**
   * Set the footer text
   *
   * @param text a Viewstring for the text to be shown in the footer.
   */
  open fun setFooterText(text: ViewString?) {
    footerText = text?.toString(context)
  }

  /**
   * The info text, shown only when not null
   */
  open var infoText: CharSequence? = null
    set(value) {
      field = value
      info?.text = value
      // Only null hides the info view; an empty string still shows it, unlike the footer.
      info?.visibility = when {
        value == null -> {
          View.GONE
        }
        else -> {
          View.VISIBLE
        }
      }
    }

  /**
   * Set the info text
   *
   * @param text a Viewstring for the info text
   */
  open fun setInfoText(text: ViewString?) {
    infoText = text?.toString(context)
  }

  /**
   * Set the footer text from marked-up text
   *
   * @param markup the styled text to be shown in the footer
   */
  open fun setFooterText(markup: Spanned?) {
    footerText = markup
  }

  /**
   * Set the footer text from html, with its links passing their URL to [callback] when clicked
   */
  fun setFooterTextWithLink(content: String, callback: (String) -> Unit) {
    val linkedText = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY)
    val spannable = SpannableString.valueOf(linkedText)
    // Each URLSpan is swapped for a ClickableSpan over the same range. Clicks then pass the URL to
    // the callback instead of opening it.
    linkedText.getSpans(0, content.length - 1, URLSpan::class.java).forEach { span ->
      debug { span.toString() }
      val start = linkedText.getSpanStart(span)
      val end = linkedText.getSpanEnd(span)
      spannable.removeSpan(span)
      spannable.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
          callback(span.url)
        }
      }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    footerText = spannable
  }

  /**
   * Validation method for fields that implement a set of validators
   */
  fun validate(): FormFieldValidator.Result {
    // Drops any earlier error state and restores the label before validating again.
    clearError()
    label?.text = labelText
    // map is eager, so every validator runs. The first failing result is returned; with no
    // validators, or none failing, the result is SUCCESS.
    return validators.map { it.validate(this) }.let {
      try {
        it.first { result ->
          !result.isValid
        }
      } catch (e: NoSuchElementException) {
        FormFieldValidator.SUCCESS
      }
    }
  }

  /**
   * References use a URL to get data from the server.
   * This sets the current value from the raw data.
   */
  suspend inline fun <reified N> setReference(reference: Pair<String, Reference<N, T & Any>?>, noinline onFetchedCallback: ((T?) -> Unit)? = null) {
    this.errorName = reference.first
    val r: Reference<N, T & Any>? = reference.second
    getReferenceWithClass(r, N::class.java, onFetchedCallback)
  }

  /**
   * References use a URL to get data from the server.
   * This sets the current value from the raw data.
   */
  suspend inline fun <reified N> updateReference(reference: Reference<N, T & Any>?) {
    getReferenceWithClass(reference, N::class.java)
  }

  /**
   * Fetches the value of the reference and, if there is one, makes it the original and current value
   * and notifies the callback and the listeners
   */
  suspend fun <N> getReferenceWithClass(reference: Reference<N, T & Any>?, clazz: Class<N>, onFetchedCallback: ((T?) -> Unit)? = null) {
    debug { "xxxx De-referencing $clazz with ${reference?.url}" }
    // A null reference or a null fetched value leaves both values untouched, and no callback or
    // listener is called.
    coroutineScope {
      referenceFetcherJob = launch {
        reference?.getReferenceValue(clazz)?.let { value ->
          originalValue = value
          currentValue = originalValue

          showValue(currentValue)
          onFetchedCallback?.invoke(currentValue)

          // notify the listeners on the main context
          withContext(coroutineContextProvider.main) {
            listeners.forEach { listener ->
              listener.onValueChanged(currentValue)
            }
          }
        }
      }
    }
  }

  // region UI STATE PERSISTANCE
  /**
   * Save the field's current state
   *
   * @param outState : Bundle in which to save state values
   */
  open fun writeCurrentValueToBundle(outState: Bundle) {
  }

  /**
   * Restore the field's state; cancels any reference still being fetched
   *
   * @param savedState Bundle containing the field state to be restored
   */
  open fun readCurrentValueFromBundle(savedState: Bundle) {
    // Stops a pending fetch from overwriting the value being restored.
    referenceFetcherJob?.cancel()
  }

  // endregion

  abstract val footer: TextView?
  abstract val info: TextView?
  abstract val label: TextView?

  val bundleIdCurrentValue get() = "${this.id.toString()}.CURRENT_VALUE"

  /**
   * Keys are built from the view id, so two fields sharing an id would share bundle entries.
   */
  val bundleIdOriginalValue get() = "${this.id.toString()}.ORIGINAL_VALUE"

  open fun writeToParcel(out: Parcel) {
  }

  open fun readFromParcel(source: Parcel) {
  }
}

// Field name comes from the ServerFieldName annotation when present, otherwise the property name.
fun <T> KProperty<T>.getFieldData(): Pair<String, T> =
    getter.call().let { value ->
        val serverFieldName = annotations
            .firstOrNull { it is ServerFieldName } as? ServerFieldName
        // Only bound or top-level property references work here, since the getter is called with
        // no receiver. Without the annotation, renaming the property also changes the key sent to
        // the server.
        val fieldName = serverFieldName?.name ?: name
        // The value is returned as read, so it may be null when T is nullable.
        fieldName to value
    }

/**
 * Turns a form field value into display text. The first matching branch wins, so a type matching
 * several branches, such as a ToStringWithResources implementer that is also listed above it, uses
 * the earlier one. A null receiver falls through to the last branch and yields "null".
 */
fun Any?.toFieldString(resources: Resources, dateFormat: FADateFormatter): String {
    return when (this) {
        is String -> this
        is DateWrapper -> if (this is DateWrapper.ChosenDate) {
            // A chosen date with no date set shows as an empty string, not as "forever".
            date?.let(dateFormat::toShortDateString) ?: ""
        } else {
            // Every DateWrapper other than ChosenDate displays as "forever".
            resources.getString(R.string.forever)
        }
        is SalesTaxRegistrationStatus -> resources.getString(displayValue).toString()
        is SalesTaxBasis -> resources.getString(title).toString()
        is Currency -> name + " - " + currencyName
        is TaxRate -> toDisplayString()
        is Recurrence -> resources.getString(title).toString()
        is BankAccountsResponse.BankAccount -> name
        is ExplanationType -> value
        is PaymentType -> resources.getString(label)
        is SecurityTimeout -> title.toString(resources).toString()
        is RebillType -> resources.getString(title).toString()
        is SettingsResponse.VehicleRate -> vehicleName
        is Project -> name
        is Contact -> displayName
        is User -> "$firstName $lastName"
        is AssetLife -> title
        is CapitalAsset -> description
        is Bill -> {
            // A partially paid bill shows its remaining due amount rather than its total. The text
            // spans two lines: contact and reference, then amount and status.
            val amount = if (isPartiallyPaid) dueValue else totalValue
            "$contactName - $reference\n${amount.stringValue} - ${resources.getString(status.title)}"
        }
        is Invoice -> "$contactName - $reference"
        is StockItem -> description
        is ChargeableItemType -> resources.getString(resId)
        is ECVATStatus -> title
        is MOSSCountry -> countryName
        is InvoiceTimeslipsOptions -> resources.getString(title)
        is InvoiceExpensesOptions -> resources.getString(title)
        is InvoiceEstimatesOptions -> resources.getString(title)
        is MileageUnit -> title
        is TimeZone -> "$tzName $timeDiff"
        is EstimateType -> resources.getString(title)
        is EstimateStatus -> resources.getString(title)
        is ContactStatus -> displayName
        is Language -> displayName
        is Country -> displayName
        is VATChargeType -> toDisplayName(resources)
        is Task -> name
        is TaskStatus -> status
        is BillingPeriod -> label
        is PriceItem -> code
        is ToStringWithResources -> toString(resources)
        is LocalPreference -> toString(resources)
        is BudgetUnit -> displayName
        is Category -> description
        else -> toString()
    }
}
