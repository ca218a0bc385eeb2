/*
 * Activity that shows the company's four accounting dates in a form and lets the user save them.
 * The presenter is injected with this activity as its view. Setup starts it, inflates the layout
 * and hides the content until hideProgress shows it again. initFormWithSettings fills the date
 * fields from a settings company, and the save menu action hands the form back to the presenter.
 */
package com.valvara.internal.navdrawer.accounting.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ScrollView
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormActivity
import com.valvara.internal.form.FormDateField
import com.valvara.internal.form.wrapDate
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.navdrawer.R
import com.valvara.internal.navdrawer.accounting.presenter.AccountingDatesPresenter
import com.valvara.internal.view.ProgressGears
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class AccountingDatesActivity : FormActivity(), AccountingDatesPresenter.View {

  override val progressView: ProgressGears
    get() = findViewById(R.id.progress)

  override val form: Form
    get() = findViewById(R.id.accounting_dates_form)

  /**
   * Koin's inject is lazy, so the presenter is created on its first access, the initialise call in
   * onCreate, with this activity passed as its parameter.
   */
  override val presenter: AccountingDatesPresenter by inject { parametersOf(this) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    presenter.initialise()

    setContentView(R.layout.activity_accounting_dates)
    // The content is hidden here and shown again only in hideProgress.
    findViewById<ScrollView>(R.id.content_scroll_view).visibility = View.GONE

    setupToolbar()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      com.valvara.internal.libform.R.id.action_menu_save_form -> {
        // The form getter runs a new findViewById lookup on every access, so it is read once.
        val form = form
        presenter.saveForm(form)
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  private fun setupToolbar() {
    setSupportActionBar(findViewById(com.valvara.internal.libcommonui.R.id.toolbar))

    supportActionBar?.run {
      // The qualified receiver sets the activity's title rather than one on the action bar.
      this@AccountingDatesActivity.title = getString(R.string.accounting_dates_title)
      setDisplayHomeAsUpEnabled(true)
    }
  }

  /**
   * Each field is given a property reference to the company's date, wrapped by wrapDate.
   */
  override fun initFormWithSettings(company: SettingsResponse.Company) = with(company) {
    findViewById<FormDateField>(R.id.company_start_date_field).setValue(::companyStartDate.wrapDate())
    findViewById<FormDateField>(R.id.company_trading_date_field).setValue(::tradingStartdate.wrapDate())
    findViewById<FormDateField>(R.id.first_accounting_year_end_field).setValue(::firstAccountingYearEnd.wrapDate())
    findViewById<FormDateField>(R.id.freeagent_start_field).setValue(::freeagentStartDate.wrapDate())
  }

  override fun hideProgress() {
    super.hideProgress()
    findViewById<ScrollView>(R.id.content_scroll_view).visibility = View.VISIBLE
  }

  /**
   * A close request from the presenter leaves this screen open.
   */
  override fun close() {
    // no-op
  }
}
