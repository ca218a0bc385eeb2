/*
 * Base view for form fields whose value is chosen from a list rather than typed. The container
 * swallows touches and turns them into a click that opens a SelectorDialogFragment. The screen
 * hands that dialog back through attachSelectorDialog, which installs the dialog's presenter,
 * adapter and selection listener. A pick then flows through updateValue and notifyListeners, then
 * a revalidation if an error is showing, then dismissal and a move of focus to the next field.
 * Options arrive through createSelectorAdapter or createAdapter into selectorItems, and the
 * optional selectorPresenter needs a lifecycle found from the view tree or the context chain.
 */
package com.valvara.internal.form

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewTreeLifecycleOwner

import com.valvara.internal.extension.hideKeyboard
import com.valvara.internal.form.selector.FilteredSelectorPresenter
import com.valvara.internal.form.selector.FormSelectorPresenter
import com.valvara.internal.form.selector.SelectorAdapter
import com.valvara.internal.form.selector.SelectorDialogFragment
import com.valvara.internal.form.selector.SelectorDialogPresenter
import com.valvara.internal.form.selector.SelectorDialogView
import com.valvara.internal.form.validators.NotEmptyFieldValidator
import com.valvara.internal.libform.R
import com.valvara.internal.model.common.SelectorItem

/**
 * Form field whose value of type T is picked from a list in a [SelectorDialogFragment]. It inflates
 * view_form_field_standard and reads the same XML attributes as [FormEditText] (app:form,
 * app:mandatory, android:hint, footerText, android:enabled).
 *
 * The options come either from the pick list set on the field (shown through a
 * [FilteredSelectorPresenter]) or from the dialog presenter a subclass returns from
 * [dialogPresenterFactory]. A subclass with a [selectorPresenter] gets its value picked
 * automatically when that presenter finds exactly one option.
 */
abstract class FormSelector<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormField<T>(context, attrs, defStyleAttr), SelectorField, FormSelectorPresenter.View<T> {

    /**
     * Resolved on first use from the view_form_field_standard layout inflated in init; the !!
     * turns a missing id into an immediate NullPointerException.
     */
    override val label: TextView by lazy { findViewById<TextView>(R.id.form_field_label)!! }
    override val editText: EditText by lazy { findViewById<EditText>(R.id.form_field_edit_text)!! }
    override val endIcon: ImageView by lazy { findViewById<ImageView>(R.id.form_field_end_icon)!! }
    override val footer: TextView by lazy { findViewById<TextView>(R.id.form_field_footer)!! }
    override val info: TextView by lazy { findViewById<TextView>(R.id.form_field_info)!! }
    override val underline: View by lazy { findViewById<View>(R.id.form_field_underline)!! }

    /**
     * Whether the dialog offers a search bar over the options.
     */
    var filterEnabled: Boolean = true

    /**
     * Passed to the screens that create a new item from the dialog (contact, project).
     */
    var analyticsContext: String? = null

    /**
     * Shown under the title of the selector dialog.
     */
    var subTitle: String? = null

    /**
     * The options shown by the default dialog presenter, headers included.
     */
    var selectorItems: List<SelectorItem<T>> = emptyList()

    /**
     * Keeps only Item entries and drops headers, so a header followed by two items yields two
     * entries.
     */
    override val itemsFromSelector: List<SelectorItem.Item<T>>
        get() = selectorItems.filterIsInstance<SelectorItem.Item<T>>()

    /**
     * Presenter that loads the first page of options when the field starts, so a single option is
     * selected without opening the dialog. Null when the field has no such presenter.
     */
    open val selectorPresenter: FormSelectorPresenter<T>? = null

    /**
     * The last dialog attached, checked in showSelectorDialog so a second dialog is not opened
     * while this one is still added.
     */
    private var selectorDialog: SelectorDialogFragment<T>? = null

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.view_form_field_standard, this, true)
        minHeight = context.resources.getDimensionPixelSize(R.dimen.form_field_height)
        isFocusable = true
        isFocusableInTouchMode = true

        // This reads FormEditText's styleable, so a selector takes the same XML attributes as a
        // text field. formId becomes -1 when app:form is absent.
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.FormEditText, 0, 0)
        formId = styledAttrs.getResourceId(R.styleable.FormEditText_form, -1)
        isMandatory = styledAttrs.getBoolean(R.styleable.FormEditText_mandatory, false)
        footerText = styledAttrs.getString(R.styleable.FormEditText_footerText)
        changeEnabled = styledAttrs.getBoolean(R.styleable.FormEditText_android_enabled, true)
        labelText = styledAttrs.getString(R.styleable.FormEditText_android_hint)
        // The TypedArray is recycled once every attribute has been read, and it is not touched
        // afterwards.
        styledAttrs.recycle()

        // The value is only ever picked, so the text box never takes focus or the keyboard.
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        findViewById<TextView>(R.id.form_field_label).text = labelText
        findViewById<EditText>(R.id.form_field_edit_text).gravity = Gravity.START
        // The enabled state goes to the inner EditText only for its look. Whether a touch opens
        // the dialog is decided by changeEnabled in onTouchEvent.
        findViewById<EditText>(R.id.form_field_edit_text).isEnabled = changeEnabled

        // Every selector gets this validator whatever isMandatory says. Its effect on a
        // non-mandatory field depends on the validator itself.
        validators.add(NotEmptyFieldValidator())
        // The container is announced as a whole and exposes a click action that opens the dialog.
        children.forEach { view -> view.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The presenter observes this field's lifecycle from its construction, so it is created
        // once the field is attached to its screen.
        if (!isInEditMode) {
            // initialise runs on every attach, so a field that is detached and attached again
            // calls it again.
            selectorPresenter?.initialise()
        }
    }

    /**
     * The lifecycle of the screen holding this field.
     */
    override fun getLifecycle(): Lifecycle =
        (ViewTreeLifecycleOwner.get(this) ?: findLifecycleOwner(context)).lifecycle

    /**
     * Walks baseContext wrappers until it finds a LifecycleOwner, such as an Activity inside a
     * ContextThemeWrapper. It throws when the chain ends without one.
     */
    private fun findLifecycleOwner(context: Context): LifecycleOwner = when (context) {
        is LifecycleOwner -> context
        is ContextWrapper -> findLifecycleOwner(context.baseContext)
        else -> throw IllegalStateException("${this::class.simpleName} is not in a LifecycleOwner")
    }

    // region Selector options

    override fun createSelectorAdapter(pickList: List<SelectorItem<T>>, currentValue: T?) {
        // Replaces the options as a whole. A dialog that is already attached keeps the list it
        // received from dialogPresenterFactory.
        selectorItems = pickList
    }

    /**
     * Each value becomes an Item and no headers are added, so [a, b] gives [Item(a), Item(b)].
     */
    override fun createAdapter(pickList: List<T>?) {
        // A null pick list keeps the options already set.
        pickList?.let { items ->
            selectorItems = items.map { SelectorItem.Item(it) }
        }
    }

    /**
     * The presenter of the dialog, built each time a dialog is attached. The default lists
     * [selectorItems], with a search bar when [filterEnabled] and the list is long.
     */
    open fun dialogPresenterFactory(view: SelectorDialogView<T>): SelectorDialogPresenter =
        FilteredSelectorPresenter(view, selectorItems, MIN_ITEMS_FOR_FILTER, currentValue, filterEnabled)

    /**
     * Subclasses override this to supply their own row adapter. The listener passed in is the
     * dialog itself.
     */
    open fun dialogAdapterFactory(listener: SelectorAdapter.Listener<T>): SelectorAdapter<T> =
        SelectorAdapter(listener)

    // endregion

    // region Dialog

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        // With the children hidden from accessibility, this action lets assistive services trigger
        // performClick on the container.
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
    }

    /**
     * Every touch is taken by this container, so the inner EditText never starts text editing.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = true

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only ACTION_UP opens the dialog, and only while changeEnabled is true. The event is
        // consumed in every case, so a disabled field still swallows touches.
        if (event?.action == MotionEvent.ACTION_UP && changeEnabled) performClick()
        return true
    }

    override fun performClick(): Boolean {
        // super.performClick runs any click listener and sends the accessibility click event
        // before the keyboard is hidden and the dialog is shown.
        super.performClick()
        hideKeyboard()
        showSelectorDialog()
        return true
    }

    /**
     * Shows the dialog; the screen then hands it back through [attachSelectorDialog], which also
     * happens when the dialog is recreated.
     */
    private fun showSelectorDialog() {
        // Without a FragmentActivity in the context chain there is no fragment manager, so nothing
        // opens.
        val activity = findActivity(context) ?: return
        // A dialog already showing for this field is not opened twice.
        if (selectorDialog?.isAdded == true) return

        // The view id is passed as formId, and allowAdd is true when at least one add listener is
        // registered. A null label gives an empty title.
        SelectorDialogFragment.newInstance<T>(
            title = labelText ?: "",
            subTitle = subTitle,
            mandatory = isMandatory,
            formId = id,
            allowAdd = addListeners.isNotEmpty()
        ).show(activity.supportFragmentManager, SELECTOR_DIALOG_TAG)
    }

    /**
     * Uses the same baseContext walk as findLifecycleOwner, but returns null instead of throwing.
     */
    private fun findActivity(context: Context): FragmentActivity? = when (context) {
        is FragmentActivity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }

    override fun <S> attachSelectorDialog(dialog: SelectorDialogFragment<S>) {
        // Because of erasure this cast never fails here. A dialog of another element type would
        // only fail later, when one of its items is used as T.
        @Suppress("UNCHECKED_CAST")
        val selectorDialog = dialog as SelectorDialogFragment<T>

        // A new presenter is built on every attach, including after recreation, so it takes
        // selectorItems, currentValue and filterEnabled as they are at that moment.
        selectorDialog.presenter = dialogPresenterFactory(selectorDialog)
        // The dialog forwards row clicks to its itemSelectionListener and paging to its presenter.
        selectorDialog.adapter = dialogAdapterFactory(selectorDialog).apply {
            // currentItem lets the adapter mark the row holding the present value.
            currentItem = currentValue
        }
        selectorDialog.itemSelectionListener = object : SelectorDialogFragment.Listener {
            override fun <S> itemSelected(item: S) {
                // A null item is the dialog's clear action.
                @Suppress("UNCHECKED_CAST")
                updateValue(item as T?)
                // The value is stored before listeners hear of it. Validation only reruns when an
                // error is already showing, so a first pick never brings up a new error.
                notifyListeners()
                if (isDisplayingError) {
                    validate()
                }
                // Dismissal comes before the focus move, so focus goes to the next field in the
                // form rather than staying with the dialog.
                selectorDialog.dismiss()
                // move focus to the next field below
                focusSearch(FOCUS_DOWN)?.requestFocus()
            }

            override fun cancelled() {
                // Cancelling leaves the value unchanged and only informs the listeners.
                listeners.forEach { it.onCancelled() }
            }

            override fun addPressed() {
                // Add listeners run first, then the dialog closes, with no change to the value.
                addListeners.forEach { it.onAddPressed() }
                selectorDialog.dismiss()
            }
        }
        // Stored so that showSelectorDialog can check whether this dialog is still added.
        this.selectorDialog = selectorDialog
    }

    // endregion

    override fun notifyListeners() {
        // Every listener gets the current value, which is null after the dialog's clear action.
        listeners.forEach { it.onValueChanged(currentValue) }
    }

    override fun showValue(value: T?) {
        // A null value shows as empty text. Any other value is formatted by toFieldString with
        // this view's resources and dateFormatter.
        findViewById<EditText>(R.id.form_field_edit_text).setText(value?.toFieldString(resources, dateFormatter) ?: "")
    }

    override fun setTextColor(colour: Int) {
        // colour is a colour resource id, resolved through ContextCompat, not a packed colour
        // value.
        findViewById<EditText>(R.id.form_field_edit_text).setTextColor(ContextCompat.getColor(context, colour))
    }

    companion object {
        /**
         * Lists longer than this get a search bar in the default dialog.
         */
        const val MIN_ITEMS_FOR_FILTER = 10

        /**
         * The dialog is added under this tag to the activity's fragment manager. Every selector on
         * a screen uses the same tag.
         */
        private const val SELECTOR_DIALOG_TAG = "SelectorDialog"
    }
}
