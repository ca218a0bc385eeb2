/*
 * Decides what ErrorActivity shows for its reason, and waits out an account that is still
 * processing. For ACCOUNT_PROCESSING it sets HTML body text and launches a coroutine. The
 * coroutine calls getCompany until the call stops throwing APIDisabledException, then asks the
 * view to restart the overview. For other reasons it sets a body message, and it shows the joined
 * detail messages or hides the detail view.
 */
package com.valvara.internal.error

import com.valvara.internal.R
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.CompanyRepositoryProxy
import com.valvara.internal.throwable.APIDisabledException

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay

import androidx.lifecycle.LifecycleOwner

import org.koin.core.inject

class ErrorPresenter(view: View) : BasePresenter<ErrorPresenter.View>(view) {

    interface View : LifecycleOwner {
        val reason: ErrorActivity.ErrorClass
        val messages: List<String>
        fun setBodyText(text: ViewString)
        fun setDetailText(message: String)
        fun hideDetailText()
        fun restartOverview()
    }

    companion object {
        /**
         * The wait between polls, 5 s converted to 5000 ms.
         */
        val POLLING_INTERVAL = TimeUnit.SECONDS.toMillis(5).toLong()
    }

    val companyRepository: CompanyRepositoryProxy by inject()

    override fun onStart() {
        when (view.reason) {
            ErrorActivity.ErrorClass.ACCOUNT_PROCESSING -> createAPIDisabledUI()
            else -> createErrorUI()
        }
    }

    private fun createErrorUI() {
        view.setBodyText(
            when (view.reason) {
                ErrorActivity.ErrorClass.NOT_FOUND -> ViewString.create(R.string.not_found_error)
                ErrorActivity.ErrorClass.FREE_AGENT_DOWN -> ViewString.create(R.string.free_agent_down_error)
                ErrorActivity.ErrorClass.NO_NETWORK -> ViewString.create(R.string.data_load_error)
                // NO_NETWORK, NULL_RESPONSE and every unlisted reason share the data-load message.
                ErrorActivity.ErrorClass.NULL_RESPONSE -> ViewString.create(R.string.data_load_error)
                else -> ViewString.create(R.string.data_load_error)
            }
        )
        // The messages are joined one per line, and an empty list hides the detail view entirely.
        if (view.messages.isNotEmpty()) {
            view.setDetailText(view.messages.joinToString(separator = "\n"))
        } else {
            view.hideDetailText()
        }
    }

    private fun createAPIDisabledUI() {
        view.setBodyText(ViewString.createHtml(R.string.accounts_recalculating))
        startPolling()
    }

    private fun startPolling() {
        coroutineLaunch {
            // Keep polling while the API stays disabled, then return to the overview
            var retry = true
            while (retry) {
                // Only APIDisabledException is retried. Any other exception leaves the loop and
                // skips restartOverview.
                try {
                    companyRepository.getCompany(true)
                    retry = false
                } catch (e: APIDisabledException) {
                    // delay suspends the coroutine instead of blocking its thread between
                    // attempts.
                    delay(POLLING_INTERVAL)
                }
            }
            view.restartOverview()
        }
    }
}
