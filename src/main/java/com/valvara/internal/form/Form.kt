/*
 * Form is a vertical LinearLayout that coordinates the FormField views found under its own parent
 * view whose formId equals this form's id, and it also hosts error output. The field list comes
 * from a lazy scan of that parent. Values, statuses and errors are reached by looking fields up by
 * view id, errorName or role. Unsaved state is worked out by asking fields whether they differ
 * from their original values, and the listener hears only when that state flips. Validation
 * results and server exceptions are turned into a name-to-message map, which is shown in an
 * INFO_BANNER field before the enclosing ScrollView scrolls to the form.
 */
package com.valvara.internal.form

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.InflateException
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.valvara.internal.enums.FieldRole
import com.valvara.internal.enums.FormSubject
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libform.R
import com.valvara.internal.libnetwork.data.reference.Reference
import com.valvara.internal.libnetwork.model.api.nullable.NullableFieldValue
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.model.common.SelectorItem
import com.valvara.internal.throwable.ServerProcessingException
import com.valvara.internal.util.resetableLazy

class Form @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), FreeAgentLogger {
    var subject: FormSubject? = null
    var formListener: Listener? = null
    private var isUnsaved: Boolean = false
    private var lastUnsavedStatus: Boolean = false
    /**
     * The scan reads the form's parent, so if it runs before the form has a ViewGroup parent it
     * yields an empty list; addField calls reset() on this delegate after adding a view.
     */
    val formFieldsDelegate = resetableLazy {
        findAllFieldsInForm()
    }

    val formFields: List<FormField<*>> by formFieldsDelegate

    /**
     * Stops at the first changed field, so the result is true if any field differs from its
     * original value.
     */
    private fun checkFormIsUnsaved(): Boolean {
        formFields.forEach {
            if (it.hasChanged()) { return true }
        }
        return false
    }

    fun isUnsaved() = isUnsaved

    /**
     * A true argument is taken as given, but false is only a request: the fields are rechecked, so
     * one still-changed field keeps the form unsaved. The listener is notified only on a flip, and
     * lastUnsavedStatus advances only while a listener is set.
     */
    private fun setUnsaved(isUnsaved: Boolean) {
        if (isUnsaved) {
            this.isUnsaved = isUnsaved
        } else {
            this.isUnsaved = checkFormIsUnsaved()
        }
        if (formListener != null && this.isUnsaved != lastUnsavedStatus) {
            formListener?.onUnsavedStatusChange(this.isUnsaved)
            lastUnsavedStatus = this.isUnsaved
        }
    }

    /**
     * Every field is validated without stopping early, so each invalid field shows its own error.
     * Errors are keyed by label, or "Error" when there is none, so fields sharing a label collapse
     * into one map entry whose later message wins.
     */
    fun validateFields(activeFields: List<FormField<*>>? = null) : Boolean {
        val errors = LinkedHashMap<String, String>()
        var isValid = true
        (activeFields ?: formFields).forEach {
            // result is null for a valid field and the failed validation result otherwise.
            val result = it.validate().takeUnless { it.isValid }
            if (result != null) {
                it.showError(result.errorMessage)
                errors[it.labelText ?: "Error"] = result.errorMessage.toString(context).toString()
                isValid = false
            }
        }
        if (errors.size > 0) {
            displayErrors(errors)
        }
        return isValid
    }

    fun <T>changedValueForField(fieldId: Int): T? {
        return findFieldById<T>(fieldId)?.changedValue
    }

    fun <T>changedValueForField(fieldName: String): T? {
        return findFieldByName<T>(fieldName)?.changedValue
    }

    fun <T>valueForField(fieldId: Int): T? {
        return findFieldById<T>(fieldId)?.currentValue
    }

    fun <T>valueForActiveOrLockedField(fieldId: Int): T? {
        val field = findFieldById<T>(fieldId)
       // Any other status, such as HIDDEN, yields null even when the field holds a value.
       return if (field?.status == FormFieldStatus.ACTIVE || field?.status == FormFieldStatus.LOCKED) {
           field.currentValue
        } else {
            null
        }
    }

    /**
     * Returns null when the field is missing or unchanged. A changed field is wrapped even when
     * its value is null, which separates leaving a value out from setting it to null. The default
     * mapValue is an unchecked cast.
     */
    fun <T, V>changedNullableValueForField(
        fieldId: Int,
        mapValue : (T) -> V = { it as V }
    ): NullableFieldValue<V>? {
        val field = findFieldById<T>(fieldId) ?: return null
        return if ((field.hasChanged())) {
            NullableFieldValue(mapValue(field.currentValue as T))
        } else null
    }

    fun <T, V>nullableValueForField(
        fieldId: Int,
        mapValue : (T) -> V = { it as V }
    ): NullableFieldValue<V>? {
        val field = findFieldById<T>(fieldId) ?: return null

        // Example: a value of 5 gives a wrapper of 5; a null value that changed gives a wrapper of
        // null; a null value that never changed gives null.
        return when {
            field.currentValue != null -> NullableFieldValue(mapValue(field.currentValue as T))
            field.hasChanged() -> NullableFieldValue(null as V)
            else -> null
        }
    }

    fun <T>valueForField(fieldName: String): T? {
        return findFieldByName<T>(fieldName)?.currentValue
    }

    fun <T>findFieldById(fieldId: Int): FormField<T>? {
        // Type arguments are erased at runtime, so this cast cannot check T; a wrong T fails
        // later, where the value is used.
        return formFields.firstOrNull { it.id == fieldId } as? FormField<T>
    }

    fun <T>findFieldByName(jsonTag: String): FormField<T>? {
        // jsonTag is compared with errorName, the same key that server errors and displayErrors
        // use.
        return formFields.firstOrNull { it.errorName == jsonTag } as? FormField<T>
    }

    fun <T>findFieldByRole(role: FieldRole): FormField<T>? {
        return formFields.firstOrNull { it.role == role } as? FormField<T>
    }

    fun <T>findActiveFieldByRole(role: FieldRole): FormField<T>? {
        return formFields.firstOrNull { it.status == FormFieldStatus.ACTIVE && it.role == role } as? FormField<T>
    }

    fun <T>setFieldValue(
        fieldId: Int,
        nameValuePair: Pair<String?, T>,
        pickList: List<T>? = null,
        status: FormFieldStatus = FormFieldStatus.ACTIVE,
        isChanged: Boolean = false
    ): FormField<T>? {
        return findFieldById<T>(fieldId)?.let {
            it.setValue(nameValuePair, pickList, isChanged)
            // Status is applied after the value and defaults to ACTIVE, so a call without a status
            // also shows a hidden field.
            it.status = status
            it
        }
    }

    suspend inline fun <reified V : Any?, T>setFieldReference(
        fieldId: Int,
        reference: Pair<String?, Reference<V, T & Any>?>,
        status: FormFieldStatus = FormFieldStatus.ACTIVE,
        isChanged: Boolean = false
    ): FormField<T>? =
        findFieldById<T>(fieldId)?.let { field ->
            field.errorName = reference.first
            // With isChanged, the callback clears the original value so the field counts as
            // changed. The status is set only after this suspend call returns.
            field.getReferenceWithClass(reference.second, V::class.java) {
                if (isChanged) {
                    field.clearOriginalValue()
                }
            }
            field.status = status
            field
        }


    /**
     * Adds a field to the layout beside this form, after the fields already there, and makes it
     * one of this form's fields.
     */
    fun addField(field: FormField<*>) {
        // formId is set first because the scan keeps only fields whose formId equals this form's
        // id. If the parent is not a ViewGroup, the field is not added, but the delegate is still
        // reset.
        field.formId = id
        (parent as? ViewGroup)?.addView(field)
        formFieldsDelegate.reset()
    }

    fun setFieldStatus(fieldStatus: FormFieldStatus, fieldId: Int) {
        findFieldById<Any?>(fieldId)?.status = fieldStatus
    }

    fun setFieldStatuses(fieldStatus: FormFieldStatus, vararg fieldIds: Int) {
        fieldIds.forEach {
            setFieldStatus(fieldStatus, it)
        }
    }

    fun <T>createSelectorAdapter(fieldId: Int, pickList: List<SelectorItem<T>>) {
        findFieldById<T>(fieldId)?.createSelectorAdapter(pickList)
    }

    fun <T>createAdapter(fieldId: Int, pickList: List<T>) {
        findFieldById<T>(fieldId)?.createAdapter(pickList)
    }

    fun <T>updateFieldValue(fieldId: Int, value: T) {
        findFieldById<Any?>(fieldId)?.updateValue(value)
    }

    fun markAsSaved() {
        formFields.forEach {
            // setUnsaved(false) runs once per field and rechecks all fields each time. With no
            // fields it never runs, so the unsaved state stays as it was.
            it.resetOriginalValue()
            setUnsaved(false)
        }
    }

    fun markAsUnsaved() {
        setUnsaved(true)
    }

    fun <T> fieldChanged(field: FormField<T>? = null, isFieldDirty: Boolean) {
        // Once the form is unsaved, the true branch keeps it unsaved even when the field is
        // reverted; only a false argument triggers a recheck. onFormChanged fires on every call,
        // flip or not.
        setUnsaved((isUnsaved || isFieldDirty))
        formListener?.onFormChanged(field, isUnsaved)
    }

    /**
     * Resets every field's original value so that only later edits count as changes.
     */
    fun trackChangesFromNow() {
        markAsSaved()
    }

    private fun findAllFieldsInForm(): List<FormField<*>> {
        val formFields: MutableList<FormField<*>> = arrayListOf()
        (parent as? ViewGroup)?.let {
            addFieldsInViewGroup(it, formFields)
        }
        return formFields.toList()
    }

    fun showFields(fieldIds: List<Int>) {
        fieldIds.forEach {
            findFieldById<Any?>(it)?.status = FormFieldStatus.ACTIVE
        }
    }

    fun hideFields(fieldIds: List<Int>) {
        fieldIds.forEach {
            findFieldById<Any?>(it)?.status = FormFieldStatus.HIDDEN
        }
    }

    fun lockFieldsByName(fieldNames: List<String>) {
        fieldNames.forEach { fieldName ->
            findFieldByName<Any?>(fieldName)?.let {
                it.isLockedByServer = true
                it.status = FormFieldStatus.LOCKED
            }
        }
    }

    fun findFields(fieldIds: List<Int>): List<FormField<Any>> {
        return fieldIds.map { findFieldById<Any>(it) }.filterNotNull()
    }

    private fun addFieldsInViewGroup(viewGroup: ViewGroup?, formFields: MutableList<FormField<*>>) {
        if (viewGroup != null) {
            for (i in 0 until viewGroup.childCount) {
                val childView = viewGroup.getChildAt(i)
                // A FormField that is itself a ViewGroup is matched by the first branch and is not
                // searched further. Fields tagged with another form's id are skipped, so several
                // forms can share one parent.
                when (childView) {
                    is FormField<*> -> {
                        if (childView.formId == id)
                        formFields += childView
                    }
                    is ViewGroup -> {
                        addFieldsInViewGroup(childView, formFields)
                    }
                }
            }
        }
    }

    fun clearErrors() {
        // Removes all of the form's own child views and hides the banner; the background colour
        // set by displayErrors is left as it is.
        this.removeAllViews()
        (findFieldByRole<Any?>(FieldRole.INFO_BANNER) as? FormInfoBanner)?.let {
            it.status = FormFieldStatus.HIDDEN
            it.clearErrors()
        }
    }

    fun displayErrors(exception: ServerProcessingException) {
        displayErrors(errorMapFromException(exception))
    }

    fun displayError(message: ViewString) {
        displayErrors(mapOf("message" to message.toString(context).toString()))
    }

    /**
     * General "message" entries are added first, then field entries. Lines are appended to the
     * banner, so earlier lines stay until that layout is emptied, for example by clearError.
     */
    private fun displayErrors(errorMap: Map<String, String>?) {
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.red_light))
        (findFieldByRole<Any?>(FieldRole.INFO_BANNER) as? FormInfoBanner)?.let { banner ->
            banner.type = FormInfoBanner.Type.ERROR
            banner.title = "Almost there"
            banner.footerText = null
            banner.status = FormFieldStatus.ACTIVE
            errorMap?.filter { it.key == "message" }
                ?.entries
                ?.forEach {
                    banner.findViewById<LinearLayout>(R.id.info_additional_text_layout).addView(createErrorTextView(it.value, isFieldSpecific = false))
                }
            errorMap?.filter { it.key != "message" }
                ?.entries
                ?.forEach {
                    val field = findFieldByName<Any?>(it.key)
                    // A key that matches no field is shown as its own label; that line then has a
                    // null tag and its click does nothing.
                    val label = field?.labelText ?: it.key
                    val errorTextView = createErrorTextView("$label: ${it.value}").apply {
                        setOnClickListener {
                            field?.requestFocus()
                        }
                        // The tag holds the field id, which clearError looks up with
                        // findViewWithTag.
                        tag = field?.id
                    }
                    banner.findViewById<LinearLayout>(R.id.info_additional_text_layout).addView(errorTextView)
                    field?.showError(ViewString.create(it.value))
                }
        }
        findScrollViewParent(this)?.let { scrollToView(it, this) }
    }

    /**
     * Walks up the parent chain and stops at the first ScrollView, or returns null once the parent
     * is no longer a View.
     */
    private fun findScrollViewParent(startView: View): ScrollView? {
        val parent = startView.parent
        if (parent is ScrollView) return parent
        return if (parent is View) {
            findScrollViewParent(parent)
        } else {
            null
        }
    }

    private fun scrollToView(scrollView: ScrollView, view: View) {
        // post delays the scroll until queued layout work has run, so top reflects the form's
        // laid-out position.
        scrollView.post {

            // Scroll to the vertical position of the view
            scrollView.smoothScrollTo(0, view.top)
        }
    }

    private fun errorMapFromException(exception: ServerProcessingException): Map<String, String>? {
        // Each server message is split on single spaces. Messages with fewer than two tokens, or
        // an empty second token, are dropped. If the first word names a field, it becomes the key.
        // Example: with a field "email", "email is invalid" gives ("email","is invalid") and
        // "Upload failed" gives ("message","Upload failed"). toMap keeps only the last entry per
        // key.
        return exception.errorResponse?.errors?.map { it.message.split(" ") }
            ?.filter { !(it.count() < 2 || it[1].isNullOrBlank()) }
            ?.map {
                if (findFieldByName<Any?>(it[0]) != null) {
                    Pair(it[0], it.drop(1).joinToString(" "))
                } else {
                    Pair("message", it.joinToString(" "))
                }
            }?.toMap()
    }

    fun clearError(fieldId: Int) {
        findViewWithTag<AppCompatTextView>(fieldId)?.let { removeView(it) }
        (findFieldByRole<Any?>(FieldRole.INFO_BANNER) as? FormInfoBanner)?.let {
            it.status = FormFieldStatus.HIDDEN
            it.findViewById<LinearLayout>(R.id.info_additional_text_layout).removeAllViews()
        }
        // After the tagged line is removed, a form with fewer than two children is emptied and
        // hidden. The banner's whole additional-text layout is cleared, not only this field's
        // line.
        if (childCount < 2) {
            this.removeAllViews()
            visibility = GONE
        }
    }

    //region ErrorViews
    private fun createErrorTextView(message: String, isFieldSpecific: Boolean = true): FormBannerTextView {
        // isFieldSpecific only chooses the format string, and message fills its argument.
        return FormBannerTextView(context).apply {
            setText(resources.getString(
                if (!isFieldSpecific) {
                    R.string.form_error_header
                } else {
                    R.string.form_error
                }, message
            ))
        }
    }

    private fun setViewMargins(lp: LayoutParams, left: Int, top: Int, right: Int, bottom: Int) {
        // Converts dp to pixels and truncates the result: 16dp is 24px at density 1.5 and 42px at
        // density 2.625.
        fun toPixel(dpValue: Int): Int = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dpValue.toFloat(), resources.displayMetrics
        ).toInt()

        lp.setMargins(toPixel(left), toPixel(top), toPixel(right), toPixel(bottom))
    }
    //endregion


    //region Debugging
    fun dumpFormToString(): String {
        val formFields = formFields
        val b = StringBuilder("")

        // getResourceName throws Resources.NotFoundException if the form's id has no resource
        // name, for example when no id is set.
        b.append("Form: ".plus(resources.getResourceName(id)).plus("\n"))

        formFields.forEach { field ->
            val changedId = if (field.hasChanged()) " ** " else "    "
            val valueTransition =
                if (field.hasChanged()) "${field.originalValue} -> " else ""
            b.append("  $changedId ${field.errorName}(${field.status}):  $valueTransition ${field.currentValue}\n")
        }
        return b.toString()
    }
    //endregion

    interface Listener {
        fun onUnsavedStatusChange(isUnsaved: Boolean)
        /**
         * This has an empty default body, so implementers must override only
         * onUnsavedStatusChange.
         */
        fun <T>onFormChanged(fieldChanged: FormField<T>?, isUnsaved: Boolean) {}
    }

    init {
        context.obtainStyledAttributes(attributeSet, R.styleable.Form, 0, 0).apply {
            // The default of -1, and any value not above zero, leaves subject null; a positive
            // value matching no FormSubject xmlValue fails inflation.
            val subJectValue = getInt(R.styleable.Form_formSubject, -1)

            if (subJectValue > 0) {
                val subject = FormSubject.values().firstOrNull { it.xmlValue == subJectValue }
                if (subject == null) {
                    throw InflateException("Undefined form subject xmlValue: $subJectValue - see class FormSubject for allowed values")
                } else {
                    this@Form.subject = subject
                }
            }
            // The TypedArray is recycled after reading, as the platform requires.
            recycle()
        }

        this.apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )

            orientation = VERTICAL

            // The form starts hidden and has 16dp margins on every side.
            visibility = View.GONE

            (layoutParams as LayoutParams).apply {
                setViewMargins(this, 16, 16, 16, 16)
                layoutParams = this
            }
        }
    }
}
