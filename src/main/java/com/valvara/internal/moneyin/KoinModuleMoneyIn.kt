/*
 * Registers with Koin how each money-in presenter is built from the view that requests it. Every
 * entry is a factory, so each request yields a new presenter bound to the caller's view rather
 * than a shared instance. The view is never resolved from the container; the caller must pass it
 * as a runtime parameter.
 */
package com.valvara.internal.moneyin

import com.valvara.internal.moneyin.chargeable.item.ChargeableItemPresenter
import com.valvara.internal.moneyin.chargeable.list.ChargeableListPresenter
import com.valvara.internal.moneyin.create.NewInvoiceablePresenter
import com.valvara.internal.moneyin.email.EmailPresenter
import com.valvara.internal.moneyin.estimates.EstimatesPresenter
import com.valvara.internal.moneyin.estimates.estimate.EstimatePresenter
import com.valvara.internal.moneyin.invoices.InvoicesPresenter
import com.valvara.internal.moneyin.invoices.invoice.InvoicePresenter
import com.valvara.internal.moneyin.project.ProjectPresenter
import com.valvara.internal.moneyin.task.NewTaskPresenter
import com.valvara.internal.moneyin.timeslips.fragments.all.TimeslipsAllPresenter
import com.valvara.internal.moneyin.timeslips.fragments.weekly.TimeslipsWeekPresenter
import com.valvara.internal.moneyin.timeslips.timeslip.TimeslipPresenter

import org.koin.dsl.module

object KoinModuleMoneyIn {

    /**
     * Parameters are destructured by position from what the caller passed to parametersOf, so a
     * missing, extra or reordered argument fails when the presenter is requested, not when the
     * module loads.
     */
    val moneyInModule = module {
        factory { (view: MoneyInPresenter.View) ->
            MoneyInPresenter(view)
        }
        factory { (view: InvoicesPresenter.View) ->
            InvoicesPresenter(view)
        }
        factory { (view: InvoicePresenter.View) ->
            InvoicePresenter(view)
        }
        factory { (view: NewInvoiceablePresenter.View) ->
            NewInvoiceablePresenter(view)
        }
        factory { (view: EmailPresenter.View) ->
            EmailPresenter(view)
        }
        factory { (view: EstimatesPresenter.View) ->
            EstimatesPresenter(view)
        }
        factory { (view: EstimatePresenter.View) ->
            EstimatePresenter(view)
        }
        // Takes two parameters in this order: the item's view first, then the owner of the
        // chargeable items.
        factory { (view: ChargeableItemPresenter.View, view2: ChargeableItemPresenter.ChargeableItemsOwner) ->
            ChargeableItemPresenter(view, view2)
        }
        factory { (view: TimeslipsAllPresenter.View) ->
            TimeslipsAllPresenter(view)
        }
        factory { (view: TimeslipsWeekPresenter.View) ->
            TimeslipsWeekPresenter(view)
        }
        // Uses the same owner type as the item presenter above, again passed second after the list
        // view.
        factory { (view: ChargeableListPresenter.View, view2: ChargeableItemPresenter.ChargeableItemsOwner) ->
            ChargeableListPresenter(view, view2)
        }
        factory { (view: TimeslipPresenter.View) ->
            TimeslipPresenter(view)
        }
        factory { (view: NewTaskPresenter.View) ->
            NewTaskPresenter(view)
        }
        factory { (view: ProjectPresenter.View) ->
            ProjectPresenter(view)
        }
    }
}
