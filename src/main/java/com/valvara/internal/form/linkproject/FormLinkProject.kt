/*
 * A form field view that holds whether something is linked to a project and how that project is
 * rebilled, as a LinkProjectProperties value that is Unlinked, Rebilled or null. Tapping the field
 * opens a project selector when the value is Unlinked, and a rebill options dialog otherwise.
 * Picking a project wraps it in a Rebilled value and then opens the rebill options dialog, whose
 * listener writes the chosen rebill type and factor back. Every change goes through showValue,
 * which fetches missing project details from the repository before switching between the linked
 * and unlinked view groups. Registered listeners are told after each selection, rebill save or
 * unlink, and both current and original values survive through the saved-state bundle.
 */
package com.valvara.internal.form.linkproject

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment

import com.valvara.internal.enums.MileageUnit
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.SelectorField
import com.valvara.internal.form.selector.SelectorAdapter
import com.valvara.internal.form.selector.SelectorDialogFragment
import com.valvara.internal.form.selector.SelectorDialogView
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libform.R
import com.valvara.internal.libnetwork.data.cache.MemoryCache
import com.valvara.internal.libnetwork.data.repos.ProjectRepository
import com.valvara.internal.libnetwork.data.repos.ProjectRepositoryImpl
import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.libnetwork.model.api.common.RebillType
import com.valvara.internal.libnetwork.model.api.data.LinkProjectProperties
import com.valvara.internal.model.common.Currency

import java.math.BigDecimal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FormLinkProject @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FormField<LinkProjectProperties?>(context, attrs, defStyleAttr), SelectorField,
    SelectorAdapter.Listener<Project> {

    /**
     * The base form field gets no label, footer or info view, so the inflated layout alone
     * presents the field.
     */
    override val label: TextView? = null

    override val footer: TextView? = null

    override val info: TextView? = null

    /**
     * Besides the base behaviour, this also enables or disables the rebill label. The layout must
     * already be inflated when this is set, as init ensures, or the label lookup finds nothing.
     */
    override var changeEnabled: Boolean
        get() = super.changeEnabled
        @SuppressLint("RestrictedApi")
        set(value) {
            super.changeEnabled = value

            val rebillLabel = findViewById<TextView>(R.id.link_project_rebill_label)
            rebillLabel.isEnabled = value
        }

    override fun setTextColor(colour: Int) {
        // no colour
    }

    /**
     * In the layout editor isInEditMode is true, so an in-memory repository is built there instead
     * of asking Koin for one.
     */
    private val projectRepository: ProjectRepository by lazy {
        if (isInEditMode) {
            ProjectRepositoryImpl(MemoryCache(0L))
        } else {
            getKoin().get<ProjectRepository>()
        }
    }

    /**
     * The owner sets currency, isForMileage and mileageUnits. They are read each time the
     * formatter renders and when the rebill options are built.
     */
    var currency = Currency.UNKNOWN
    var isForMileage = false
    var mileageUnits = MileageUnit.MILES

    private val projectFormatter: ProjectFormatter by lazy {
        ProjectFormatter(this)
    }

    /**
     * Used as the selector dialog's title. It comes from the title attribute, or the
     * select_project string when that attribute is absent.
     */
    private var title: String

    /**
     * Kept so adapter callbacks can be forwarded to the dialog's listener and presenter, and so
     * the dialog can be dismissed after a pick.
     */
    private var selectorDialogFragment: SelectorDialogFragment<Project>? = null
    private var rebillOptionsDialog: RebillOptionsDialog? = null

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Inflation comes before reading attributes because the changeEnabled setter below looks
        // up a view in this layout.
        LayoutInflater.from(context).inflate(R.layout.view_form_link_project, this, true)

        minHeight = context.resources.getDimensionPixelSize(R.dimen.form_field_height)
        isFocusable = true
        isFocusableInTouchMode = true

        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.FormLinkProject)
        // formId is -1 when the form attribute is not given.
        formId = styledAttributes.getResourceId(R.styleable.FormLinkProject_form, -1)
        isMandatory = styledAttributes.getBoolean(R.styleable.FormLinkProject_mandatory, false)
        changeEnabled = styledAttributes.getBoolean(R.styleable.FormLinkProject_android_enabled, true)
        title = styledAttributes.getString(R.styleable.FormLinkProject_title)
            ?: context.getString(R.string.select_project)
        styledAttributes.recycle()
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        // Exposing a click action lets accessibility services activate the field, which goes
        // through performClick like a tap.
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
    }

    /**
     * Runs on the main dispatcher because loadProject may suspend on a repository call before the
     * views change. A Rebilled value is replaced by the loaded copy, so later reads of
     * currentValue include the project. Null and Unlinked both take the unlinked branch.
     */
    override fun showValue(value: LinkProjectProperties?) {
        CoroutineScope(Dispatchers.Main).launch {
            when (value) {
                is LinkProjectProperties.Rebilled -> {
                    val loadedProject = loadProject(value)
                    findViewById<Group>(R.id.group_unlinked).visibility = View.GONE
                    findViewById<Group>(R.id.group_linked).visibility = View.VISIBLE
                    currentValue = loadedProject
                    projectFormatter.showLinkedProject(currency, currentValue, mileageUnits)
                }

                else -> {
                    findViewById<Group>(R.id.group_unlinked).visibility = View.VISIBLE
                    findViewById<Group>(R.id.group_linked).visibility = View.GONE
                    currentValue = value
                    projectFormatter.showLinkedProject(currency, currentValue, mileageUnits)
                }
            }
        }
    }

    /**
     * A touch inside the click container's visible rectangle is taken from the children, so it
     * reaches this view's onTouchEvent and acts as a tap on the whole field.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val handled = if (ev != null) {
            val itemGlobal = Rect()
            val clickContainer = findViewById<ConstraintLayout>(R.id.link_project_click_container)
            clickContainer.getLocalVisibleRect(itemGlobal)

            if (itemGlobal.contains(ev.x.toInt(), ev.y.toInt())) {
                true
            } else {
                super.onInterceptTouchEvent(ev)
            }
        } else {
            super.onInterceptTouchEvent(ev)
        }

        return handled
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true for every event keeps the gesture coming to this view up to ACTION_UP,
        // where the click fires only if changes are enabled.
        if (event?.action == MotionEvent.ACTION_UP && changeEnabled) {
            performClick()
        }
        return true
    }

    override fun performClick(): Boolean {
        super.performClick()

        // Only the Unlinked object opens the project selector. Any other value, including null,
        // opens the rebill options for the current value.
        if (currentValue == LinkProjectProperties.Unlinked) {
            showProjectSelectorDialog(context)
        } else {
            showRebillOptionsDialog(context, false)
        }

        return true
    }

    // region Status

    override var status: FormFieldStatus
        get() = super.status
        set(value) {
            super.status = value
            // The formatter re-renders on every status change, so the shown project reflects the
            // new status.
            projectFormatter.showLinkedProject(currency, currentValue, mileageUnits)
        }

    override fun showError(errorMessage: ViewString) {
        // no error
    }

    // endregion

    // region Selector

    private fun showProjectSelectorDialog(context: Context) {
        val fragmentManager = when (val unwrapped = context) {
            is AppCompatActivity -> unwrapped.supportFragmentManager
            is Fragment -> unwrapped.childFragmentManager
            else -> null
        }

        // If no fragment manager can be taken from the context, no dialog appears and nothing is
        // reported.
        if (fragmentManager != null) {
            selectorDialogFragment = SelectorDialogFragment.newInstance<Project>(
                title = title,
                mandatory = isMandatory,
                formId = id,
                allowAdd = true,
                cancellable = true,
            )
            selectorDialogFragment
                ?.let { fragment: SelectorDialogFragment<Project> ->
                    fragment.show(fragmentManager, "LinkProjectDialog")
                }
        }
    }

    /**
     * Wires a selector dialog to this field. The presenter searches projects with the currently
     * linked project preselected, the adapter reports rows back through this view's listener
     * methods, and the selection listener turns a pick into a value. The casts assume the dialog
     * lists Project items.
     */
    override fun <T : Any?> attachSelectorDialog(dialog: SelectorDialogFragment<T>) {
        val rebilledValue = currentValue as? LinkProjectProperties.Rebilled

        dialog.presenter = SearchProjectsSelectorPresenter(
            view = dialog as SelectorDialogView<Project>,
            selectedItem = rebilledValue?.project,
        )
        dialog.adapter = SelectorAdapter(this as SelectorAdapter.Listener<T>)
        dialog.itemSelectionListener = object : SelectorDialogFragment.Listener {
            override fun <S> itemSelected(item: S) {
                // A picked Project becomes Rebilled with LINKED_ONLY and a zero factor as
                // defaults. Any other item, including null, becomes Unlinked.
                currentValue = if (item is Project) {
                    LinkProjectProperties.Rebilled(
                        projectUrl = item.url,
                        rebillType = RebillType.LINKED_ONLY,
                        rebillFactor = BigDecimal.ZERO,
                        project = item,
                    )
                } else {
                    LinkProjectProperties.Unlinked
                }

                // The value is rendered and listeners are told before the selector closes. The
                // rebill options dialog then opens so the user can refine the defaults.
                showValue(currentValue)
                listeners.forEach { it.onValueChanged(currentValue) }
                hideSelectorDialog()

                showRebillOptionsDialog(context, showingFromCreateProject = true)
            }

            override fun cancelled() {
                listeners.forEach { it.onCancelled() }
            }

            override fun addPressed() {
                // The project screen asks for the new project's contact; the project comes back
                // picked.
                dialog.navigateToNewProject("", null)
            }
        }

        this.selectorDialogFragment = dialog as SelectorDialogFragment<Project>
    }

    // endregion

    // region Dialog

    private fun showRebillOptionsDialog(context: Context, showingFromCreateProject: Boolean) {
        val fragmentManager = when (context) {
            is AppCompatActivity -> context.supportFragmentManager
            is Fragment -> context.childFragmentManager
            else -> null
        }

        if (fragmentManager != null) {
            // With isForMileage, only LINKED_ONLY and MILEAGE are offered. Otherwise every
            // RebillType except MILEAGE is offered, in declaration order.
            val options: List<RebillType> = if (isForMileage) {
                listOf(RebillType.LINKED_ONLY, RebillType.MILEAGE)
            } else {
                RebillType
                    .values()
                    .filterNot { it == RebillType.MILEAGE }
                    .toList()
            }
            // The shared listener object is attached, so a save or an unlink in the dialog writes
            // back into currentValue.
            rebillOptionsDialog =
                RebillOptionsDialog.newInstance(
                    projectProperties = currentValue,
                    rebillOptions = options,
                    mileageUnit = if (isForMileage) mileageUnits.singular else null,
                    fromCreateNew = showingFromCreateProject,
                )
                    .apply { listener = rebillOptionsDialogListener }

            rebillOptionsDialog
                ?.let { dialogFragment -> dialogFragment.show(fragmentManager, "RebillOptionsDialog") }
        }
    }

    override fun itemSelected(item: Project?) {
        // Adapter row picks are routed to the same selection listener that attachSelectorDialog
        // installed.
        selectorDialogFragment?.itemSelectionListener?.itemSelected(item)
    }

    override fun getMoreItems(nextIndex: Int) {
        // Paging requests from the adapter go to the dialog's presenter, and do nothing if no
        // dialog is held.
        selectorDialogFragment?.presenter?.getMoreItems(nextIndex = nextIndex)
    }

    // endregion

    // region Project loading

    suspend fun loadProject(linkedProject: LinkProjectProperties.Rebilled): LinkProjectProperties.Rebilled {
        // A value that already carries its project is returned unchanged with no repository call.
        // Otherwise the project is fetched by URL and originalValue is replaced too, so both hold
        // the filled-in copy.
        return when {
            linkedProject.project != null -> linkedProject
            else -> {
                val loadedProject =
                    linkedProject.copy(project = projectRepository.getProject(projectUrl = linkedProject.projectUrl))
                originalValue = loadedProject
                loadedProject
            }
        }
    }

    // endregion

    // region Selector dialog management

    private fun hideSelectorDialog() {
        selectorDialogFragment?.dismiss()
    }


    // endregion

    // region Saving & reading state to bundles

    override fun writeCurrentValueToBundle(outState: Bundle) {
        // Both values are stored under the base class's bundle keys, so a restore brings back the
        // baseline as well as the edit.
        outState.putParcelable(bundleIdCurrentValue, currentValue)
        outState.putParcelable(bundleIdOriginalValue, originalValue)
    }

    override fun readCurrentValueFromBundle(savedState: Bundle) {
        // The base class reads first, then this class overwrites both values from its own keys and
        // re-renders. The re-render may fetch the project again if it is missing.
        super.readCurrentValueFromBundle(savedState)
        currentValue = savedState.getParcelable(bundleIdCurrentValue)
        originalValue = savedState.getParcelable(bundleIdOriginalValue)
        showValue(currentValue)
    }

    // endregion

    // region Dialog listener

    private val rebillOptionsDialogListener = object : RebillOptionsDialog.Listener {
        override fun rebillOptionsSaved(rebillType: RebillType, rebillFactor: BigDecimal?) {
            // The new type and factor are applied only when the value is Rebilled. Any other value
            // leaves currentValue null. A null factor is stored as zero.
            currentValue = (currentValue as? LinkProjectProperties.Rebilled)?.copy(
                rebillType = rebillType,
                rebillFactor = rebillFactor ?: BigDecimal.ZERO,
            )
            showValue(currentValue)
            listeners.forEach { it.onValueChanged(currentValue) }
            rebillOptionsDialog?.dismiss()
        }

        override fun projectUnlinked() {
            // Unlinking follows the same order as a save: set the value, render it, notify
            // listeners, then dismiss the dialog.
            currentValue = LinkProjectProperties.Unlinked
            showValue(currentValue)
            listeners.forEach { it.onValueChanged(currentValue) }
            rebillOptionsDialog?.dismiss()
        }
    }

    // endregion
}
