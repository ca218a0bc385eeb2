/*
 * Shows one page of a bank account's transaction list, driven by a presenter injected for that
 * page. The presenter calls back through the View methods for progress, data, the empty state and
 * navigation, and it also receives item events as the adapter's listener. newInstance stores the
 * bank URL and the list type's ordinal, and these become the presenter's parameters.
 * Pull-to-refresh and any RESULT_OK activity result both make the presenter refresh, and
 * pull-to-refresh also tells a parent implementing RefreshTransactionsListener.
 */
package com.valvara.internal.featurebanking.transactions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvara.internal.extension.scrollToTop
import com.valvara.internal.featurebanking.R
import com.valvara.internal.featurebanking.model.BankTransactionsListItem
import com.valvara.internal.libcommonui.BaseFragment
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repos.BankTransactionsRepositoryImpl.TransactionsRequestType
import com.valvara.internal.model.common.Currency
import kotlinx.android.synthetic.main.fragment_bank_transactions_page.*
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class BankTransactionsPageFragment : BaseFragment(), BankTransactionsPagePresenter.View {
  override val menuResId: Int? = null

  private val transactionsAdapter = BankTransactionsAdapter()
  /**
   * The presenter is built lazily on first access, and in the shown code that first access is in
   * setupRecycler. A missing URL becomes "", and a missing position becomes ordinal 0. The stored
   * int indexes TransactionsRequestType.values(), so it must be an ordinal written by newInstance.
   */
  private val presenter by inject<BankTransactionsPagePresenter> {
    parametersOf(
      this,
      arguments?.getString(ARG_BANK_URL) ?: "",
      TransactionsRequestType.values()[arguments?.getInt(ARG_POSITION) ?: 0]
    )
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    setHasOptionsMenu(true)
    return inflater.inflate(R.layout.fragment_bank_transactions_page, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // This lets links inside the empty-state text respond to taps.
    empty_list_label.movementMethod = LinkMovementMethod.getInstance()
    setupRecycler()
    setupSwipeRefresh()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // The refresh is triggered by the result code alone, whatever the request code was.
    if (resultCode == Activity.RESULT_OK) presenter.refresh()
    super.onActivityResult(requestCode, resultCode, data)
  }

  override fun showProgress() {
    progress_bar.visibility = View.VISIBLE
  }

  override fun hideProgress() {
    progress_bar.visibility = View.GONE
  }

  /**
   * This resets the swipe spinner that setupSwipeRefresh turned on, then shows the list in place
   * of the label.
   */
  override fun showData(data: List<BankTransactionsListItem>, scrollToTop: Boolean) {
    swipe_refresh.isRefreshing = false
    empty_list_label.visibility = View.GONE
    transactions_recycler.visibility = View.VISIBLE
    // The scroll is deferred to the callback passed to submitList, so it follows the list update
    // rather than running before it.
    transactionsAdapter.submitList(data) {
      if (scrollToTop) transactions_recycler.scrollToTop()
    }
  }

  override fun showEmpty(message: ViewString, action: ViewString?, hideSearch: Boolean) {
    swipe_refresh.isRefreshing = false
    empty_list_label.visibility = View.VISIBLE
    transactions_recycler.visibility = View.GONE
    // If the fragment has no context, the text is set to null instead of the resolved message.
    empty_list_label.text = context?.let { message.toString(it) }
  }

  override fun openExplanation(currency: Currency, transactionUrl: String, explanationUrl: String) {
    // The call does nothing while the fragment is detached from a context.
    context?.let {
      findNavController().navigate(
        BankTransactionsFragmentDirections.actionOpenExplanation(
          currency,
          transactionUrl,
          explanationUrl
        )
      )
    }
  }

  override fun createTransaction(bankAccountUrl: String) {
    findNavController().navigate(
      BankTransactionsFragmentDirections.actionBankTransactionsFragmentToNewTransactionActivity(
        bankAccountUrl
      )
    )
  }

  private fun setupRecycler() {
    transactions_recycler.layoutManager = LinearLayoutManager(
      transactions_recycler.context,
      RecyclerView.VERTICAL,
      false
    )
    transactions_recycler.adapter = transactionsAdapter
    // The adapter forwards item events to the presenter, and this access is what creates the
    // presenter.
    transactionsAdapter.listener = presenter
  }

  private fun setupSwipeRefresh() {
    swipe_refresh.setProgressViewEndTarget(
      true,
      resources.getDimensionPixelOffset(R.dimen.swipe_end_offset)
    )
    swipe_refresh.setColorSchemeResources(R.color.blue)
    swipe_refresh.setOnRefreshListener {
      // The spinner stays on until showData or showEmpty turns it off.
      swipe_refresh.isRefreshing = true
      presenter.refresh()
      (parentFragment as? RefreshTransactionsListener)?.onTransactionsRefreshed()
    }
  }

  interface RefreshTransactionsListener {
    fun onTransactionsRefreshed()
  }

  companion object {
    const val ARG_POSITION = "ARG_POSITION"
    const val ARG_BANK_URL = "ARG_BANK_URL"

    fun newInstance(
      listType: TransactionsRequestType,
      bankUrl: String
    ): BankTransactionsPageFragment {
      val fragment = BankTransactionsPageFragment()
      val args = Bundle()
      // Only the ordinal is stored, so reordering the enum changes which list type an existing
      // argument picks.
      args.putInt(ARG_POSITION, listType.ordinal)
      args.putString(ARG_BANK_URL, bankUrl)
      fragment.arguments = args
      return fragment
    }
  }
}
