/*
 * Registers the banking feature's presenters and explanation form helpers with Koin as factories,
 * so each injection builds a new instance from parameters the caller passes through parametersOf.
 * The one exception is OpenBankingLogger, which is shared within a scope named after
 * BankIntegrationActivity.
 */
package com.valvara.internal.featurebanking

import com.valvara.internal.featurebanking.explanation.ExplanationPresenter
import com.valvara.internal.featurebanking.explanation.form.ExplanationFormatter
import com.valvara.internal.featurebanking.explanation.form.ExplanationRequestBuilder
import com.valvara.internal.featurebanking.integration.BankIntegrationActivity
import com.valvara.internal.featurebanking.integration.BankIntegrationPresenter
import com.valvara.internal.featurebanking.integration.OpenBankingLogger
import com.valvara.internal.featurebanking.integrations.BankIntegrationsPresenter
import com.valvara.internal.featurebanking.newtransaction.NewTransactionPresenter
import com.valvara.internal.featurebanking.transactions.BankTransactionsPagePresenter
import com.valvara.internal.featurebanking.transactions.BankTransactionsPresenter
import com.valvara.internal.form.Form
import com.valvara.internal.libnetwork.data.repos.BankTransactionsRepositoryImpl
import com.valvara.internal.libnetwork.model.api.data.CategoriesResponse
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.featurebanking.explanation.form.ExplanationBankAccounts
import org.koin.core.qualifier.named
import org.koin.dsl.module

object KoinModuleBanking {
  val bankingModule = module {
    factory { (view: BankingPresenter.View) -> BankingPresenter(view) }
    // Koin hands parameters to the lambda by position, so callers must pass the view, the bank
    // account id string and the request type in that order. A mismatched order or type fails when
    // the object is resolved, not at compile time.
    factory { (view: BankTransactionsPagePresenter.View,bankAccountId: String,requestType: BankTransactionsRepositoryImpl.TransactionsRequestType) -> BankTransactionsPagePresenter(view,bankAccountId,requestType) }
    factory { (view: BankTransactionsPresenter.View,bankAccountId: String) -> BankTransactionsPresenter(view,bankAccountId) }
    factory { (view: ExplanationPresenter.View) -> ExplanationPresenter(view) }
    factory { (view: NewTransactionPresenter.View) -> NewTransactionPresenter(view) }

    // All five arguments must be supplied, in this order.
    factory { (form: Form,settingsResponse: SettingsResponse,categoriesResponse: CategoriesResponse,bankAccounts: ExplanationBankAccounts,isBankTransaction: Boolean) -> ExplanationFormatter(form,settingsResponse,categoriesResponse,bankAccounts,isBankTransaction) }
    // Takes only the Form, unlike ExplanationFormatter above, which needs the settings, categories
    // and accounts as well.
    factory { (form: Form) -> ExplanationRequestBuilder(form) }

    factory { (view: BankIntegrationsPresenter.View) -> BankIntegrationsPresenter(view) }
    factory { (view: BankIntegrationPresenter.View) -> BankIntegrationPresenter(view) }

    // Objects declared here can only be resolved from a scope created under this qualifier.
    // Resolving them from the root scope fails.
    scope(named<BankIntegrationActivity>()) {
      // Created at most once per scope instance and reused until that scope is closed, so
      // everything resolved within one activity scope shares the same logger.
      scoped { OpenBankingLogger() }
    }
  }
}
