/*
 * Hosts the form for creating a project for one contact. The work is done by an injected
 * ProjectPresenter that gets this activity as its view. onCreate inflates the layout, sets up the
 * toolbar, then passes the contact URL from the saved state or launch extras to the presenter.
 * Once the presenter reports the form ready, onFormReady wires the selectors and the create button
 * back to it. A finished save returns through sendProjectResult.
 */
package com.valvara.internal.moneyin.project

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormActivity
import com.valvara.internal.form.FormBudgetUnitSelector
import com.valvara.internal.form.FormCurrencySelector
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.moneyin.R
import com.valvara.internal.view.CollapsableView
import com.valvara.internal.view.ProgressGears
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class ProjectActivity : FormActivity(), ProjectPresenter.View, FreeAgentLogger {
    companion object {
        const val CONTACT_URL_KEY = "contact_url"
        const val ANALYTICS_CONTEXT_KEY = "analytics_context"

        /**
         * Both extras are always put, so a null analyticsContext is stored as null under its key
         * and later read back as null by getString.
         */
        fun createIntent(context: Context, contactUrl: String, analyticsContext: String?): Intent {
            val intent = Intent(context, ProjectActivity::class.java)
            intent.putExtra(CONTACT_URL_KEY, contactUrl)
            intent.putExtra(ANALYTICS_CONTEXT_KEY, analyticsContext)

            return intent
        }
    }
    override var analyticsContext: String? = null
    /**
     * Resolved by Koin only on first access, with this activity passed as the presenter's
     * parameter.
     */
    override val presenter: ProjectPresenter by inject { parametersOf(this) }
    /**
     * Both getters search the layout again on every access rather than caching the view, so they
     * only find it after setContentView has run in onCreate.
     */
    override val progressView: ProgressGears
        get() = findViewById(R.id.project_progress_gears)
    override val form: Form
        get() = findViewById(R.id.project_form)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_project)

        setupToolbar()
        unpackArguments(savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.action_menu_save_form -> {
                // The toolbar save goes through the same presenter call as the create button, but
                // without that button's true argument.
                presenter.saveForm(this.form)
                true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * These listeners are attached here rather than in onCreate, so the selectors and create
     * button reach the presenter only once it has reported the form ready.
     */
    override fun onFormReady() {
        val collapsableView = findViewById<CollapsableView>(R.id.more_options_collapsible_view)
        collapsableView.setup()

        val budgetSelector = findViewById<FormBudgetUnitSelector>(R.id.project_budget_unit)
        budgetSelector.addChangeListener(presenter::budgetUnitChanged)

        val currencySelector = findViewById<FormCurrencySelector>(R.id.project_currency)
        currencySelector.addChangeListener(presenter::currencyChanged)

        val createButton = findViewById<Button>(R.id.create_project_button)
        createButton.setOnClickListener { presenter.saveForm(this.form, true) }
    }

    /**
     * Only records RESULT_OK with the URL under "project_url"; the activity is not finished here,
     * so the caller receives it whenever this screen closes.
     */
    override fun sendProjectResult(projectUrl: String) {
        val resultIntent = Intent()
        resultIntent.putExtra("project_url", projectUrl)
        setResult(RESULT_OK, resultIntent)
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.apply {
            setTitle(getString(R.string.create_project))
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun unpackArguments(savedInstanceState: Bundle?) {
        // A saved state bundle that holds the contact URL wins over the launch extras; otherwise
        // the extras are read.
        val args = savedInstanceState?.takeIf { it.containsKey(CONTACT_URL_KEY) } ?: intent.extras

        args?.let {
            // When the saved bundle was chosen but holds no analytics context, the value falls
            // back to the launch extras.
            this.analyticsContext = it.getString(ANALYTICS_CONTEXT_KEY)
                ?: intent.extras?.getString(ANALYTICS_CONTEXT_KEY)
            val contactUrl = it.getString(CONTACT_URL_KEY)
            // With no contact URL in the chosen bundle, createProject is never called and no
            // project form is started.
            contactUrl?.let(presenter::createProject)
        }
    }
}
