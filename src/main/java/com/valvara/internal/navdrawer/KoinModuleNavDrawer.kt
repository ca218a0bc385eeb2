/*
 * Declares a Koin module that builds the navigation drawer's presenters on demand and holds one
 * shared local preferences store. Each presenter is registered as a factory that takes its view as
 * an injection parameter. Callers must pass that view when they request a presenter, and every
 * request gets a new presenter.
 */
package com.valvara.internal.navdrawer

import com.valvara.internal.navdrawer.accounting.presenter.AccountingDatesPresenter
import com.valvara.internal.navdrawer.company.presenter.CompanyDetailsPresenter
import com.valvara.internal.navdrawer.contacts.ContactsPresenter
import com.valvara.internal.navdrawer.contacts.contact.ContactPresenter
import com.valvara.internal.navdrawer.files.presenter.FileStoragePresenter
import com.valvara.internal.navdrawer.files.preview.FilePreviewPresenter
import com.valvara.internal.navdrawer.mydetails.presenter.MyDetailsPresenter
import com.valvara.internal.navdrawer.preferences.presenter.PreferencesPresenter
import com.valvara.internal.navdrawer.referral.ReferralPresenter
import com.valvara.internal.navdrawer.salestaxes.SalesTaxesPresenter
import com.valvara.internal.navdrawer.salestaxes.salestax.SalesTaxPresenter
import com.valvara.internal.navdrawer.security.SecurityPresenter
import com.valvara.internal.navdrawer.vatregistration.VatPresenter
import com.valvara.internal.preferences.LocalPreferences
import com.valvara.internal.preferences.LocalPreferencesImpl
import org.koin.dsl.module

object KoinModuleNavDrawer {
    val navDrawerModule = module {
        // The destructured lambda reads the first injection parameter, so Koin fails the request
        // if no view is passed.
        factory { (view: CompanyDetailsPresenter.View) -> CompanyDetailsPresenter(view) }
        factory { (view: AccountingDatesPresenter.View) -> AccountingDatesPresenter(view) }
        factory { (view: PreferencesPresenter.View) -> PreferencesPresenter(view) }
        factory { (view: MyDetailsPresenter.View) -> MyDetailsPresenter(view) }
        factory { (view: VatPresenter.View) -> VatPresenter(view) }
        factory { (view: ReferralPresenter.View) -> ReferralPresenter(view) }
        factory { (view: SecurityPresenter.View) -> SecurityPresenter(view) }
        factory { (view: ContactsPresenter.View) -> ContactsPresenter(view) }
        factory { (view: ContactPresenter.View) -> ContactPresenter(view) }
        factory { (view: SalesTaxesPresenter.View) -> SalesTaxesPresenter(view) }
        factory { (view: SalesTaxPresenter.View) -> SalesTaxPresenter(view) }
        factory { (view: FileStoragePresenter.View) -> FileStoragePresenter(view) }
        factory { (view: FilePreviewPresenter.View) -> FilePreviewPresenter(view) }
        // Bound to the interface, so callers must ask for LocalPreferences rather than the
        // implementation. With createdAtStart false, it is built on the first request and the same
        // instance is reused after that.
        single<LocalPreferences> (createdAtStart = false) { LocalPreferencesImpl() }
    }
}
