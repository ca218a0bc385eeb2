/*
 * Drives the screen for one bank integration: it loads the integration by id, shows its authorised
 * accounts and runs the reconsent flow. gotoBankPressed fetches a consent URL and hands it to the
 * view to open the bank. When the bank redirects back, postCallback parses the callback's code,
 * state and error, posts them to the consent repository and maps the returned status to success or
 * an error dialog. The integration found by getIntegrationFromList is kept in a field and reused
 * for titles, analytics event names and support logging. integrationId must be set before that
 * lookup, so loadIntegration and postCallback set it first.
 */
package com.valvara.internal.featurebanking.integration

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.Event
import com.valvara.internal.featurebanking.R
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libcommonui.ViewString.IntVal
import com.valvara.internal.libnetwork.data.repoproxy.BankIntegrationsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.ConsentRepository
import com.valvara.internal.libnetwork.model.api.data.BankIntegrationsResponse.AuthorisedAccount
import com.valvara.internal.libnetwork.model.api.data.BankIntegrationsResponse.BankIntegration
import com.valvara.internal.libnetwork.model.api.data.Consent
import com.valvara.internal.libnetwork.model.api.network.request.ConsentCallbackNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.request.ConsentNetworkItem
import com.valvara.internal.libnetwork.model.api.network.request.ConsentNetworkRequest
import com.valvara.internal.reference.Logo
import com.valvara.internal.support.SupportEmailBuilder
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import org.koin.android.scope.lifecycleScope
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 * Only a value of exactly six characters is reformatted. Any other length, such as "12345" or "",
 * is returned unchanged.
 */
private fun String.formatSortCode() = if (this.length == 6) {
    // Six-digit sort code formatted as XX-XX-XX
    "${this.substring(0..1)}-${this.substring(2..3)}-${this.substring(4..5)}"
} else {
    this
}

class BankIntegrationPresenter(
    view: View
) : BasePresenter<BankIntegrationPresenter.View>(view) {

    private val bankIntegrationsRepository by inject<BankIntegrationsRepositoryProxy>()
    private val consentRepository by inject<ConsentRepository>()
    /**
     * Resolved from the view's lifecycle scope rather than the global container;
     * contactSupportSelected writes bank details into it.
     */
    private val logger: OpenBankingLogger by view.lifecycleScope.inject()
    private val analytics by inject<AnalyticsHandler> { parametersOf(view) }
    private val supportEmailBuilder by inject<SupportEmailBuilder>()

    /**
     * Placeholder until loadIntegration or postCallback stores the real id that every list lookup
     * matches against.
     */
    private var integrationId = -1

    /**
     * Null until a lookup finds a matching id; it is not cleared if a later lookup finds nothing.
     * While it is null, analytics names end in "null" and gotoBankPressed refetches.
     */
    private var integration: BankIntegration? = null

    fun loadIntegration(integrationId: Int) {
        this.integrationId = integrationId
        coroutineLaunch {
            try {
                getIntegrationFromList()
            } catch (throwable: Throwable) {
                // Any failure in fetching or matching shows the generic message; titles and rows
                // are left as they were.
                view.showError(ViewString.create(R.string.unable_to_process))
            }
        }
    }

    private suspend fun getIntegrationFromList() {
        val integrationsList = bankIntegrationsRepository.getBankIntegrations().bankIntegrations
        // The whole list is fetched and then searched by id. If there is no match, nothing on
        // screen changes.
        integrationsList.find { it.id == integrationId }
            ?.let { bankIntegration ->
                this.integration = bankIntegration
                view.setTitles(bankIntegration.bankName, bankIntegration.providerName)
                val linkedCount = bankIntegration.authorisedAccounts.filter { it.linked }.size
                // Empty list only when all accounts are not linked
                if (linkedCount == 0) {
                    // For example, with 3 authorised accounts and none linked, the message gets
                    // the count 3, the target name and the plural form for 3, plus a prompt to
                    // link them.
                    view.showEmptyMessage(
                        ViewString.create(
                            R.string.you_have_unlinked_accounts,
                            args = arrayOf(
                                bankIntegration.authorisedAccounts.size,
                                bankIntegration.getTargetName(),
                                ViewString.createPlural(
                                    R.plurals.accounts,
                                    bankIntegration.authorisedAccounts.size
                                )
                            )
                        ),
                        ViewString.create(R.string.to_link_them_click_here)
                    )
                }
                // Every authorised account is passed, linked or not, even when the empty message
                // above was shown.
                view.showData(
                    bankIntegration.authorisedAccounts.map {
                        AuthorisedAccountViewItem(
                            it,
                            bankIntegration.bankLogo
                        )
                    }
                )
            }
    }

    fun updateConnection() {
        // Only asks the view to confirm; no network call happens here.
        view.showConfirmation()
    }

    fun gotoBankPressed() {
        // Clears any earlier error before the new attempt.
        view.hideError()
        val currentIntegration = this@BankIntegrationPresenter.integration
        if (currentIntegration != null) {
            goToBank(currentIntegration)
        } else {
            // No integration is cached yet, so it is fetched again. If the id is still not found,
            // nothing happens and no error is shown.
            coroutineLaunch {
                try {
                    bankIntegrationsRepository.getBankIntegrations().bankIntegrations.find {
                        it.id == integrationId
                    }?.let {
                        goToBank(it)
                    }
                } catch (throwable: Throwable) {
                    view.showError(ViewString.create(R.string.unable_to_process))
                }
            }
        }
    }

    /**
     * Handles the bank's redirect back into the app; callbackUrl carries the consent outcome as
     * key=value pairs.
     */
    fun postCallback(integrationId: Int, callbackUrl: Uri) {
        this.integrationId = integrationId
        debug { "in postCallback" }
        coroutineLaunch {
            try {
                view.showProgress(ViewString.create(R.string.connection_to_freeagent))
                // The integration is reloaded first so analytics names use the current bank name.
                // If this throws, the catch reports the status "failed".
                getIntegrationFromList()

                // The query is preferred and the fragment is the fallback, so both
                // "?code=a&state=b" and "#code=a&state=b" work.
                val params = callbackUrl.query ?: callbackUrl.fragment
                if (params == null) {
                    // With neither part present, the consent call is skipped and the generic
                    // failure dialog is shown.
                    showError("failed")
                } else {
                    // For example, "code=abc&state=xyz" becomes {code=abc, state=xyz}, and a
                    // missing "error" key gives null. A pair without "=" becomes a key and value
                    // that are both the whole pair, a repeated key keeps its last value, and
                    // values are not URL-decoded.
                    val query = params.split("&")
                        .map { it.substringBefore("=") to it.substringAfter("=") }
                        .toMap()
                    val requestObject = ConsentCallbackNetworkRequest(
                        query["code"],
                        query["state"],
                        query["error"]
                    )
                    val consent = consentRepository.createConsent(requestObject)
                    handleResponse(consent)
                }
            } catch (throwable: Throwable) {
                debug { "exception: $throwable, cause: ${throwable.cause}" }
                // Any exception is turned into a "failed" consent carrying the cached integration,
                // so the user still sees the failure dialog.
                handleResponse(Consent(null, null, "failed", integration))
            } finally {
                // Runs on success, failure or exception, so the progress message never stays up
                // after the callback is handled.
                view.hideProgress()
            }
        }
    }

    private fun goToBank(bankIntegration: BankIntegration) {
        view.showProgress(
            ViewString.create(
                R.string.connecting_to_format,
                args = arrayOf(bankIntegration.getTargetName())
            )
        )
        coroutineLaunch {
            try {
                // Started before the URL request so both run at once. The progress message stays
                // at least one second even if the request returns sooner, and the total wait is
                // the longer of the two.
                val waitForMinimumDisplay = async {
                    delay(1000)
                }
                val consentUrl = async {
                    consentRepository.getConsentUrl(
                        ConsentNetworkRequest(
                            ConsentNetworkItem(null, bankIntegration.id.toString(), true)
                        )
                    )
                }.await()
                waitForMinimumDisplay.await()
                analytics.logEvent(
                    Event(
                        Event.CategoryType.BANKING,
                        "reconsent_started"
                    )
                )
                // The view gets the whole Consent returned by the repository and opens the bank
                // flow from it.
                view.startOpenBanking(consentUrl)
            } catch (throwable: Throwable) {
                debug { "exception: $throwable, cause: ${throwable.cause}" }
                // The error's action closes the screen rather than retrying.
                view.showError(
                    ViewString.create(R.string.unable_to_start_open_banking),
                    { view.close() })
            }
        }
    }

    /**
     * Row model for the adapter. As a data class, two items with the same field values are equal.
     */
    data class AuthorisedAccountViewItem(
        val name: String,
        val logo: Logo,
        val accountInfo: String,
        val expireMessage: ViewString,
        val expireColour: Int
    ) {
        /**
         * The linked account's logo wins; the bank's logo is used when there is no linked account
         * info.
         */
        constructor(account: AuthorisedAccount, defaultLogo: Logo) : this(
            name = account.name,
            logo = account.linkedAccountInfo?.logo ?: defaultLogo,
            accountInfo = accountInfoOf(account),
            expireMessage = expireMessageOf(account),
            expireColour = expireColourOf(account)
        )

        companion object {
            // When linked account info exists it supplies both the number and the sort code;
            // otherwise both come from the account itself.
            private fun accountInfoOf(account: AuthorisedAccount): String {
                val accountNumber: String?
                val sortCode: String
                val linkedAccountInfo = account.linkedAccountInfo
                accountNumber = if (linkedAccountInfo != null) {
                    linkedAccountInfo.accountNumber
                } else {
                    account.accountNumber
                }
                sortCode = if (linkedAccountInfo != null) {
                    linkedAccountInfo.sortCode
                } else {
                    account.sortCode
                }
                return infoText(
                    accountNumber,
                    sortCode
                )
            }

            private fun infoText(
                accountNumber: String?,
                sortCode: String
            ): String {
                // For example, number "12345678" with sort code "123456" gives "12345678 |
                // 12-34-56", and an empty sort code gives just "12345678".
                return accountNumber + (if (sortCode.isNotEmpty()) " | ${sortCode.formatSortCode()}" else "")
            }

            private fun expireMessageOf(account: AuthorisedAccount): ViewString {
                // Expired is checked before expires-soon, so an account flagged as both shows as
                // expired.
                return when {
                    account.consentExpired -> ViewString.create(
                        R.string.expired_format,
                        account.expires
                    )
                    account.consentExpiresSoon -> ViewString.create(
                        R.string.expires_soon_format,
                        account.expires
                    )
                    else -> ViewString.create(R.string.active)
                }
            }

            private fun expireColourOf(account: AuthorisedAccount): Int {
                // Uses the same order as expireMessageOf, so the colour always agrees with the
                // status text.
                return when {
                    account.consentExpired -> R.color.red
                    account.consentExpiresSoon -> R.color.amber
                    else -> R.color.green
                }
            }
        }
    }

    /**
     * Must be a LifecycleOwner because the presenter resolves OpenBankingLogger from the view's
     * lifecycle scope.
     */
    interface View : LifecycleOwner, BasePresenter.View {
        fun setTitles(title: String, subtitle: String)
        fun showData(items: List<AuthorisedAccountViewItem>)
        fun showConfirmation()
        fun showProgress(message: ViewString)

        fun hideError()
        fun showEmptyMessage(
            message: ViewString,
            detail: ViewString? = null
        )

        fun startOpenBanking(consent: Consent)
        fun hideProgress()
        fun showConnectionError(
            titleString: IntVal,
            footerString: IntVal,
            consentStatus: String,
            showEmailSupport: Boolean = true
        )

        /**
         * The presenter sends 401 with "connected" on a successful reconsent.
         */
        fun sendResult(resultCode: Int, consentStatus: String)
        fun sendEmail(emailIntent: Intent)
    }

    private suspend fun handleResponse(consent: Consent) {
        // A null status or any status not listed here, such as "pending", does nothing: no dialog
        // and no result are sent.
        when (consent.consentStatus) {
            "oauth_failure" -> {
                // The branch matched a non-null literal, so consentStatus cannot be null here.
                showError(consent.consentStatus!!)
            }
            "reconnect_account_not_selected" -> {
                showError(consent.consentStatus!!)
            }
            "failed", "rejected" -> {
                showError(consent.consentStatus!!)
            }
            "connected", "all_linked" -> {
                analytics.logEvent(
                    Event(
                        Event.CategoryType.BANKING,
                        "reconsent_success_${integration?.bankName}"
                    )
                )
                // The repository cache is updated only when the response carries an integration.
                consent.integration?.let { bankIntegrationsRepository.updateCache(it) }
                view.sendResult(401, "connected")
            }
        }
    }

    private fun showError(consentStatus: String) {
        // A failure event is logged for every error status, named with the cached bank name.
        analytics.logEvent(
            Event(
                Event.CategoryType.BANKING,
                "reconsent_failure_${integration?.bankName}"
            )
        )
        // "failed" and any status not matched below get the generic bank-error text with email
        // support on.
        when (consentStatus) {
            "oauth_failure" -> view.showConnectionError(
                titleString = ViewString.create(R.string.consent_there_was_a_problem),
                footerString = ViewString.create(R.string.fetching_data_issue),
                consentStatus = consentStatus
            )
            "reconnect_account_not_selected" -> view.showConnectionError(
                titleString = ViewString.create(R.string.connection_attempt_unsuccessful),
                footerString = ViewString.create(R.string.account_not_selected),
                consentStatus = consentStatus
            )
            "rejected" -> view.showConnectionError(
                titleString = ViewString.create(R.string.consent_was_rejected),
                footerString = ViewString.create(R.string.account_consent_not_given),
                consentStatus = consentStatus,
                showEmailSupport = false
            )
            else -> view.showConnectionError(
                titleString = ViewString.create(R.string.error_connecting_to_bank),
                footerString = ViewString.create(R.string.sorry_your_bank_had_problem),
                consentStatus = consentStatus
            )
        }
    }

    fun contactSupportSelected() {
        // Bank and provider names go into the shared open-banking log before the support email is
        // prepared.
        logger.log("Bank name: ${integration?.bankName}")
        logger.log("Provider name: ${integration?.providerName}")
        // The progress message is hidden again only after the email intent has been handed to the
        // view.
        view.showProgress(ViewString.create("Preparing email"))
        coroutineLaunch {
            val emailIntent = supportEmailBuilder.createSupportEmailIntent()
            view.sendEmail(emailIntent)
            view.hideProgress()
        }
    }
}
