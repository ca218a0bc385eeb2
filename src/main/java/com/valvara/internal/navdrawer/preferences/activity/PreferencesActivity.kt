/*
 * Runs the preferences screen: a form with a date-format selector, a country-options block that
 * can be hidden, and a test amount field whose input style can be switched. The presenter is
 * injected with this activity as its parameter and is initialised before the layout is set. The
 * scrolling content starts hidden and is shown only when `hideProgress` runs. The view-interface
 * overrides change the form in place by looking up views by id. The save menu action hands the
 * whole form to `presenter.saveForm`.
 */
package com.valvara.internal.navdrawer.preferences.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ScrollView
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormActivity
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.FormStringSelector
import com.valvara.internal.form.amount.FormAmount
import com.valvara.internal.form.getFieldData
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.navdrawer.R
import com.valvara.internal.navdrawer.preferences.presenter.PreferencesPresenter
import com.valvara.internal.preferences.AmountStylePreference
import com.valvara.internal.view.ProgressGears
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

internal class PreferencesActivity : FormActivity(), PreferencesPresenter.View {
    /**
     * Both getters look the view up again on every access, so they return nothing useful until
     * `setContentView` has run in `onCreate`.
     */
    override val progressView: ProgressGears
        get() = findViewById(R.id.progress)
    override val form: Form
        get() = findViewById(R.id.date_format_form)

    override val presenter: PreferencesPresenter by inject { parametersOf(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before `setContentView`, so at this point the id-based getters above cannot
        // find any views yet.
        presenter.initialise()

        setContentView(R.layout.activity_preferences)

        // The content stays hidden until `hideProgress` makes it visible, so the form is not shown
        // while progress is displayed.
        findViewById<ScrollView>(R.id.content_scroll_view).visibility = View.GONE

        setupToolbar()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The save item's id comes from the form library's resources; returning true marks the
        // event as handled.
        return if (item.itemId == com.valvara.internal.libform.R.id.action_menu_save_form) {
            presenter.saveForm(form)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(com.valvara.internal.libcommonui.R.id.toolbar))
        // The title is set on the activity itself, and the support action bar displays it.
        supportActionBar?.also { ab ->
            title = getString(R.string.preferences_title)
            ab.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun hideProgress() {
        super.hideProgress()
        findViewById<ScrollView>(R.id.content_scroll_view).apply {
            visibility = View.VISIBLE
        }
    }

    override fun initFormWithSettings(
        dateFormats: List<String>,
        company: SettingsResponse.Company
    ) {
        // The selector receives the field data built from the company's `shortDateFormat` property
        // and the list of formats to choose from.
        findViewById<FormStringSelector>(R.id.date_format_field)
            .setValue(company::shortDateFormat.getFieldData(), dateFormats)
    }

    override fun setHeadingVisibility(isVisible: Boolean) {
        findViewById<LinearLayout>(R.id.country_options_container).apply {
            visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    override fun resetTestAmountField(
        amountInputStyle: AmountStylePreference,
        footerText: Int
    ) {
        val amountTypeContainer = findViewById<LinearLayout>(R.id.amount_type_container)

        // Swap the test amount field for one matching the chosen input style
        val oldView: FormAmount = amountTypeContainer.findViewWithTag("TEST_FIELD")
        val container = oldView.parent as ViewGroup
        val idx = container.indexOfChild(oldView)
        container.removeViewAt(idx)

        // The `when` is used as an expression, so it must cover every `AmountStylePreference`
        // value; adding a new style will not compile until a layout is chosen for it here.
        val layout = when (amountInputStyle) {
            AmountStylePreference.CALCULATOR -> R.layout.view_calculator_test_amount
            AmountStylePreference.CONVENTIONAL -> R.layout.view_conventional_test_amount
        }
        val testAmountView = layoutInflater
            .inflate(layout, container, false)
        container.addView(testAmountView, idx)
        (testAmountView as FormAmount).status = FormFieldStatus.ACTIVE

        container.requestLayout()

        with(findViewById<WebView>(R.id.amount_style_webview)) {
            settings.setFixedFontFamily("source_sans_pro")
            setBackgroundColor(resources.getColor(R.color.grey_2))
            // `footerText` is a string resource id; its text is loaded into the WebView as UTF-8
            // HTML.
            loadData(getString(footerText), "text/html; charset=utf-8", "UTF-8")
        }
    }
}
