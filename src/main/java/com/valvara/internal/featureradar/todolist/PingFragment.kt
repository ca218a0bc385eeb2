/*
 * Shows one ping by acting as the view for a PingPresenter, which loads the ping and calls back
 * into showPing, setPingTitle, showError or close. onAttach stores the host activity when it
 * implements RadarFragmentHost. onViewCreated then initialises the presenter and fetches with that
 * host and the ping id from the arguments. Each showPing call rebuilds the content through a
 * PingRenderer, whose link clicks are passed back to the presenter.
 */
package com.valvara.internal.featureradar.todolist

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.valvara.internal.featureradar.R
import com.valvara.internal.featureradar.databinding.FragmentPingBinding
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.model.Ping
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class PingFragment : Fragment(), PingPresenter.View {

  private lateinit var binding: FragmentPingBinding
  /**
   * The presenter receives this fragment as its view and is created lazily, on its first use in
   * onViewCreated.
   */
  private val pingPresenter: PingPresenter by inject { parametersOf(this) }
  private var radarFragmentHost: RadarFragmentHost? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): ConstraintLayout {
    binding = FragmentPingBinding.inflate(inflater)
    return binding.root
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // This stays null when the activity does not implement the interface, and the presenter is
    // then given null.
    radarFragmentHost = context as? RadarFragmentHost
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    pingPresenter.initialise()
    // The id is null only when there are no arguments at all; a bundle without the key yields 0
    // from getInt.
    pingPresenter.fetchData(radarFragmentHost, arguments?.getInt(PING_ID_KEY))
  }

  override fun showPing(ping: Ping, hostWithSubdomain: String) {
    // Nothing is rendered once the fragment is detached from its context.
    context?.let {
      val pingRenderer = PingRenderer(
        context = it,
        host = hostWithSubdomain,
        theme = R.style.PingDetailTheme,
        listener = {
          pingPresenter.linkClicked(it)
        }
      )

      binding.pingContent.run {
        // Clearing first lets repeated showPing calls replace the content instead of adding the
        // header, summary and drawer a second time.
        removeAllViews()

        pingRenderer.showHeader(binding.pingContent, ping)
        pingRenderer.showSummary(binding.pingContent, ping)
        pingRenderer.showDrawer(binding.pingContent, ping)
      }
    }
  }

  override fun setPingTitle(dateText: ViewString) {
    (activity as? AppCompatActivity)?.let {
      // The title is set only when the activity is an AppCompatActivity that has an action bar.
      it.supportActionBar?.title = dateText.toString(it)
    }
  }

  override fun showError(message: ViewString, action: (() -> Unit)?) {
    context?.let {
      AlertDialog.Builder(it)
        .setTitle(com.valvara.internal.libcommonui.R.string.error_dialog_title)
        .setMessage(message.toString(it))
        .setCancelable(false)
        .setPositiveButton(com.valvara.internal.libcommonui.R.string.ok) { dialog, _ ->
          action?.invoke()
          // The optional action runs before the dialog is dismissed, and the dialog cannot be
          // cancelled any other way.
          dialog.dismiss()
        }
        .show()
    }
  }

  /**
   * This method has no effect on this screen.
   */
  override fun showReviewPrompt() {
  }

  override fun close() {
    // This pops the parent fragment manager's most recent back stack entry.
    parentFragmentManager.popBackStack()
  }

  companion object {
    const val PING_ID_KEY = "ping_id"

    /**
     * The id is stored under "ping_id", the key that onViewCreated reads; PingFragmentArgs uses
     * the separate key "pingId".
     */
    fun newInstance(pingId: Int): PingFragment = PingFragment().apply {
      arguments = Bundle().apply {
        putInt(PING_ID_KEY, pingId)
      }
    }
  }
}
