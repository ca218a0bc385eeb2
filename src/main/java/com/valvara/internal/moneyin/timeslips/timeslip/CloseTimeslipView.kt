package com.valvara.internal.moneyin.timeslips.timeslip

/**
 * Reads the view through the fetcher's presenter at call time, not construction.
 */
internal class CloseTimeslipView(
  private val fetcher: TimeslipFetcher
) : () -> Unit {
  override fun invoke() {
    fetcher.presenter.view.close()
  }
}
