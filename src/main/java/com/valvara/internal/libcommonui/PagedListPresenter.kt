/*
 * Loads pages of list data through a subclass-supplied fetch, maps them to view items and pushes
 * them to the view. onStart, refresh and getMoreItems all go through fetchData, which launches a
 * coroutine that runs submitRequest. submitRequest times the request with a performance trace and
 * may show progress. It then shows either an empty list with an optional empty message, or the
 * mapped items with a continuation item appended when more pages exist. Server processing errors
 * show an error whose callback calls close(), other errors are rethrown, and the finally block
 * stops the trace and hides progress.
 */
package com.valvara.internal.libcommonui

import androidx.lifecycle.LifecycleOwner
import com.valvara.internal.analytics.AnalyticsHandler
import com.valvara.internal.throwable.ServerProcessingException
import com.valvara.internal.util.PagedListResponse
import org.koin.core.get
import org.koin.core.parameter.parametersOf

abstract class PagedListPresenter<V : PagedListPresenter.View<D>, S, D>(view: V) :
  BasePresenter<V>(view), PagedListAdapter.Listener {

  /**
   * Resolved through Koin with this presenter's view passed as the parameter.
   */
  private val analytics: AnalyticsHandler = get { parametersOf(view) }

  interface View<D> : LifecycleOwner, BasePresenter.View {
    fun showData(data: List<D>, scrollToTop: Boolean = false)
    fun showProgress()
    fun hideProgress()
    fun setTitle(title: ViewString) {}
    fun showEmpty(message: ViewString, action: ViewString? = null, hideSearch: Boolean = false) {}
  }

  fun refresh() {
    // Refresh forces the network, shows no spinner, restarts at index 0 and scrolls to the top.
    fetchData(true, false, 0, true)
  }

  protected fun fetchData(
    forceNetwork: Boolean,
    showProgress: Boolean = true,
    startIndex: Int = 0,
    scrollToTop: Boolean = false
  ) {
    coroutineLaunch {
      submitRequest(showProgress, forceNetwork, startIndex, scrollToTop)
    }
  }

  protected suspend fun submitRequest(
    showProgress: Boolean = true,
    forceNetwork: Boolean = false,
    startIndex: Int = 0,
    scrollToTop: Boolean = false,
    filterCallback: ((PagedListResponse<S>) -> PagedListResponse<S>)? = null
  ) {
    val proxy = analytics.getPerformanceTrace()
    try {
      proxy.start()
      if (showProgress) {
        safeView {
          showProgress()
        }
      }

      // Get the networkData
      val networkData = fetchNetworkData(forceNetwork, startIndex)
      safeView {
        val title = getTitle()
        if (title != null) {
          setTitle(title)
        }
        // An empty response still sends an empty list to showData before the optional empty
        // message.
        if (networkData.listData.isEmpty()) {
          showData(emptyList())
          val emptyMessage = getEmptyMessage()
          if (emptyMessage != null) {
            showEmpty(emptyMessage.message, emptyMessage.action, emptyMessage.hideSearch)
          }
        } else {
          val listItems = createViewItems(networkData.listData)
          showData(
            if (networkData.hasMoreItems) {
              // For example, with nextIndex 20 the continuation for 20 follows the items, and a
              // later getMoreItems(20) fetches from 20.
              val continuation = createContinuation(networkData.nextIndex)
              listItems + continuation
            } else {
              listItems
            },
            scrollToTop
          )
          afterNewDataShown()
        }
      }
    } catch (throwable: Throwable) {
      when (throwable) {
        is ServerProcessingException -> safeView {
          showError(ViewString.create(R.string.unable_to_process)) {
            close()
          }
        }

        else -> {
          // Other failures escape the coroutine, but the finally block still stops the trace and
          // hides progress.
          throw throwable
        }
      }
    } finally {
      proxy.stop()
      if (showProgress) {
        safeView {
          hideProgress()
        }
      }
    }
  }

  protected open fun afterNewDataShown() {
    // For subclasses to run code after data are shown
  }

  override fun onStart() {
    // The first load on start may use non-network data and shows the progress indicator.
    fetchData(false)
  }

  protected open fun getTitle(): ViewString? = null

  protected open fun getEmptyMessage(): EmptyMessage? = null

  override fun getMoreItems(nextIndex: Int) {
    // Follow-up pages load without a spinner and without scrolling to the top.
    fetchData(false, false, nextIndex, false)
  }

  protected abstract fun createContinuation(nextIndex: Int): D

  protected abstract suspend fun fetchNetworkData(
    forceNetwork: Boolean,
    startIndex: Int
  ): PagedListResponse<S>

  abstract fun createViewItems(data: List<S>): List<D>

  data class EmptyMessage(
    val message: ViewString,
    val action: ViewString? = null,
    val hideSearch: Boolean = false
  )
}
