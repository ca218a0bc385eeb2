package com.valvara.internal.moneyin.timeslips.timeslip

/**
 * Reads the presenter's view at call time, not construction.
 */
internal class CloseTimeslipView(
  private val fetcher: TimeslipPresenter
) : () -> Unit {
  override fun invoke() {
    fetcher.view.close()
  }
}
