/*
 * Loads one bank account, found by bankAccountUrl, together with the company settings, then pushes
 * the account name, a balance-and-date subtitle, two badge counts and a consent banner to the
 * view. onResume loads with the repositories allowed to use cached data, while refreshBankAccount
 * forces network requests. Both results are kept in lateinit fields that are assigned before
 * anything reads them.
 */
package com.valvara.internal.featurebanking.transactions

import androidx.lifecycle.LifecycleOwner
import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.featurebanking.R
import com.valvara.internal.form.FormInfoBanner
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.BankAccountsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.BankAccountsResponse
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.network.base.NetworkConfigProvider
import com.valvara.internal.throwable.ItemNotFoundException
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import org.koin.core.inject

class BankTransactionsPresenter(
	view: View,
	val bankAccountUrl: String
) : BasePresenter<BankTransactionsPresenter.View>(view) {

	interface View : LifecycleOwner, BasePresenter.View {
		fun setTitles(title: ViewString, subtitle: ViewString)
		fun showBankingConsentNotice(
			isVisible: Boolean, url: String? = null, integrationId: Int? = null, bannerType: FormInfoBanner.Type? = null,
			message: ViewString? = null
		)

		fun setUnexplainedBadgeCount(count: Int)
		fun setForApprovalBadgeCount(count: Int)
	}

	/**
	 * Both fields are assigned only in loadBankAccount, so reading either before the first load
	 * completes throws.
	 */
	private lateinit var bankAccount: BankAccountsResponse.BankAccount
	private lateinit var settings: SettingsResponse

	private val bankAccountsRepository: BankAccountsRepositoryProxy by inject()
	private val settingsRepository: SettingsRepositoryProxy by inject()
	private val dateFormatter: FADateFormatter by inject()
	private val networkConfigProvider: NetworkConfigProvider by inject()

	override fun onResume() {
		super.onResume()

		loadBankAccount()
	}

	fun refreshBankAccount() {
		loadBankAccount(forceNetwork = true)
	}

	/**
	 * The same forceNetwork value is passed to both repository calls.
	 */
	private fun loadBankAccount(forceNetwork: Boolean = false) {
		coroutineLaunch {
			// In supervisorScope a failing async child does not cancel its sibling or the scope;
			// its exception is rethrown at await, where the catch below can see it.
			supervisorScope {
				try {
					// Both requests start before either await, so they run concurrently.
					val bankAccountAsync = async { bankAccountsRepository.getBankAccount(bankAccountUrl, forceNetwork = forceNetwork) }
					val settingsAsync = async { settingsRepository.getSettings(forceNetwork = forceNetwork) }

					bankAccount = bankAccountAsync.await()
					settings = settingsAsync.await()

					safeView {
						setTitles(
							ViewString.create(bankAccount.name),
							ViewString.create(
								R.string.transactions_balance_header_format,
								bankAccount.currentBalance.stringValue,
								dateFormatter.toShortDateString(bankAccount.latestActivityDate)
							)
						)

						setUnexplainedBadgeCount(bankAccount.unexplainedCount)
						setForApprovalBadgeCount(bankAccount.forApprovalCount)

						// With the reconsent feature on, the banner gets an integration id, type
						// and message; otherwise it gets only a link to the company subdomain's
						// bank_accounts page.
						if (settings.features.fieldagentReconsents) {
							showBankingConsentNotice(
								isVisible = bankAccount.isBankingConsentNoticeRequired,
								integrationId = bankAccount.bankFeed.integrationId,
								bannerType = if (bankAccount.bankFeed.consentExpired) {
									FormInfoBanner.Type.ERROR
								} else {
									FormInfoBanner.Type.WARNING
								},
								message = if (bankAccount.bankFeed.consentExpiresSoon) {
									ViewString.create(
										R.string.feed_expires_soon,
										bankAccount.bankFeed.timeUntilExpiryDescription
									)
								} else {
									ViewString.create(R.string.bank_feed_expired)
								}
							)
						} else {
							showBankingConsentNotice(
								isVisible = bankAccount.isBankingConsentNoticeRequired,
								url = "${networkConfigProvider.hostWithSubdomain(settings.currentCompany.subdomain)}/bank_accounts"
							)
						}
					}
				} catch (error: ItemNotFoundException) {
					safeView {
						showError(ViewString.create(R.string.item_not_found)) { close() }
					}
				}
			}
		}
	}
}
