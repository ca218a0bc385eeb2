/*
 * Registers a Koin module that supplies the sales-tax rule maps, the form's sales-tax handlers and
 * the selector presenters. The three rule maps are singletons, created once and shared by every
 * component that resolves them. Handlers and presenters are factories, so each lookup builds a new
 * instance from the parameters the caller passes with parametersOf. Koin hands those parameters to
 * each lambda's destructured arguments by position.
 */
package com.valvara.internal

import com.valvara.internal.form.Form
import com.valvara.internal.form.capitalassets.FormSelectCapitalAssetPresenter
import com.valvara.internal.form.contacts.FormSelectContactPresenter
import com.valvara.internal.form.invoices.FormSelectInvoicePresenter
import com.valvara.internal.form.priceitem.FormSelectPriceItemPresenter
import com.valvara.internal.form.selector.FormSelectorPresenter
import com.valvara.internal.form.stock.FormSelectStockPresenter
import com.valvara.internal.form.user.FormSelectUserPresenter
import com.valvara.internal.libnetwork.data.repos.InvoicesRepositoryImpl
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.libnetwork.model.api.data.CapitalAsset
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.libnetwork.model.api.data.PriceItem
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.data.StockItem
import com.valvara.internal.libnetwork.model.api.data.User
import com.valvara.internal.salestax.SalesTaxHandler
import com.valvara.internal.salestax.SalesTaxListener
import com.valvara.internal.salestax.rules.UKRulesMap
import com.valvara.internal.salestax.rules.USRulesMap
import com.valvara.internal.salestax.rules.UniversalRulesMap
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The module has no effect until it is loaded into a Koin application; only then can these
 * definitions be resolved.
 */
object KoinModuleLibForm {

    val libFormModule = module {

        // Single definitions are keyed by type, so each rule map class gets one shared instance,
        // built lazily on first request.
        single { UKRulesMap() }
        single { USRulesMap() }
        single { UniversalRulesMap() }

        // Parameters are positional: callers must pass parametersOf(form, company, owner,
        // listener) in exactly this order. The owner may be any value: one that is not a
        // SalesTaxHandler.Owner gets the default owner, and the listener may be null. Each lookup
        // builds a new handler.
        factory { (form: Form, company: SettingsResponse.Company, owner: Any?, salesTaxListener: SalesTaxListener?) ->
            SalesTaxHandler(
                form,
                company,
                owner as? SalesTaxHandler.Owner ?: object : SalesTaxHandler.Owner {},
                salesTaxListener
            )
        }
        // The named qualifier keeps this factory apart from the unqualified one above, since both
        // return SalesTaxHandler. Resolving without the qualifier picks the four-parameter
        // factory. This one passes only form and company, leaving owner and listener to
        // SalesTaxHandler's own two-argument constructor.
        factory(qualifier = named("with-defaults")) { (form: Form, company: SettingsResponse.Company) ->
            SalesTaxHandler(
                form,
                company
            )
        }
        // Each presenter factory is keyed by its presenter class. Generics are erased at runtime,
        // so the View's element type is not checked when Koin passes the parameter in.
        factory { (view: FormSelectorPresenter.View<CapitalAsset>) ->
            FormSelectCapitalAssetPresenter(
                view
            )
        }
        factory { (view: FormSelectorPresenter.View<Contact>) ->
            FormSelectContactPresenter(
                view
            )
        }
        // This factory needs two positional parameters, the view first and then the invoices type.
        factory { (view: FormSelectorPresenter.View<Invoice>, invoicesType: InvoicesRepositoryImpl.InvoicesType) ->
            FormSelectInvoicePresenter(
                view,
                invoicesType
            )
        }
        factory { (view: FormSelectorPresenter.View<PriceItem>) ->
            FormSelectPriceItemPresenter(
                view
            )
        }
        factory { (view: FormSelectorPresenter.View<StockItem>) ->
            FormSelectStockPresenter(
                view
            )
        }
        factory { (view: FormSelectorPresenter.View<User>) ->
            FormSelectUserPresenter(
                view
            )
        }
    }
}
