/*
 * Drives a contact edit screen: it fills the form from a loaded contact and builds a save request
 * from the edited fields. It saves by updating or creating through the repository, then passes the
 * returned contact to the contacts cache; delete, phone, email and new-document actions are also
 * handled here. Two pieces of state link the steps: `contact` holds the server copy and
 * `isNewContact` chooses create or update. `saveObject` replaces `contact` with the server's
 * reply, and `onSaveCompleted` then reads its url. The overrides `createRequestObject`,
 * `saveObject`, `onSaveCompleted`, `onUpdateCancelled` and `activeFieldsForForm` are hooks for the
 * `FormPresenter` base class.
 */
package com.valvara.internal.navdrawer.contacts.contact

import android.Manifest
import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.CrashlyticsProxy
import com.valvara.internal.analytics.Event
import com.valvara.internal.enums.ContactStatus
import com.valvara.internal.enums.Country
import com.valvara.internal.enums.Language
import com.valvara.internal.enums.VATChargeType
import com.valvara.internal.fab.FABMenuBuilder
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.FormFieldValidator
import com.valvara.internal.form.FormPresenter
import com.valvara.internal.form.getFieldData
import com.valvara.internal.form.validators.EmailFieldValidator
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.ContactRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.ContactsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SalesTaxSettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.libnetwork.model.api.common.SalesTax
import com.valvara.internal.libnetwork.model.api.common.isCharging
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.network.request.ContactNetworkRequest
import com.valvara.internal.navdrawer.R
import com.valvara.internal.throwable.ServerProcessingException

import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class ContactPresenter(view: View) : FormPresenter<ContactPresenter.View, ContactNetworkRequest>(view) {

    /**
     * Screen operations this presenter calls beyond the base form view; `analyticsContext` is
     * attached to the save event in `onSaveCompleted`.
     */
    interface View : FormView {
        fun hideActivityKeyboard()
        val analyticsContext: String?
        fun callPhone(phoneNumber: String)
        fun sendEmail(emailAddress: String)
        fun startNewInvoice(contactUrl: String?)
        fun startNewBill(contactUrl: String?)
        fun startNewEstimate(contactUrl: String?)
        fun sendResultForContact(contactUrl: String)
    }

    /**
     * Resolved eagerly from Koin with the view as a parameter, unlike the lazily injected `by
     * inject()` properties below.
     */
    internal val analytics: AnalyticsHandler = get { parametersOf(view) }
    val contactRepository: ContactRepositoryProxy by inject()
    val contactsRepository: ContactsRepositoryProxy by inject()
    val settingsRepository: SettingsRepositoryProxy by inject()
    val salesTaxSettingsRepository: SalesTaxSettingsRepositoryProxy by inject()
    internal val crashlytics: CrashlyticsProxy by inject()

    internal val fabMenuBuilder: FABMenuBuilder by inject()

    /**
     * False by default, so `saveObject` updates the existing contact unless a caller sets this
     * before saving.
     */
    var isNewContact: Boolean = false
    /**
     * Must be assigned before an update save, a delete or `onSaveCompleted`, or reading it throws
     * `UninitializedPropertyAccessException`. A create save assigns it without reading it first.
     */
    lateinit var contact: Contact

    /**
     * Progress is shown at once, before the coroutine starts, so the spinner appears even while
     * the coroutine waits to be scheduled.
     */
    fun fetchContact(url: String) {
        view.showProgress()

        coroutineLaunch {
            // The loading is done by the suspend fetchContact(scope, url) in
            // ContactPresenterFetchContact.kt, which also hides progress when it ends.
            fetchContact(this, url)
        }
    }

    /**
     * Copies each contact property into its form field by id; the field ids are not in the same
     * order as the request built in `createRequestObject`.
     */
    internal fun showContact(contact: Contact, company: SettingsResponse.Company, salesTaxes: List<SalesTax>) {
        view.form.apply {
            setFieldValue(R.id.contact_address_line_1, contact::address1.getFieldData())
            setFieldValue(R.id.contact_address_line_2, contact::address2.getFieldData())
            setFieldValue(R.id.contact_address_line_3, contact::address3.getFieldData())
            setFieldValue(R.id.contact_billing_email, contact::billingEmail.getFieldData())
            // Selector fields get the stored value first and then their option adapter, built from
            // the grouped country list here and the ordered language list below.
            findFieldById<Country>(R.id.contact_country)?.apply {
                setValue(contact::country.getFieldData())
                createSelectorAdapter(Country.groupedSelectors)
            }
            setFieldValue(R.id.contact_display_name_on_invoices, contact::contactNameOnInvoices.getFieldData())
            setFieldValue(R.id.contact_email, contact::email.getFieldData())
            setFieldValue(R.id.contact_first_name, contact::firstName.getFieldData())
            findFieldById<Language>(R.id.contact_language)?.apply {
                setValue(contact::locale.getFieldData())
                createSelectorAdapter(Language.orderedSelectors)
            }
            setFieldValue(R.id.contact_last_name, contact::lastName.getFieldData())
            setFieldValue(R.id.contact_mobile_number, contact::mobile.getFieldData())
            setFieldValue(R.id.contact_organisation, contact::organisationName.getFieldData())
            setFieldValue(R.id.contact_phone_number, contact::phoneNumber.getFieldData())
            setFieldValue(R.id.contact_post_code, contact::postCode.getFieldData())
            setFieldValue(R.id.contact_region, contact::region.getFieldData())
            // The status field is given every `ContactStatus` value as its choices.
            setFieldValue(R.id.contact_status, contact::status.getFieldData(), ContactStatus.values().toList())
            setFieldValue(R.id.contact_town, contact::town.getFieldData())
            setFieldValue(R.id.contact_use_sequencing, contact::usesContactInvoiceSequence.getFieldData())
            findFieldById<VATChargeType>(R.id.contact_vat_charge_type)?.apply {
                // The charge-type field is shown only when `isCharging` holds for the sales taxes.
                // The label joins tax names with " & ", so taxes named A and B give "A & B".
                if (salesTaxes.isCharging()) {
                    setValue(contact::chargeSalesTax.getFieldData(), VATChargeType.values().toList())
                    status = FormFieldStatus.ACTIVE
                    setLabel(ViewString.create(R.string.sales_tax_label, salesTaxes.map {it.name}.joinToString(" & ")))
                    // UK companies get the VAT registration footer; all others get the generic
                    // sales tax footer.
                    val footerText = if (company.isUKCompany) R.string.vat_reg_footer else R.string.sales_tax_reg_footer
                    setFooterText(ViewString.create(footerText))
                } else {
                    // When not charging, the field is cleared and hidden, so it carries no value
                    // into a later request.
                    setValue(null)
                    status = FormFieldStatus.HIDDEN
                }
            }
            findFieldById<String>(R.id.contact_vat_reg_number)?.apply {
                setValue(contact::salesTaxRegistration.getFieldData())
                // The label uses the first tax's name, or an empty string when the list is empty.
                setLabel(ViewString.create(R.string.contact_vat_reg_label, salesTaxes.firstOrNull()?.name ?: ""))
            }
            setFieldValue(R.id.contact_vat_reg_number, contact::salesTaxRegistration.getFieldData())
        }
    }

    /**
     * Arguments are positional and must stay in `ContactNetworkRequest`'s constructor order. Most
     * fields send only changed values, while first name, last name and organisation go through
     * `nullableValueForField`.
     */
    override fun createRequestObject(form: Form): ContactNetworkRequest {
        return ContactNetworkRequest(
            view.form.changedValueForField(R.id.contact_address_line_1),
            view.form.changedValueForField(R.id.contact_address_line_2),
            view.form.changedValueForField(R.id.contact_address_line_3),
            view.form.changedValueForField(R.id.contact_billing_email),
            view.form.changedValueForField(R.id.contact_vat_charge_type),
            view.form.changedValueForField(R.id.contact_display_name_on_invoices),
            view.form.changedValueForField(R.id.contact_country),
            view.form.changedValueForField(R.id.contact_email),
            view.form.nullableValueForField<String, String>(R.id.contact_first_name),
            view.form.nullableValueForField<String, String>(R.id.contact_last_name),
            view.form.changedValueForField(R.id.contact_language),
            view.form.changedValueForField(R.id.contact_mobile_number),
            view.form.nullableValueForField<String, String>(R.id.contact_organisation),
            view.form.changedValueForField(R.id.contact_phone_number),
            view.form.changedValueForField(R.id.contact_post_code),
            view.form.changedValueForField(R.id.contact_region),
            view.form.changedValueForField(R.id.contact_vat_reg_number),
            view.form.changedValueForField(R.id.contact_status),
            view.form.changedValueForField(R.id.contact_town),
            view.form.changedValueForField(R.id.contact_use_sequencing)
        )
    }

    /**
     * Runs as a suspend call, so a repository failure propagates out of it.
     */
    override suspend fun saveObject(request: ContactNetworkRequest) {
        view.hideActivityKeyboard()

        // Branches on `isNewContact`: an update uses the current contact's url, a create needs
        // none. Either way the server's reply replaces `contact`.
        contact = when (isNewContact) {
            false -> contactRepository.updateContact(contact.url, request)
            true -> contactRepository.createContact(request)
        }

        debug { "Contact saved: ${contact.displayName}" }
        // The cache gets the server's returned contact, not the form values.
        contactsRepository.updateCache(contact)
    }

    /**
     * Logs "saved" for a new contact and "updated" otherwise. Only a new contact returns its url
     * to the caller before the screen closes.
     */
    override suspend fun onSaveCompleted() {
        debug { "Contact save and update completed " }
        val eventName = if (isNewContact) "saved" else "updated"
        analytics.logEvent(Event(Event.CategoryType.CONTACTS, eventName, view.analyticsContext))

        if (isNewContact) view.sendResultForContact(contact.url)
        view.close()
    }

    /**
     * Clears the whole contacts cache, not just this contact.
     */
    override fun onUpdateCancelled() {
        contactsRepository.clearCache()
    }

    /**
     * Returns every form field, including one hidden in `showContact`.
     */
    override fun activeFieldsForForm(): List<FormField<*>> {
        return view.form.formFields
    }

    /**
     * Only the two email ids and the two phone ids are handled; any other id does nothing. The
     * analytics event is logged before the field value is checked.
     */
    fun actionClicked(actionId: Int) {
        when (actionId) {
            R.id.contact_email, R.id.contact_billing_email -> {
                analytics.logEvent(Event(Event.CategoryType.CONTACTS, "email"))
                val field = view.form.findFieldById<String>(actionId)
                sendEmail(field)
            }

            R.id.contact_phone_number, R.id.contact_mobile_number -> {
                analytics.logEvent(Event(Event.CategoryType.CONTACTS, "phone"))
                val field = view.form.findFieldById<String>(actionId)
                callPhone(field)
            }
        }
    }

    fun onNewInvoicePressed(contactUrl: String?) {
        analytics.logEvent(Event(Event.CategoryType.INVOICES, "new_invoice"))
        view.startNewInvoice(contactUrl)
    }

    fun onNewBillPressed(contactUrl: String?) {
        analytics.logEvent(Event(Event.CategoryType.BILLS, "new_bill"))
        view.startNewBill(contactUrl)
    }

    fun onNewEstimatePressed(contactUrl: String?) {
        analytics.logEvent(Event(Event.CategoryType.ESTIMATES, "new_estimate"))
        view.startNewEstimate(contactUrl)
    }

    /**
     * Progress is shown inside the coroutine, and `finally` hides it through `safeView` whether
     * the delete succeeds or fails. A `ServerProcessingException` is shown as form errors; any
     * other exception is not caught here. On success the contact is removed from the cache and the
     * screen closes.
     */
    fun onDeleteContactPressed() {
        coroutineLaunch {
            try {
                view.showProgress()
                contactRepository.deleteContact(contact.url)
                contactsRepository.removeFromCache(contact)
                analytics.logEvent(Event(Event.CategoryType.CONTACTS, "deleted"))
                view.close()
            } catch (ex: ServerProcessingException) {
                view.form.displayErrors(ex)
            } finally {
                safeView { hideProgress() }
            }
        }
    }

    /**
     * A null field or empty value ends the coroutine before any permission prompt. The call starts
     * only if the CALL_PHONE permission is granted, and any throwable from the prompt or call is
     * logged to Crashlytics instead of propagating.
     */
    private fun callPhone(field: FormField<String>?) {

        coroutineLaunch {
            val phoneNumber = field?.currentValue ?: return@coroutineLaunch
            try {
                val permissionGranted = view.askPermission(listOf(Manifest.permission.CALL_PHONE), R.string.call_phone_permission_explanation)
                if (permissionGranted) view.callPhone(phoneNumber)
            } catch (e: Throwable) {
                crashlytics.logException(e)
            }
        }
    }

    /**
     * Runs synchronously, with no permission step. The email client opens only when
     * `EmailFieldValidator` returns SUCCESS and the field has a non-null value.
     */
    private fun sendEmail(field: FormField<String>?) {
        // make sure it's a valid email address
        if (field != null && EmailFieldValidator().validate(field) == FormFieldValidator.SUCCESS) {
            field.currentValue?.let {
                view.sendEmail(it)
            }
        }
    }
}
