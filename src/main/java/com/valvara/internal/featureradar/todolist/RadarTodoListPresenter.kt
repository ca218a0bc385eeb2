/*
 * Loads a radar screen's to-do list and, when a settings feature flag allows it, a timeline of
 * pings, then hands both to the view. Settings are read first, then the to-do and pings requests
 * are started with async so they can overlap. The results are cached in two fields that pingFor
 * and openDrawer read later. Taps on to-do items and the view-all button log an analytics event
 * and then call a navigation method on the view.
 */
package com.valvara.internal.featureradar.todolist

import androidx.lifecycle.LifecycleOwner

import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.analytics.Event
import com.valvara.internal.enums.BankTransactionsType
import com.valvara.internal.featureradar.TodoListAdapter
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libnetwork.data.repoproxy.PingsListRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.RadarTodoListRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.AdminTodoListResponse
import com.valvara.internal.libnetwork.model.api.data.PingsListResponse
import com.valvara.internal.libnetwork.network.base.NetworkConfigProvider

import kotlinx.coroutines.async

import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

class RadarTodoListPresenter(
  view: View
) : BasePresenter<RadarTodoListPresenter.View>(view), TodoListAdapter.SelectionListener {

  interface View : LifecycleOwner {
    fun showTodoItems(listOfItems: List<AdminTodoListResponse.AdminTodoListItem>)
    fun showViewAll(todoListSize: Int)
    fun showNoTodoItems()
    fun showProgress()
    fun hideProgress()
    fun openAdminTodoList()
    fun showPingDetail(id: Int)
    fun showTimelineItems(timelineItems: List<PingsListResponse.RadarTimelineItem>, hostWithSubdomain: String)
    fun openBankTransactions(bankAccountUrl: String, type: BankTransactionsType)
    fun openBankIntegration()
  }

  private val todoListRepository: RadarTodoListRepositoryProxy by inject(parameters = null)
  private val pingsListRepository: PingsListRepositoryProxy by inject(parameters = null)
  private val settingsRepository: SettingsRepositoryProxy by inject(parameters = null)
  private val networkConfigProvider: NetworkConfigProvider by inject(parameters = null)
  /**
   * Resolved eagerly with the view as a Koin parameter, unlike the repositories above, which are
   * injected lazily.
   */
  private val analytics: AnalyticsHandler = get { parametersOf(view) }

  /**
   * Hold the last fetched responses and stay null until a fetch reaches these assignments; a fetch
   * with the timeline flag off sets pingsListResponse back to null.
   */
  private var todoListResponse: AdminTodoListResponse? = null
  private var pingsListResponse: PingsListResponse? = null

  public override fun onStart() {
    fetchData()
  }

  /**
   * Each to-do item subtype maps to its own analytics tag and destination; both transaction
   * subtypes open the same screen with a different filter type.
   */
  override fun onTodoItemSelected(item: AdminTodoListResponse.AdminTodoListItem) {
    when (item) {
      is AdminTodoListResponse.AdminTodoListItem.ExplainTransactions -> {
        analytics.logEvent(Event(Event.CategoryType.RADAR, "todo_unexplained_trans"))
        view.openBankTransactions(item.bankAccountUrl, BankTransactionsType.UNEXPLAINED)
      }
      is AdminTodoListResponse.AdminTodoListItem.ReviewTransactions -> {
        analytics.logEvent(Event(Event.CategoryType.RADAR, "todo_forapproval_trans"))
        view.openBankTransactions(item.bankAccountUrl, BankTransactionsType.FOR_APPROVAL)
      }
      is AdminTodoListResponse.AdminTodoListItem.ReconnectFeed -> {
        analytics.logEvent(Event(Event.CategoryType.RADAR, "todo_reconsent"))
        view.openBankIntegration()
      }
    }
  }

  /**
   * Bypasses cached data through forceNetwork and never shows or hides the progress indicator.
   */
  fun refresh() {
    fetchData(forceNetwork = true, showProgress = false)
  }

  fun onViewAllTodoPressed() {
    analytics.logEvent(Event(Event.CategoryType.RADAR, "see_more_todo"))
    view.openAdminTodoList()
  }

  /**
   * Used by onStart with defaults (cache allowed, progress shown) and by refresh with both
   * flipped.
   */
  private fun fetchData(forceNetwork: Boolean = false, showProgress: Boolean = true) {
    if (showProgress) {
      view.showProgress()
    }
    val performanceTrace = analytics.getPerformanceTrace()
    coroutineLaunch {
      performanceTrace.start()
      try {
        val settings = settingsRepository.getSettings()
        val todoListDeferred = async { todoListRepository.getTodoList(forceNetwork) }

        // Without the timeline flag, no pings request is made, so the null below skips both the
        // await and the timeline rendering.
        val pingsDeferred = if (settings.features.fieldagentRadarTimeline) {
          async { pingsListRepository.getPingsList(forceNetwork) }
        } else {
          null
        }

        // Awaiting only after both requests have started lets them run at the same time.
        todoListResponse = todoListDeferred.await()
        pingsListResponse = pingsDeferred?.await()

        safeView {
          todoListResponse?.let { todoListResponse ->
            if (todoListResponse.todoItems.isEmpty()) {
              showNoTodoItems()
            } else if (todoListResponse.todoItems.size <= MAX_TODO_ITEMS_IN_LIST) {
              showTodoItems(todoListResponse.todoItems)
            } else {
              showTodoItems(todoListResponse.todoItems.subList(0, MAX_TODO_ITEMS_IN_LIST))
              showViewAll(todoListResponse.todoItems.filterNot { it.done }.size)
            }
          }

          pingsListResponse?.let { pingsListResponse ->
            if (pingsListResponse.timelineItems.isNotEmpty()) {
              showTimelineItems(pingsListResponse.timelineItems, networkConfigProvider.hostWithSubdomain(settings.currentCompany.subdomain))
            }
          }
        }
      } catch (exception: Exception) {
        exception.printStackTrace()
      } finally {
        // Runs after success or failure; hideProgress is gated on the same flag, so a refresh
        // never hides an indicator it didn't show.
        performanceTrace.stop()
        if (showProgress) {
          safeView { hideProgress() }
        }
      }
    }
  }

  /**
   * The analytics event is logged only when a cached ping with this id has a drawer tag; the
   * detail screen opens either way.
   */
  fun openDrawer(id: Int) {
    pingFor(id)?.openDrawerAnalyticsTag?.let { openDrawerTag ->
      analytics.logEvent(Event(Event.CategoryType.RADAR, openDrawerTag))
    }
    view.showPingDetail(id)
  }

  /**
   * Null before pings are first loaded, when the timeline flag is off, or when no timeline item
   * has this id.
   */
  fun pingFor(id: Int) = pingsListResponse?.timelineItems?.firstOrNull { it.id == id }?.ping

  companion object {
    /**
     * At most this many to-do items are shown inline; a longer list also gets a view-all entry.
     */
    private const val MAX_TODO_ITEMS_IN_LIST = 3
  }
}
