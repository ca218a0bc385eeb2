/*
 * Shows a paged list of expenses of one request type, or search results once the search query is
 * long enough, and turns each fetched item into a row with a short date, the amount and a
 * description. Each page fetch runs the expense request and a categories request side by side and
 * stores the categories, which descriptions are built from. Changing the request type through
 * fetch or fetchAllExpenses, or entering a search, starts a new fetch that scrolls to the top. The
 * request type also picks the title and the empty-state message, and row clicks are passed to the
 * view for navigation.
 */
package com.valvara.internal.moneyout.expenses

import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.extension.uriStrToId
import com.valvara.internal.libcommonui.PagedListPresenter
import com.valvara.internal.libcommonui.PagedListPresenter.EmptyMessage
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.CategoriesRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.ExpensesRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.ExpensesRepositoryImpl.ExpenseRequestType
import com.valvara.internal.libnetwork.model.api.data.CategoriesResponse
import com.valvara.internal.libnetwork.model.api.data.ExpensesItem
import com.valvara.internal.libnetwork.model.api.data.Mileage
import com.valvara.internal.model.common.PaymentType
import com.valvara.internal.moneyout.R
import com.valvara.internal.review.ReviewHandler
import com.valvara.internal.search.SearchHelper
import com.valvara.internal.util.PagedListResponse
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import org.koin.core.inject

class ExpensesPresenter(
    view: View
) : PagedListPresenter<ExpensesPresenter.View, ExpensesItem, ExpenseViewItem>(view), ExpensesAdapter.Listener {
    /**
     * Set on every fetchNetworkData; getStringDescription reads it, so building rows before any
     * fetch has finished throws UninitializedPropertyAccessException.
     */
    lateinit var categories: CategoriesResponse
    /**
     * Starts as ALL and is only replaced by fetch; it chooses the repository call, the title and
     * the empty message.
     */
    internal var requestType = ExpenseRequestType.ALL

    private val dateFormatter: FADateFormatter by inject()
    internal val expensesRepository: ExpensesRepositoryProxy by inject()
    internal val categoriesRepository: CategoriesRepositoryProxy by inject()
    internal val searchHelper: SearchHelper by inject()
    private val reviewHandler: ReviewHandler by inject()

    interface View : PagedListPresenter.View<ExpenseViewItem> {
        fun navigateToExpense(url: String, type: String)
    }

    /**
     * The type is stored before fetchData so that fetchNetworkData reads the new value.
     */
    internal fun fetch(requestType: ExpenseRequestType, scrollToTop: Boolean = false) {
        this.requestType = requestType
        fetchData(false, scrollToTop = scrollToTop)
    }

    override fun onResume() {
        super<PagedListPresenter>.onResume()
        view.setTitle(ViewString.create(title(requestType)))
        if (reviewHandler.shouldShowReviewPrompt()) {
            view.showReviewPrompt()
        }
    }

    /**
     * Inside supervisorScope a failing child doesn't cancel its sibling; the failure is rethrown
     * at its await. Categories are awaited first, so a categories failure surfaces before the
     * expenses result is read. A valid search takes precedence over requestType and doesn't pass
     * forceNetwork.
     */
    override suspend fun fetchNetworkData(forceNetwork: Boolean, startIndex: Int): PagedListResponse<ExpensesItem> = supervisorScope {
        val expenses = async {
            if (searchHelper.isValidLengthForSearch()) {
                expensesRepository.searchExpenses(
                    searchHelper.searchQuery, startIndex
                )
            } else {
                expensesRepository.getExpenses(requestType, startIndex, forceNetwork)
            }
        }
        val categories = async { categoriesRepository.getCategories() }
        // Categories must be ready before the view items are built from the expenses
        this@ExpensesPresenter.categories = categories.await()
        return@supervisorScope expenses.await()
    }

    override fun createViewItems(data: List<ExpensesItem>) = data.map { expensesItem: ExpensesItem ->
        val shortDate = dateFormatter.toShortDateString(expensesItem.datedOn)
        val formattedDate = ViewString.create(shortDate)
        val grossValueString = expensesItem.grossValue
        val description = when (expensesItem.paymentType) {
            PaymentType.REFUND -> ViewString.create(
                R.string.refund_expense_description_format,
                getStringDescription(expensesItem)
            )
            else -> ViewString.create(getStringDescription(expensesItem))
        }
        // Only Mileage items get "mileage"; every other subtype gets "expense".
        val itemType =
            if (expensesItem is Mileage) "mileage" else "expense"
        // The row is marked as having an attachment when attachment is non-null, and as locked
        // when lockedAttributes has at least one entry; a null list counts as empty.
        ExpenseViewItem.Expense(
            expensesItem.paymentType,
            ViewString.create(expensesItem.description.orEmpty()),
            formattedDate,
            grossValueString,
            description,
            expensesItem.url,
            expensesItem.attachment != null,
            expensesItem.lockedAttributes.orEmpty().any(),
            itemType
        )
    }

    override fun createContinuation(nextIndex: Int) = ExpenseViewItem.Continuation(nextIndex)

    override fun getTitle() = ViewString.create(title(requestType))

    override fun onExpenseItemClicked(url: String, type: String) {
        view.navigateToExpense(url, type)
    }

    /**
     * Clearing the query first makes isValidLengthForSearch decide against search, so
     * fetchNetworkData takes the requestType branch.
     */
    fun fetchAllExpenses() {
        searchHelper.resetSearchQuery()
        fetch(ExpenseRequestType.ALL, scrollToTop = true)
    }

    /**
     * The refetch runs only if searchHelper invokes the callback.
     */
    fun onSearch(searchText: String?) {
        searchHelper.onSearchTextEntered(searchText) {
            submitRequest(scrollToTop = true)
        }
    }

    /**
     * Used by both onResume and getTitle, so the two always show the same string for a type.
     */
    private fun title(type: ExpenseRequestType): Int {
        return when (type) {
            ExpenseRequestType.ALL -> R.string.expenses
            ExpenseRequestType.RECENT -> R.string.recent_expenses
            ExpenseRequestType.RECURRING -> R.string.recurring_expenses
        }
    }

    /**
     * When both names are present the result is, for example, "ContactA: ProjectB". Otherwise it
     * finds the payment account whose id matches the id parsed from the expense's category URL. No
     * match gives an empty string.
     */
    private fun getStringDescription(expensesItem: ExpensesItem): String {
        return if (expensesItem.contactName != null && expensesItem.projectName != null) {
            String.format("%s: %s", expensesItem.contactName, expensesItem.projectName)
        } else {
            val cat = categories.paymentAccounts.find { account ->
                account.url.uriStrToId() == expensesItem.category?.url?.uriStrToId()
            }
            cat?.description ?: ""
        }
    }

    /**
     * The search message wins over the request-type messages whenever the query is long enough to
     * search.
     */
    override fun getEmptyMessage(): EmptyMessage {
        return if (searchHelper.isValidLengthForSearch()) {
            EmptyMessage(
                ViewString.create(R.string.no_expenses_for_search)
            )
        } else {
            when (requestType) {
                ExpenseRequestType.ALL -> EmptyMessage(
                    ViewString.create(R.string.all_expenses_empty_message)
                )
                ExpenseRequestType.RECENT -> EmptyMessage(
                    ViewString.create(R.string.recent_expenses_empty_message)
                )
                ExpenseRequestType.RECURRING -> EmptyMessage(
                    ViewString.create(R.string.recurring_expenses_empty_message)
                )
            }
        }
    }
}
