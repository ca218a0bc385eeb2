/*
 * Runs the company details form screen, delegating loading, saving and the support contact to an
 * injected presenter, which is built with this activity as its view. The presenter-facing
 * callbacks fill the form from a SettingsResponse.Company and show or hide the optional tax and
 * registration reference fields. The scrolling content starts hidden in onCreate and is only
 * revealed by hideProgress, so the form does not appear while the progress gears are showing.
 */
package com.valvara.internal.navdrawer.company.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.ScrollView

import androidx.core.content.ContextCompat

import com.valvara.internal.enums.Country
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormActivity
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.getFieldData
import com.valvara.internal.libnetwork.model.api.data.BusinessCategoriesResponse
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.navdrawer.R
import com.valvara.internal.navdrawer.company.presenter.CompanyDetailsPresenter
import com.valvara.internal.navdrawer.databinding.ActivityCompanyDetailsBinding
import com.valvara.internal.view.ProgressGears

import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class CompanyDetailsActivity : FormActivity(), CompanyDetailsPresenter.View {

	/**
	 * Inflated on first access and set as the content view in onCreate, so the findViewById
	 * lookups for form and progressView only resolve after that call.
	 */
	val binding: ActivityCompanyDetailsBinding by lazy { ActivityCompanyDetailsBinding.inflate(layoutInflater) }
	/**
	 * Koin resolves the presenter with this activity passed as its parameter.
	 */
	override val presenter: CompanyDetailsPresenter by inject { parametersOf(this) }
	override val form: Form by lazy { findViewById<Form>(R.id.company_details_form) }

	override val progressView: ProgressGears
		get() = findViewById(R.id.company_details_progress)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Must come before presenter.initialise() so that any callback the presenter makes can
		// reach the inflated views.
		setContentView(binding.root)
		presenter.initialise()
		setupToolbar()
		// Kept hidden until the progress indicator is hidden
		findViewById<ScrollView>(R.id.content_scroll_view).visibility = View.GONE
	}

	/**
	 * The save menu action hands the form to the presenter and returns true to consume the event;
	 * every other item falls through to the superclass.
	 */
	override fun onOptionsItemSelected(item: MenuItem): Boolean =
		if (item.itemId == com.valvara.internal.libform.R.id.action_menu_save_form) {
			form?.let { presenter.saveForm(it) }
			true
		} else {
			super.onOptionsItemSelected(item)
		}

	private fun setupToolbar() {
		setSupportActionBar(findViewById(com.valvara.internal.libcommonui.R.id.toolbar))
		// The title and the up arrow are only set when an action bar was actually installed from
		// the toolbar.
		supportActionBar?.let {
			title = getString(R.string.company_details)
			it.setDisplayHomeAsUpEnabled(true)
		}
	}

	/**
	 * Builds the type field footer as prefix text, a blue clickable link, then trailing help text.
	 */
	override fun onFormReady() {
		val typeField = binding.companyTypeField

		val contactSupport = SpannableStringBuilder(getString(R.string.please_sp))
		val linkColour = ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue))
		val startOfLink = contactSupport.length

		val supportClick: ClickableSpan = object : ClickableSpan() {
			override fun onClick(view: View) = presenter.contactSupport()
		}
		// Equals startOfLink, since no text is appended between them, so the click and colour
		// spans cover the same range: with a 7-character prefix and a 26-character link, both
		// cover 7 to 33.
		val startOfSupport = contactSupport.length
		contactSupport.append(getString(R.string.contact_our_support_team))
		contactSupport.setSpan(supportClick, startOfSupport, contactSupport.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
		contactSupport.setSpan(linkColour, startOfLink, contactSupport.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
		// Exclusive span flags keep this appended text outside the link styling and click area.
		contactSupport.append(getString(R.string.if_you_need_help))

		// Set the footer
		typeField.setFooterText(contactSupport)
	}

	/**
	 * Shows the content that onCreate hid, once the superclass has hidden the progress view.
	 */
	override fun hideProgress() {
		super.hideProgress()
		findViewById<ScrollView>(R.id.content_scroll_view).visibility = View.VISIBLE
	}

	//region CompanyDetailsPresenter.View
	override fun populateForm(company: SettingsResponse.Company, categories: BusinessCategoriesResponse) {
		with(binding) {
			// The registration section is shown only for UK or universal companies and is gone
			// otherwise.
			registrationLayout.visibility =
				if (company.isUKCompany || company.isUniversalCompany()) View.VISIBLE else View.GONE

			companyAddressLine1.setValue(company::address1.getFieldData())
			companyAddressLine2.setValue(company::address2.getFieldData())
			companyAddressLine3.setValue(company::address3.getFieldData())
			// The categories response is passed along with the saved value, giving the field its
			// list of choices.
			companyBusinessCategory.setValue(company::businessCategory.getFieldData(), categories)
			companyBusinessDescription.setValue(company::businessDescription.getFieldData())
			companyCountry
				.setValue(company::country.getFieldData())
			// The selector adapter is built from the grouped country list after the stored value
			// is set.
			companyCountry
				.createSelectorAdapter(Country.groupedSelectors)
			companyEmail.setValue(company::contactEmail.getFieldData())
			companyPhone.setValue(company::contactPhone.getFieldData())
			companyPostcode.setValue(company::postcode.getFieldData())
			companyRegion.setValue(company::region.getFieldData())
			companyTown.setValue(company::town.getFieldData())
			// The second element of the pair is mapped to its title, so the field shows that text;
			// a null value stays null.
			companyTypeField.setValue(company::type.getFieldData().let { it.first to it.second?.title })
			companyWebsite.setValue(company::website.getFieldData())
			companyName.setValue(company::companyName.getFieldData())
		}
	}

	/**
	 * The chooser lets the user pick which app sends the presenter's email intent.
	 */
	override fun sendEmail(intent: Intent) {
		startActivity(Intent.createChooser(intent, getString(R.string.send_email)))
	}

	/**
	 * Each show method works the same way: when visible it loads the stored value and activates
	 * the field, otherwise it only hides the field and leaves any earlier value in place.
	 */
	override fun showAccountsOfficeRef(isVisible: Boolean, company: SettingsResponse.Company) {
		binding.companyAccountsReference.apply {
			if (isVisible) {
				setValue(company::accountsOfficeReference.getFieldData())
				status = FormFieldStatus.ACTIVE
			} else status = FormFieldStatus.HIDDEN
		}
	}

	override fun showCorporationTaxRef(isVisible: Boolean, company: SettingsResponse.Company) {
		binding.companyCorporationTaxReference.apply {
			if (isVisible) {
				setValue(company::corporationTaxReference.getFieldData())
				status = FormFieldStatus.ACTIVE
			} else status = FormFieldStatus.HIDDEN
		}
	}

	override fun showPayeRef(isVisible: Boolean, company: SettingsResponse.Company) {
		binding.companyPayeReference.apply {
			if (isVisible) {
				setValue(company::payeReference.getFieldData())
				status = FormFieldStatus.ACTIVE
			} else status = FormFieldStatus.HIDDEN
		}
	}

	override fun showSelfAssessmentUtr(isVisible: Boolean, company: SettingsResponse.Company) {
		binding.companySelfAssessmentUtr.apply {
			if (isVisible) {
				setValue(company::selfAssessmentUtr.getFieldData())
				status = FormFieldStatus.ACTIVE
			} else status = FormFieldStatus.HIDDEN
		}
	}

	override fun showCompanyRegistration(isVisible: Boolean, company: SettingsResponse.Company) {
		binding.companyRegistration.apply {
			if (isVisible) {
				setValue(company::companyRegistrationNumber.getFieldData())
				status = FormFieldStatus.ACTIVE
			} else status = FormFieldStatus.HIDDEN
		}
	}
	//endregion
}
