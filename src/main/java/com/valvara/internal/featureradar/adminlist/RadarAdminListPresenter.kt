/*
 * Loads the admin to-do list from the repository proxy inside a coroutine and hands the view both
 * the items and how many are not done, timing each load with a performance trace from the
 * analytics handler. Selecting an item logs a Radar analytics event and then routes the view to
 * either bank transactions or bank integration, depending on the item type. onStart allows a
 * non-forced load, while refresh forces the network.
 */
package com.valvara.internal.featureradar.adminlist

import androidx.lifecycle.LifecycleOwner
import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.Event
import com.valvara.internal.analytics.Event.CategoryType
import com.valvara.internal.enums.BankTransactionsType
import com.valvara.internal.featureradar.TodoListAdapter
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libnetwork.data.repoproxy.RadarTodoListRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.AdminTodoListResponse.AdminTodoListItem
import com.valvara.internal.libnetwork.model.api.data.AdminTodoListResponse.AdminTodoListItem.ExplainTransactions
import com.valvara.internal.libnetwork.model.api.data.AdminTodoListResponse.AdminTodoListItem.ReconnectFeed
import com.valvara.internal.libnetwork.model.api.data.AdminTodoListResponse.AdminTodoListItem.ReviewTransactions
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class RadarAdminListPresenter(
    view: View
) : BasePresenter<RadarAdminListPresenter.View>(view), TodoListAdapter.SelectionListener {

    private val todoListRepository: RadarTodoListRepositoryProxy by inject()
    /**
     * Resolved from Koin at construction with the view as a parameter, whereas the repository is
     * injected lazily on first use.
     */
    private val analytics: AnalyticsHandler = get { parametersOf(view) }

    override fun onStart() {
        fetchData(forceNetwork = false, showProgress = true)
    }

    /**
     * Each branch logs its event before navigating; an item of any type not listed here does
     * nothing.
     */
    override fun onTodoItemSelected(item: AdminTodoListItem) {
        when (item) {
            is ExplainTransactions -> {
                analytics.logEvent(Event(CategoryType.RADAR, "todo_unexplained_trans"))
                view.openBankTransactions(item.bankAccountUrl, BankTransactionsType.UNEXPLAINED)
            }

            is ReviewTransactions -> {
                analytics.logEvent(Event(CategoryType.RADAR, "todo_forapproval_trans"))
                view.openBankTransactions(item.bankAccountUrl, BankTransactionsType.FOR_APPROVAL)
            }

            is ReconnectFeed -> {
                analytics.logEvent(Event(CategoryType.RADAR, "todo_reconsent"))
                view.openBankIntegration()
            }
        }
    }

    fun refresh() {
        fetchData(true, false)
    }

    private fun fetchData(forceNetwork: Boolean, showProgress: Boolean) {
        view.showProgress()
        val performanceTrace = analytics.getPerformanceTrace()
        // The trace starts inside the coroutine and stops in finally, so failed loads are timed as
        // well.
        coroutineLaunch {
            performanceTrace.start()
            try {
                val todoList = todoListRepository.getTodoList(forceNetwork)
                safeView { showTodoItems(todoList.todoItems, undoneItemCount(todoList.todoItems)) }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                performanceTrace.stop()
                safeView { hideProgress() }
            }
        }
    }

    /**
     * For three items with one marked done, this returns 2.
     */
    private fun undoneItemCount(todoItems: List<AdminTodoListItem>) =
        todoItems.filter { !it.done }.size

    interface View : LifecycleOwner {
        fun showProgress()
        fun hideProgress()
        fun showTodoItems(listOfItems: List<AdminTodoListItem>, undoneItemCount: Int)
        fun openBankTransactions(bankAccountUrl: String, type: BankTransactionsType)
        fun openBankIntegration()
    }
}
