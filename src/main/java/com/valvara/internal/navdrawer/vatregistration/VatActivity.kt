/*
 * Hosts the VAT registration form and hands its logic to a presenter, which Koin builds with this
 * activity as its view. onCreate initialises the presenter, inflates the layout, hides the
 * scrolling content and forwards flat rate scheme checkbox changes to the presenter. The save menu
 * action passes the whole form to the presenter, which drives the screen back through
 * showStatusInfo, hideProgress and loadFrsCategories.
 */
package com.valvara.internal.navdrawer.vatregistration

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormActivity
import com.valvara.internal.form.FormCheckbox
import com.valvara.internal.form.FormSalesTaxRegistrationStatusSelector
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.navdrawer.R
import com.valvara.internal.view.ProgressGears
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class VatActivity : FormActivity(), VatPresenter.View, FreeAgentLogger {

    /**
     * Passing this to parametersOf hands the activity to the presenter as its VatPresenter.View,
     * so the presenter can call back into it.
     */
    override val presenter: VatPresenter by inject { parametersOf(this) }

    override val progressView: ProgressGears get() = findViewById(R.id.vat_registration_progress)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.initialise()

        setContentView(R.layout.activity_vat)

        val contentScrollView = findViewById<ScrollView>(R.id.content_scroll_view)
        // The form stays hidden behind the progress gears until hideProgress makes the scroll view
        // visible again.
        contentScrollView.visibility = View.GONE
        setupToolbar()

        findViewById<FormCheckbox>(R.id.vat_on_flat_rate_scheme).addChangeListener {
            presenter.onFlatRateSchemeChanged(it)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The save action's id comes from the shared form library's resources, not from this
            // module's R.
            com.valvara.internal.libform.R.id.action_menu_save_form -> {
                presenter.saveForm(form)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(com.valvara.internal.libcommonui.R.id.toolbar)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        if (actionBar != null) {
            // The title is only set when setSupportActionBar produced an action bar.
            title = getString(R.string.vat_registration_title)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    override val form: Form
        get() = findViewById(R.id.vat_registration_form)

    override fun showStatusInfo(show: Boolean, infoText: ViewString?) {
        if (show) {
            findViewById<FormSalesTaxRegistrationStatusSelector>(R.id.vat_status)
                .footerText = infoText?.toString(this).toString()
        } else {
            findViewById<FormSalesTaxRegistrationStatusSelector>(R.id.vat_status)
                .footerText = null
        }
    }

    override fun hideProgress() {
        super.hideProgress()
        val contentScrollView = findViewById<ScrollView>(R.id.content_scroll_view)
        contentScrollView.visibility = View.VISIBLE
    }

    /**
     * frsCategories is a string array resource id, not a count, and the array's items come back as
     * a list in resource order.
     */
    override fun loadFrsCategories(frsCategories: Int): List<String> {
        return resources.getStringArray(frsCategories).toList()
    }
}
