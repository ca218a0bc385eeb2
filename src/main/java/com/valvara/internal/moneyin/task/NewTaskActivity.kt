/*
 * Shows the form for creating a task, optionally inside a project, with an injected
 * NewTaskPresenter doing the work and this activity as its view. The content stays hidden while
 * loading: onCreate sets the scroll view gone before asking the presenter to start the task, and
 * hideProgress reveals it again. Saving from the toolbar passes the form to the presenter, which
 * reports back through sendTaskResult and close.
 */
package com.valvara.internal.moneyin.task

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormActivity
import com.valvara.internal.moneyin.R
import com.valvara.internal.view.ProgressGears
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class NewTaskActivity : FormActivity(), NewTaskPresenter.View {
    companion object {
        const val EXTRA_PROJECT_URL = "extra_project_url"

        fun createIntent(context: Context, projectUrl: String?): Intent {
            val intent = Intent(context, NewTaskActivity::class.java)
            intent.putExtra(EXTRA_PROJECT_URL, projectUrl)

            return intent
        }
    }

    /**
     * Looked up once on first access and then cached, unlike progressView, which searches the
     * layout on each access.
     */
    override val form: Form by lazy { findViewById<Form>(R.id.task_form) }
    override val presenter: NewTaskPresenter by inject { parametersOf(this) }
    override val progressView: ProgressGears
        get() = findViewById(R.id.task_progress)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_new_task)

        val scrollView: ScrollView = findViewById(R.id.content_scroll_view)
        scrollView.visibility = View.GONE

        setupToolbar()
        // The project URL may be null, from createIntent or from a missing extra, and is handed to
        // the presenter unchanged.
        val projectUrl = intent.getStringExtra(EXTRA_PROJECT_URL)
        presenter.startNewTask(projectUrl)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The save item's id comes from the form library's resources rather than this module's
            // R.
            com.valvara.internal.libform.R.id.action_menu_save_form -> {
                form?.let(presenter::saveForm)
                true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun close() {
        finish()
    }

    /**
     * Records RESULT_OK with the URL under "task_url" without finishing; the screen ends
     * separately through close.
     */
    override fun sendTaskResult(taskUrl: String) {
        val resultIntent = Intent()
        resultIntent.putExtra("task_url", taskUrl)
        setResult(RESULT_OK, resultIntent)
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(com.valvara.internal.libcommonui.R.id.toolbar))
        supportActionBar?.apply {
            title = "New Task"
            setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Runs the base progress handling first, then shows the content that onCreate hid.
     */
    override fun hideProgress() {
        super.hideProgress()

        val scrollView: ScrollView = findViewById(R.id.content_scroll_view)
        scrollView.visibility = View.VISIBLE
    }
}
