/*
 * Shows a full-screen dialog where the user picks how a linked project is rebilled and edits its
 * price or markup, then reports the choice through a listener. newInstance packs the project's
 * properties into the arguments Bundle, with enums as ordinals and amounts as serializable
 * BigDecimals. onViewCreated unpacks them into the adapter, which holds the selection and values
 * while the user edits. The done button reads that adapter state back and passes it to the
 * listener, which the caller must set because it is not kept in the arguments.
 */
package com.valvara.internal.form.linkproject

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvara.internal.libform.R
import com.valvara.internal.libnetwork.model.api.common.RebillType
import com.valvara.internal.libnetwork.model.api.data.LinkProjectProperties
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import kotlinx.android.synthetic.main.dialog_rebill_options.view.*
import java.math.BigDecimal

class RebillOptionsDialog : DialogFragment() {

    /**
     * Holds the current selection, price, markup and mileage unit; the done handler reads the
     * result from here, not from the views.
     */
    val adapter = RebillOptionsAdapter()

    /**
     * Plain field, not saved with the fragment; while it is null, both unlink and done clicks do
     * nothing.
     */
    var listener: Listener? = null

    interface Listener {
        fun rebillOptionsSaved(rebillType: RebillType, rebillFactor: BigDecimal?)
        fun projectUnlinked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_rebill_options, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecycler()

        arguments?.let {
            // Ordinals are turned back into constants through values(), so they only round-trip
            // while the RebillType order stays the same; a missing array gives an empty list.
            val projectOptions = it.getIntArray(REBILL_OPTIONS_KEY)?.map { rebillType -> RebillType.values()[rebillType] }
                    ?: listOf()

            adapter.submitList(projectOptions)

            // When newInstance got null properties this key is absent, getInt returns 0, and the
            // first RebillType constant ends up selected.
            val selectedRebillOption = RebillType.values().get(it.getInt(REBILL_SELECTED_OPTION))
            adapter.selectedItem = selectedRebillOption

            adapter.rebillMileageUnit = arguments?.getString(REBILL_MILEAGE_UNIT)

            // The currency is written only when a rebilled project is present, so otherwise
            // ordinal 0 of Currency is used.
            val currency = Currency.values()[it.getInt(REBILL_CURRENCY)]
            // For markup or unlinked projects no price is stored, so the adapter gets a zero
            // amount in that currency.
            val priceValue = it.getSerializable(REBILL_PRICE) as? BigDecimal ?: BigDecimal.ZERO
            adapter.rebillPrice = Amount(currency, priceValue)

            val rebillMarkupFactor = it.getSerializable(REBILL_MARKUP_FACTOR) as? BigDecimal
            adapter.rebillMarkup = rebillMarkupFactor

            val fromCreateNew = it.getBoolean(REBILL_FROM_CREATE_NEW)
            // A project that is still being created can only be confirmed, while an existing link
            // starts out offering unlink.
            if (fromCreateNew) {
                requireView().toolbar_unlink.visibility = View.GONE
                requireView().toolbar_done.visibility = View.VISIBLE
            } else {
                requireView().toolbar_unlink.visibility = View.VISIBLE
                requireView().toolbar_done.visibility = View.GONE
            }
        }

        requireView().toolbar_title.setText(R.string.rebilling_options)
        requireView().image_back.setOnClickListener { dismiss() }

        // Resize the dialog content when the soft keyboard is shown.
        dialog?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )

        requireView().toolbar_unlink.setOnClickListener {
            listener?.projectUnlinked()
        }

        requireView().toolbar_done.setOnClickListener {
            val listener = this.listener ?: return@setOnClickListener

            val rebillType = adapter.selectedItem ?: RebillType.LINKED_ONLY
            // The factor follows the type: with PRICE and a price of 12.50 it is 12.50, with
            // MARKUP it is the markup factor, and with LINKED_ONLY it is null.
            val rebillFactor = when (adapter.selectedItem) {
                RebillType.MARKUP -> adapter.rebillMarkup
                RebillType.MILEAGE, RebillType.PRICE -> adapter.rebillPrice?.value
                else -> null
            }

            listener.rebillOptionsSaved(rebillType, rebillFactor)
        }

        // Any change of selection hides unlink for good, so from then on the dialog can only be
        // closed by saving or going back.
        adapter.onSelectionChangedListener = {
            requireView().toolbar_unlink.visibility = View.GONE
            requireView().toolbar_done.visibility = View.VISIBLE
        }
    }

    private fun setupRecycler() {
        requireView().rebill_options_recycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().rebill_options_recycler.adapter = adapter
    }

    companion object {
        private const val REBILL_OPTIONS_KEY = "rebill_options"
        private const val REBILL_SELECTED_OPTION = "rebill_selected_option"
        private const val REBILL_CURRENCY = "rebill_currency"
        private const val REBILL_PRICE = "rebill_price"
        private const val REBILL_MILEAGE_UNIT = "rebill_mileage_unit"
        private const val REBILL_MARKUP_FACTOR = "rebill_markup_factor"
        private const val REBILL_FROM_CREATE_NEW = "rebill_from_new"

        fun newInstance(projectProperties: LinkProjectProperties?, rebillOptions: List<RebillType>, mileageUnit: String?, fromCreateNew: Boolean): RebillOptionsDialog {
            val result = RebillOptionsDialog()
            val args = Bundle()

            when(projectProperties) {
                is LinkProjectProperties.Rebilled -> {
                    args.putInt(REBILL_SELECTED_OPTION, projectProperties.rebillType.ordinal)
                    when {
                        // Each factor is stored under the key that onViewCreated reads for that
                        // type, so a markup factor is never shown as a price.
                        projectProperties.rebillType == RebillType.MARKUP -> args.putSerializable(REBILL_MARKUP_FACTOR, projectProperties.rebillFactor)
                        projectProperties.rebillType == RebillType.PRICE || projectProperties.rebillType == RebillType.MILEAGE -> args.putSerializable(REBILL_PRICE, projectProperties.rebillFactor)
                    }

                    val selectedProject = projectProperties.project
                    if (selectedProject != null) {
                        args.putInt(REBILL_CURRENCY, selectedProject.currency.ordinal)
                    }
                }
                is LinkProjectProperties.Unlinked -> {
                    args.putInt(REBILL_SELECTED_OPTION, RebillType.LINKED_ONLY.ordinal)
                }
                // Nothing is written, leaving the selection and currency at their ordinal-0
                // defaults when read.
                null -> {}
            }

            args.putIntArray(REBILL_OPTIONS_KEY, rebillOptions.map { it.ordinal }.toIntArray())
            args.putBoolean(REBILL_FROM_CREATE_NEW, fromCreateNew)

            // When the unit is absent, the adapter gets a null mileage unit.
            if (mileageUnit != null) {
                args.putString(REBILL_MILEAGE_UNIT, mileageUnit)
            }

            result.arguments = args
            return result
        }
    }
}
