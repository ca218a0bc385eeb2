/*
 * Shared base for app fragments that installs an optional menu, sets titles, closes itself and
 * shows review prompts and error dialogs. onCreate turns on the options menu so that
 * onCreateOptionsMenu is called, and that method then replaces the menu with the resource from
 * menuResId. setFragmentTitles writes one resolved title to both the navigation destination label
 * and the action bar. close tries navigation first and falls back to popping the parent back
 * stack.
 */
package com.valvara.internal.libcommonui

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import com.valvara.internal.extension.hideKeyboard
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.review.ReviewHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.koin.core.KoinComponent
import org.koin.core.inject

abstract class BaseFragment : Fragment(), KoinComponent, BasePresenter.View, FreeAgentLogger {

    /**
     * This is lateinit, so reading it before it has been assigned throws.
     */
    lateinit var appBarConfiguration: AppBarConfiguration
    private var toolbar: Toolbar? = null

    private val reviewHandler: ReviewHandler by inject()

    abstract val menuResId: Int?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the framework never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // When menuResId is null, the menu keeps the items that are already in it.
        val menuId = menuResId ?: return

        // Removes existing items so that only this fragment's menu resource is shown.
        menu.clear()

        inflater.inflate(menuId, menu)
    }

    /**
     * Updates
     * [androidx.appcompat.app.ActionBar.getTitle] and [androidx.appcompat.app.ActionBar.getSubtitle] as well as
     * [androidx.navigation.NavDestination.getLabel] with the given [title] and [subtitle].
     */
    fun setFragmentTitles(title: ViewString, subtitle: ViewString? = null) {
        val context = requireActivity()
        val titleString = title.toString(context).toString()

        val destination = findNavController().currentDestination
        destination?.label = titleString

        // When the host is not an AppCompatActivity, only the destination label changes.
        val appCompatActivity = getActivity() as? AppCompatActivity
        appCompatActivity?.supportActionBar?.apply {
            this.title = titleString
            this.subtitle = subtitle?.toString(context)
        }
    }

    /**
     * Tries first to close the current fragment using the navController, and afterwards to pop the parent
     * fragment manager's back stack as fallback.
     */
    override fun close() {
        try {
            findNavController().navigateUp()
        } catch (e: IllegalStateException) {
            // We couldn't find a navController, closing by popping the back stack.
            parentFragmentManager.popBackStack()
        }
    }

    override fun showReviewPrompt() {
        // Only subclasses that implement the Reviewable marker interface show the prompt.
        if (this !is Reviewable) return

        reviewHandler.showPrompt(parentFragmentManager)
    }

    override fun showError(message: ViewString, action: (() -> Unit)?) {
        // Copies the property to a local so the null check smart-casts; a detached fragment shows
        // no dialog.
        val context = context
        if (context != null) {
            val dialogBuilder = MaterialAlertDialogBuilder(context).apply {
                setTitle(R.string.error_dialog_title)
            }
            dialogBuilder.setMessage(message.toString(context))
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok) { dialog, _ ->
                        activity?.hideKeyboard()
                        action?.invoke()
                        dialog.dismiss()
                    }
                    .show()
        }
    }

    /**
     * This marker has no members; implementing it is what enables showReviewPrompt.
     */
    interface Reviewable
}
