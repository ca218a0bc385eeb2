/*
 * Presents the editing form for one chargeable line item that belongs to an owner such as an
 * invoice or estimate, and turns the form's values back into a ChargeableItem. initialise loads
 * the current user from settings and wires the field listeners, setupChargeableItem or a price
 * list pick fills the form through the state handler, and onFormChanged keeps the
 * add-to-price-list checkbox shown only when it applies. saveForm validates the form, may first
 * create a price list item from the same fields, then passes the rebuilt item and the
 * addAnotherItem flag to the view. The lateinit currentUser and chargeableItem are shared by these
 * paths, so initialise and setupChargeableItem must complete before form changes, tax rate changes
 * or saves use them.
 */
package com.valvara.internal.moneyin.chargeable.item

import android.os.Bundle

import androidx.lifecycle.LifecycleOwner

import com.valvara.internal.enums.ChargeableItemType
import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.enums.MoneyInType
import com.valvara.internal.extension.uriStrToId
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormCheckbox
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.FormPresenter
import com.valvara.internal.form.FormUIHandler
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.reference.CategoryReference
import com.valvara.internal.libnetwork.data.reference.StockItemReference
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.PriceListEstimateItemRepository
import com.valvara.internal.libnetwork.data.repos.PriceListInvoiceItemRepository
import com.valvara.internal.libnetwork.data.repos.PriceListItemRepository
import com.valvara.internal.libnetwork.data.repos.PriceListRepository
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.libnetwork.model.api.data.CategoriesResponse
import com.valvara.internal.libnetwork.model.api.data.Category
import com.valvara.internal.libnetwork.model.api.data.ChargeableItem
import com.valvara.internal.libnetwork.model.api.data.PriceItem
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.data.StockItem
import com.valvara.internal.libnetwork.model.api.data.User
import com.valvara.internal.libnetwork.model.api.network.request.PriceListItemNetworkRequest
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.moneyin.R
import com.valvara.internal.moneyin.estimates.estimate.EstimatePresenter
import com.valvara.internal.moneyin.invoices.invoice.InvoicePresenter
import com.valvara.internal.salestax.SalesTaxHandler
import com.valvara.internal.throwable.ItemNotFoundException
import com.valvara.internal.throwable.ServerProcessingException

import java.math.BigDecimal
import java.util.Date

import org.koin.core.inject

/**
 * The owner supplies the currency, tax handler, company and parent URL that decide defaults, and
 * it is also the target for cancel and tracking calls.
 */
class ChargeableItemPresenter(view: View, private val owner: ChargeableItemsOwner) :
    BasePresenter<ChargeableItemPresenter.View>(view), FormUIHandler {

    /**
     * Set from settings in initialise; reading it earlier throws, which is why onFormChanged waits
     * for the initialised flag.
     */
    private lateinit var currentUser: User
    /**
     * The item being edited; it is replaced on setup and on a price list pick, and
     * createChargeableItem copies it so fields the form does not hold are kept.
     */
    private lateinit var chargeableItem: ChargeableItem
    /**
     * True when there is no item or the item has no URL, e.g. setupChargeableItem(null) gives
     * true; it picks delete or add buttons and is passed on whenever the item is formatted.
     */
    private var isNewItem: Boolean = false
    /**
     * Set only by saveAndAddAnother and forwarded to the view on every later save.
     */
    private var addAnotherItem: Boolean = false

    /**
     * Built on first use, so view.form has to be available by then.
     */
    internal val chargeableItemStateHandler: ChargeableItemStateHandler by lazy {
        ChargeableItemStateHandler(view.form, owner)
    }

    internal val settingsRepository: SettingsRepositoryProxy by inject()
    private val priceListRepository: PriceListRepository by inject()
    private val priceListItemRepository: PriceListItemRepository by inject()
    private val priceListInvoiceItemRepository: PriceListInvoiceItemRepository by inject()
    private val priceListEstimateItemRepository: PriceListEstimateItemRepository by inject()

    /**
     * Guards onFormChanged while initialise is still registering listeners inside its coroutine.
     */
    private var initialised: Boolean = false

    override fun onRestoreInstanceState(bundle: Bundle?) {
        // Hands restoring state to the FormUIHandler implementation.
        super<FormUIHandler>.onRestoreInstanceState(bundle)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Hands saving state to the FormUIHandler implementation.
        super<FormUIHandler>.onSaveInstanceState(outState)
    }

    override fun initialise() {

        coroutineLaunch {
            // Cleared again at the start, so a repeated initialise also blocks onFormChanged until
            // the listeners are in place.
            initialised = false
            val settingsResponse = settingsRepository.getSettings()

            currentUser = settingsResponse.currentUser

            view.form.findFieldById<PriceItem>(R.id.chargeable_price_item_selector)?.addChangeListener {
                onPriceListItemSelected(it)
            }

            view.form.findFieldById<ChargeableItemType>(R.id.chargeable_item_type_selector)
                ?.addChangeListener(chargeableItemStateHandler::onItemTypeChanged)

            view.form.findFieldById<TaxRate>(R.id.chargeable_item_sales_tax_rate)?.addChangeListener {
                // The tax rate listeners read chargeableItem, so a change event before
                // setupChargeableItem has run would hit the uninitialised property.
                chargeableItemStateHandler.onSalesTaxRateChanged(it, chargeableItem)
            }

            view.form.findFieldById<TaxRate>(R.id.chargeable_item_second_sales_tax_rate)?.addChangeListener {
                chargeableItemStateHandler.onSecondSalesTaxRateChanged(it, chargeableItem)
            }

            view.form.findFieldById<Boolean>(R.id.chargeable_item_add_price_list_checkbox)?.addChangeListener {
                // An unset checkbox value is treated as unticked.
                addToPriceListChanged(it ?: false)
            }

            // The name field stays hidden until the checkbox is ticked; see addToPriceListChanged.
            view.form.setFieldStatus(FormFieldStatus.HIDDEN, R.id.chargeable_item_price_list_name)

            if (!currentUser.canCreateNewPriceListItem)
                view.form.setFieldStatus(FormFieldStatus.HIDDEN, R.id.chargeable_item_add_price_list_checkbox)

            view.form.findFieldById<Amount>(R.id.chargeable_item_unit_price)?.apply {
                // Adds one more validator to the unit price field; nothing is added if the field
                // has no validator list.
                validators?.add(ChargeableUnitPriceValidator(view.form))
            }
            initialised = true
        }
    }

    override fun <T> onFormChanged(fieldChanged: FormField<T>?, isUnsaved: Boolean) {

        // Changes made while the form is still being wired are ignored.
        if(!initialised) return

        when(fieldChanged?.id) {
            // Changes to the checkbox or its name field return early, so ticking the box or typing
            // a name does not run the visibility rules below and hide the box.
            R.id.chargeable_item_add_price_list_checkbox, R.id.chargeable_item_price_list_name -> return
        }

        if (!currentUser.canCreateNewPriceListItem) {
            hideAddToPriceListCheckbox()
            return
        }

        if (itemTypeNotAddableToPriceList()) {
            hideAddToPriceListCheckbox()
            return
        }

        // Example: with nothing edited and a price list item already selected, the checkbox is
        // hidden; once a field is edited it is shown again, as long as the user may create price
        // list items and the type allows it.
        if (isUnsaved) {
            showAddToPriceListCheckbox()
        } else {
            val priceListItemField = view.form.findFieldById<PriceItem>(R.id.chargeable_price_item_selector)
            val priceListItem = priceListItemField?.currentValue

            if (priceListItem != null) {
                hideAddToPriceListCheckbox()
                return
            }

            showAddToPriceListCheckbox()
        }
    }

    fun setupChargeableItem(item: ChargeableItem?) {
        coroutineLaunch {
            // Any item without a URL is treated as new, even when an item object is passed.
            isNewItem = item == null || item.url == null

            chargeableItem = if (item != null) {
                // The unit price is re-stamped with the tax handler's current currency, falling
                // back to the owner's currency, so the editor matches the document.
                item.copy(
                    unitPrice = item.unitPrice.copy(currency = owner.salesTaxHandler.currentCurrency()
                        ?: owner.currency)
                )
            } else {
                createDefaultItem(owner)
            }

            chargeableItemStateHandler.formatChargeableItem(chargeableItem, isNewItem)
            // Run after formatting so that the type-specific field setup is applied to the values
            // just shown.
            chargeableItemStateHandler.onItemTypeChanged(chargeableItem.itemType)

            view.showDeleteButton(!isNewItem)
            view.showAddButtons(isNewItem)
            view.setupButtonText(ViewString.create(owner.type.displayName))
        }
    }

    /**
     * Example: available rates [0, 5, 20] give a first sales tax rate of 5; if there is no
     * positive rate, OUT_OF_SCOPE_RATE is used, and the second rate is picked the same way.
     */
    private fun createDefaultItem(owner: ChargeableItemsOwner): ChargeableItem {
        return ChargeableItem(
            category = CategoryReference(CategoriesResponse.SALES_URL),
            description = "",
            itemType = ChargeableItemType.HOURS,
            position = null,
            stockItemReference = null,
            unitPrice = Amount(owner.salesTaxHandler.currentCurrency() ?: owner.currency, BigDecimal.ZERO),
            quantity = BigDecimal.ONE,
            salesTaxRate = owner.salesTaxHandler.availableRates()
                .firstOrNull { it.rate > BigDecimal.ZERO } ?: TaxRate.OUT_OF_SCOPE_RATE,
            secondSalesTaxRate = owner.salesTaxHandler.availableSecondRates()
                .firstOrNull { it.rate > BigDecimal.ZERO } ?: TaxRate.OUT_OF_SCOPE_RATE,
            suffersCisDeduction = false,
            url = null
        )
    }

    override fun saveForm(
        formToSave: Form?,
        forceSaveIfNotChanged: Boolean,
        progressMessage: ViewString?,
        closeAfterSave: Boolean
    ) {
        coroutineLaunch {
            try {
                formToSave?.let { form ->
                    if (form.isUnsaved() && form.validateFields(form.formFields)) {
                        val addToPriceList =
                            view.form.valueForField<Boolean?>(R.id.chargeable_item_add_price_list_checkbox) ?: false

                        if (addToPriceList) {
                            val priceListItemName =
                                view.form.valueForField<String?>(R.id.chargeable_item_price_list_name) ?: ""

                            // A blank name stops the save, shows an error on the name field and
                            // leaves the editor open unless closeAfterSave is set.
                            if (priceListItemName.isBlank()) {
                                val nameField = view.form.findFieldById<String>(R.id.chargeable_item_price_list_name)
                                nameField?.showError(ViewString.create(R.string.chargeable_item_price_list_name_error))
                                nameField?.requestFocus()
                            } else {
                                view.showProgress()
                                // The price list item is created before the cache is cleared and
                                // before the line item reaches the view; a
                                // ServerProcessingException here skips both and the errors are
                                // shown on the form.
                                priceListItemRepository.createPriceListItem(createPriceListItemRequestObject())
                                priceListRepository.clearCache()
                                owner.trackPriceListItemCreated()
                                view.updateChargeableItem(createChargeableItem(form), addAnotherItem)
                            }
                        } else {
                            view.updateChargeableItem(createChargeableItem(form), addAnotherItem)
                        }
                    }
                }
                // Runs once the save block has finished, whichever branch it took, unless an
                // exception was thrown.
                if (closeAfterSave)
                    safeView { close() }
            } catch (e: ServerProcessingException) {
                formToSave?.displayErrors(e)
            } finally {
                // Runs on every path, including those that never showed progress.
                view.hideProgress()
            }
        }
    }

    /**
     * Reads the same fields as createChargeableItem, plus the price list name as the code and a
     * VAT status, for the create request.
     */
    private fun createPriceListItemRequestObject(): PriceListItemNetworkRequest {
        return PriceListItemNetworkRequest(
            category = CategoryReference(
                view.form.valueForField<Category>(R.id.chargeable_item_category_selector)?.url
                    ?: CategoriesResponse.SALES_URL
            ).url,
            itemType = view.form.valueForField(R.id.chargeable_item_type_selector) ?: ChargeableItemType.NO_UNITS,
            description = view.form.valueForField(R.id.chargeable_item_description),
            price = view.form.valueForField<Amount>(R.id.chargeable_item_unit_price)?.value ?: chargeableItem.unitPrice.value,
            quantity = try {
                // Any failure while reading the quantity, not only an empty field, sends zero.
                view.form.valueForField(R.id.chargeable_item_quantity) ?: BigDecimal.ZERO
            } catch (e: Throwable) {
                BigDecimal.ZERO
            },
            salesTaxRate = createSalesTaxRateRequestValue(view.form).rate,
            secondSalesTaxRate = createSecondSalesTaxRateRequestValue(view.form)?.rate,
            code = view.form.valueForField<String?>(R.id.chargeable_item_price_list_name)?.trim() ?: "",
            vatStatus = createVatStatusRequestValue(view.form),
            stockItemId = if ((view.form.valueForField<ChargeableItemType?>(R.id.chargeable_item_type_selector)
                    ?: ChargeableItemType.NO_UNITS) == ChargeableItemType.STOCK
            )
                view.form.valueForField<StockItem>(R.id.chargeable_stock_item_selector)?.url?.uriStrToId() else null
        )
    }

    override fun onBackPressed() {
        // The active job is cancelled first, so a running load or save does not keep updating the
        // view after the owner has been told to cancel.
        cancelActiveJob()
        owner.onCancel()
    }

    internal fun addToPriceListChanged(isSelected: Boolean) {
        view.form.findFieldById<String>(R.id.chargeable_item_price_list_name)?.apply {
            if (isSelected)
                status = FormFieldStatus.ACTIVE
            else {
                status = FormFieldStatus.HIDDEN
                // Clearing the value when hiding means a name typed earlier is not kept for a
                // later save.
                showValue(null)
            }
        }
    }

    internal fun onPriceListItemSelected(priceItem: PriceItem?) {
        // Clearing the selector does nothing; the item already in the form is kept.
        if(priceItem == null) return
        owner.trackPriceItemSelected()
        coroutineLaunch {
            try {
                view.showProgress()

                val parentUrl = owner.parentItemUrl

                // Only invoice and estimate owners can fetch a price list line; for any other
                // owner the result is null and a default item is used instead.
                val priceListChargeableItem = when (owner) {
                    is InvoicePresenter ->
                        priceListInvoiceItemRepository.getInvoiceChargeableItem(parentUrl, priceItem.url)
                    is EstimatePresenter ->
                        priceListEstimateItemRepository.getEstimateChargeableItem(parentUrl, priceItem.url)
                    else -> null
                }

                // The current URL is kept, so picking from the price list for an existing line
                // edits that line rather than making a new one.
                chargeableItem = priceListChargeableItem?.copy(
                    url = chargeableItem.url
                ) ?: createDefaultItem(owner)

                chargeableItemStateHandler.formatChargeableItem(chargeableItem, isNewItem)
                chargeableItemStateHandler.onItemTypeChanged(chargeableItem.itemType)
                // A line that comes from the price list does not offer to be added to it again.
                hideAddToPriceListCheckbox()

            } catch (e: ItemNotFoundException) {
                // Only ItemNotFoundException is handled here; other failures are not caught in
                // this block.
                view.showError(ViewString.create(R.string.item_not_found))
            } finally {
                safeView { hideProgress() }
            }
        }
    }

    private fun createChargeableItem(form: Form): ChargeableItem {
        // Copies the current item so fields not on the form, such as url and position, carry over.
        return chargeableItem.copy(
            category = CategoryReference(
                form.valueForField<Category>(R.id.chargeable_item_category_selector)?.url
                    ?: CategoriesResponse.SALES_URL
            ),
            description = form.valueForField(R.id.chargeable_item_description),
            itemType = form.valueForField(R.id.chargeable_item_type_selector)
                ?: ChargeableItemType.NO_UNITS,
            unitPrice = form.valueForField(R.id.chargeable_item_unit_price) ?: chargeableItem.unitPrice,
            quantity = form.valueForField(R.id.chargeable_item_quantity) ?: BigDecimal.ZERO,
            salesTaxRate = createSalesTaxRateRequestValue(form),
            secondSalesTaxRate = createSecondSalesTaxRateRequestValue(form),
            stockItemReference = if ((form.valueForField<ChargeableItemType?>(R.id.chargeable_item_type_selector)
                    ?: ChargeableItemType.NO_UNITS) == ChargeableItemType.STOCK
            )
                form.valueForField<StockItem>(R.id.chargeable_stock_item_selector)?.url?.let { StockItemReference(it) } else null
        )
    }

    private fun createSalesTaxRateRequestValue(form: Form): TaxRate {
        // With CUSTOM_RATE selected, the typed percentage becomes a new unnamed rate, e.g. 7.5
        // gives TaxRate("", 7.5); an empty custom field gives zero.
        return if (form.valueForField<TaxRate>(R.id.chargeable_item_sales_tax_rate) == TaxRate.CUSTOM_RATE) {
            val taxRate = form.valueForField<BigDecimal>(R.id.chargeable_item_custom_tax_rate) ?: BigDecimal.ZERO
            TaxRate("", taxRate)
        } else {
            form.valueForField<TaxRate>(R.id.chargeable_item_sales_tax_rate) ?: TaxRate("", BigDecimal.ZERO)
        }
    }

    // Maps the selected sales tax rate to a VAT status; only UK companies send one
    fun createVatStatusRequestValue(form: Form): String? {
        // Non-UK companies send no VAT status at all.
        if (!owner.company.isUKCompany) return null

        val taxRate = form.valueForField<TaxRate?>(R.id.chargeable_item_sales_tax_rate)
            ?: TaxRate("", BigDecimal.ZERO)

        // Order matters: a rate of 20.0 is standard before any other test; EXEMPT_RATE is exempt;
        // any other positive rate that is neither ZERO_RATE nor NOT_APPLICABLE_RATE, e.g. 5, is
        // reduced; everything else is zero.
        return when {
            taxRate.rate == BigDecimal("20.0") -> "standard"

            taxRate == TaxRate.EXEMPT_RATE -> "exempt"

            taxRate != TaxRate.ZERO_RATE &&
                    taxRate != TaxRate.NOT_APPLICABLE_RATE &&
                    taxRate.rate > BigDecimal.ZERO -> "reduced"

            else -> "zero"
        }
    }

    private fun createSecondSalesTaxRateRequestValue(form: Form): TaxRate? {
        // The second rate is used only when the tax handler has more than one tax name; with one
        // name the result is null.
        return if (owner.salesTaxHandler.salesTaxNames().size > 1) {
            if (form.valueForField<TaxRate>(R.id.chargeable_item_second_sales_tax_rate) == TaxRate.CUSTOM_RATE) {
                val taxRate = form.valueForField<BigDecimal>(R.id.chargeable_item_second_custom_tax_rate) ?: BigDecimal.ZERO
                TaxRate("", taxRate)
            } else {
                form.valueForField<TaxRate>(R.id.chargeable_item_second_sales_tax_rate) ?: TaxRate("", BigDecimal.ZERO)
            }
        } else null
    }

    fun deleteItem() {
        // Only asks the view to confirm; the delete itself happens elsewhere.
        view.showDeleteDialog(chargeableItem)
    }

    fun saveAndAddAnother(form: Form?) {
        addAnotherItem = true
        // Goes through the normal save with the default arguments, so the same validation and
        // price list rules apply.
        saveForm(form)
    }

    private fun showAddToPriceListCheckbox() {
        view.form.setFieldStatus(FormFieldStatus.ACTIVE, R.id.chargeable_item_add_price_list_checkbox)
    }

    private fun hideAddToPriceListCheckbox() {
        val form = view.form
        val addToPriceListFormField =
            form.findFieldById<Boolean>(R.id.chargeable_item_add_price_list_checkbox) as? FormCheckbox
        // The box is unticked before it is hidden, so a hidden box cannot leave addToPriceList
        // true at save time.
        addToPriceListFormField?.setValue(false)
        form.setFieldStatus(FormFieldStatus.HIDDEN, R.id.chargeable_item_add_price_list_checkbox)
        // Also hides and clears the name field.
        addToPriceListChanged(false)
    }

    private fun itemTypeNotAddableToPriceList(): Boolean {

        val hiddenForItemType = listOf(
            ChargeableItemType.DISCOUNT,
            ChargeableItemType.CREDIT,
            ChargeableItemType.COMMENT,
            ChargeableItemType.VAT
        )

        // An empty type counts as NO_UNITS, which is not in the list, so the checkbox can still
        // show.
        val selectedItemType = view.form.valueForField<ChargeableItemType?>(R.id.chargeable_item_type_selector)
            ?: ChargeableItemType.NO_UNITS

        return hiddenForItemType.contains(selectedItemType)
    }

    //region View & Owner Interface
    interface ChargeableItemsOwner {
        /**
         * Called on the owner with the same arguments the view receives.
         */
        fun updateChargeableItem(chargeableItem: ChargeableItem, addAnotherItem: Boolean = false)
        fun chargeableItemSelected(url: String?)
        val contact: Contact?
        val items: List<ChargeableItem>
        val selectedCiscategory: Category?
        val dueValue: Amount? get() = null
        val paidValue: Amount? get() = null
        val salesTaxTotal: Amount
        val secondSalesTaxTotal: Amount
        val grossTotal: Amount
        val hasVatItems: Boolean
        val hasStockItems: Boolean
        val discount: BigDecimal?
        val hasPriceList: Boolean
        val hasCis: Boolean
        val chargeableCategories: CategoriesResponse
        /**
         * A suspend call, so owners may fetch the item before returning it.
         */
        suspend fun chargeableItemForUrl(url: String?): ChargeableItem?
        val date: Date?
        val ecStatus: ECVATStatus?
        val mossCountry: MOSSCountry?
        val user: User
        fun deleteChargeableItem(chargeableItem: ChargeableItem)
        val company: SettingsResponse.Company
        val currency: Currency
        val salesTaxHandler: SalesTaxHandler
        fun onCancel()
        fun trackPriceListItemCreated()
        fun trackPriceItemSelected()
        /**
         * Passed as the parent when a price list line is fetched for invoice and estimate owners.
         */
        val parentItemUrl: String
        /**
         * Its displayName sets the text of the editor's buttons.
         */
        val type: MoneyInType

    }

    /**
     * Gives access to an owner to anything that holds only the factory.
     */
    interface ChargeableItemsOwnerFactory {
        val chargeableItemsOwner: ChargeableItemsOwner
    }

    /**
     * Extends the form view, so the presenter reaches the form through view.form.
     */
    interface View : FormPresenter.FormView {
        /**
         * Takes the item rebuilt by saveForm and whether the editor should stay open for another
         * line.
         */
        fun updateChargeableItem(chargeableItem: ChargeableItem, addAnotherItem: Boolean = false)
        fun showDeleteDialog(chargeableItem: ChargeableItem)
        fun showDeleteButton(isVisible: Boolean)
        fun setupButtonText(moneyInText: ViewString)
        fun showAddButtons(isVisible: Boolean)
    }
    //endregion
}
