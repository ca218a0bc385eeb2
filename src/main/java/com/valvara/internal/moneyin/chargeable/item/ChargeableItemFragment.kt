/*
 * A form screen for adding, editing or deleting one chargeable item of an estimate, invoice or
 * credit note. In onAttach the owner is taken from the hosting activity, which must be a
 * ChargeableItemsOwnerFactory. The presenter is injected lazily from this fragment and that owner,
 * so the presenter must not be touched before attach. Once started, the fragment gets the item for
 * its "url" argument from the owner and passes it to the presenter. The presenter then calls back
 * through the View methods here to set the buttons, and saved or deleted items go back to the
 * owner before the fragment pops itself off the back stack.
 */
package com.valvara.internal.moneyin.chargeable.item

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import com.valvara.internal.enums.MoneyInType
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormCheckbox
import com.valvara.internal.form.FormEditText
import com.valvara.internal.form.FormFragment
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.model.api.data.ChargeableItem
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.moneyin.R
import com.valvara.internal.view.ProgressGears
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class ChargeableItemFragment :
    FormFragment(),
    ChargeableItemPresenter.View,
    KoinComponent,
    FreeAgentLogger {

    /**
     * Set only in onAttach; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var owner: ChargeableItemPresenter.ChargeableItemsOwner

    override val form: Form
        get() = requireView().findViewById(R.id.chargeable_item_form)

    /**
     * The parameters are evaluated on first access, which reads owner, so the first use must come
     * after onAttach.
     */
    private val itemPresenter: ChargeableItemPresenter by inject {
        parametersOf(this@ChargeableItemFragment, owner)
    }

    override fun getPresenter(): ChargeableItemPresenter = itemPresenter

    override fun getProgressView(): ProgressGears? = null

    /**
     * Starts true and is later overwritten by showAddButtons; onPrepareOptionsMenu uses it to keep
     * the save action hidden while adding.
     */
    var isNewItem = true

    init {
        // Loads the item for the url argument once the fragment has started
        lifecycleScope.launch {
            // The block suspends until the lifecycle reaches STARTED, so by then onAttach has set
            // owner and the view exists.
            whenStarted {
                // A missing arguments bundle or missing key passes null to the owner rather than
                // failing here.
                val chargeableItem = owner.chargeableItemForUrl(arguments?.getString(URL))
                itemPresenter.setupChargeableItem(chargeableItem)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Any host that is not a ChargeableItemsOwnerFactory stops the attach with a
        // RuntimeException naming the host class.
        owner = when (context) {
            is ChargeableItemPresenter.ChargeableItemsOwnerFactory -> {
                context.chargeableItemsOwner
            }
            else -> throw RuntimeException("${context::class.simpleName} must implement ChargeableItemsOwnerFactory")
        }
        // The host must also be an AppCompatActivity, or this cast throws ClassCastException; a
        // host without a support action bar just skips the title.
        val activity = context as AppCompatActivity
        activity.supportActionBar?.apply {
            title = activity.getString(
                when (owner.type) {
                    MoneyInType.ESTIMATE -> R.string.estimate_details
                    MoneyInType.INVOICE -> R.string.invoice_details
                    MoneyInType.CREDIT_NOTE -> R.string.credit_note_details
                }
            )
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_chargeable_item, container, false)

        view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both price list fields are hidden on every view creation, whatever the item.
        requireView().findViewById<FormCheckbox>(R.id.chargeable_item_add_price_list_checkbox).isVisible = false
        requireView().findViewById<FormEditText>(R.id.chargeable_item_price_list_name).isVisible = false

        itemPresenter.initialise()
        requireView().findViewById<Button>(R.id.chargeable_item_delete).setOnClickListener {
            itemPresenter.deleteItem()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        debug { "onPrepareOptionsMenu" }
        // Example: an existing item (isNewItem false) with unsaved edits shows the save action,
        // but a new item never does, because the add buttons save it instead.
        menu.findItem(com.valvara.internal.libform.R.id.action_menu_fragment_save_form)?.isVisible =
            isUnsaved && !isNewItem
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_menu_fragment_save_form) {
            itemPresenter.saveForm(form)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun updateChargeableItem(chargeableItem: ChargeableItem, addAnotherItem: Boolean) {
        owner.updateChargeableItem(chargeableItem, addAnotherItem)
        // The item is handed to the owner before leaving, so the previous screen already has it
        // when it returns.
        fragmentManager?.popBackStack()
    }

    override fun showDeleteButton(isVisible: Boolean) {
        requireView().findViewById<Button>(R.id.chargeable_item_delete).isVisible = isVisible
    }

    override fun showAddButtons(isVisible: Boolean) {
        // The add buttons are visible only for a new item, so their visibility also records
        // whether the item is new.
        isNewItem = isVisible

        val visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<Button>(R.id.chargeable_item_add).visibility = visibility
        requireView().findViewById<Button>(R.id.chargeable_item_add_and_another).visibility = visibility

        // Each call replaces the earlier listeners, so calling this more than once does not stack
        // saves.
        requireView().findViewById<Button>(R.id.chargeable_item_add).setOnClickListener {
            itemPresenter.saveForm(form)
        }

        requireView().findViewById<Button>(R.id.chargeable_item_add_and_another).setOnClickListener {
            itemPresenter.saveAndAddAnother(form)
        }
    }

    override fun showDeleteDialog(chargeableItem: ChargeableItem) {
        val builder = MaterialAlertDialogBuilder(requireContext()).apply {
            setTitle(R.string.delete)
            setMessage(
                getString(
                    R.string.chargeable_dialog_delete_message,
                    getString(owner.type.displayName)
                )
            )
            setCancelable(true)
            // Deletion happens only on confirmation; cancelling or dismissing leaves the item
            // untouched.
            setPositiveButton(R.string.delete) { _, _ ->
                deleteChargeableItem(chargeableItem)
            }
            setNegativeButton(R.string.cancel) { _, _ -> }
        }
        builder.create().show()
    }

    override fun setupButtonText(moneyInText: ViewString) {
        // If the fragment is detached, the context is null and the button texts are left
        // unchanged.
        context?.let { context ->
            requireView().findViewById<Button>(R.id.chargeable_item_add).text =
                getString(R.string.add_item_to_invoice, moneyInText.toString(context))

            requireView().findViewById<Button>(R.id.chargeable_item_add_and_another).text =
                getString(R.string.add_item_to_invoice_and_another, moneyInText.toString(context))
        }
    }

    private fun deleteChargeableItem(chargeableItem: ChargeableItem) {
        owner.deleteChargeableItem(chargeableItem)
        fragmentManager?.popBackStack()
    }

    companion object {

        /**
         * This key is shared by createInstance and the lookup in init, so the two must stay the
         * same.
         */
        const val URL = "url"

        fun createInstance(url: String?): ChargeableItemFragment {
            return ChargeableItemFragment().apply {
                arguments = Bundle().apply { putString(URL, url) }
            }
        }
    }
}
