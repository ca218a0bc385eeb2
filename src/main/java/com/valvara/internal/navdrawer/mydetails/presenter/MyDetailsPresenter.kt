/*
 * Edits the signed-in user's details in a form. On start it shows progress, loads settings to get
 * the current user, lets the view fill the form and then begins change tracking. Saving sends the
 * built request to that user's url, then clears the settings cache and closes the view. Cancelling
 * also clears the cache.
 */
package com.valvara.internal.navdrawer.mydetails.presenter

import com.valvara.internal.form.Form
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormPresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.UserRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.User
import com.valvara.internal.libnetwork.model.api.network.request.UserNetworkRequest
import com.valvara.internal.navdrawer.R
import com.valvara.internal.throwable.ItemNotFoundException

import org.koin.core.inject

class MyDetailsPresenter(view: View) : FormPresenter<MyDetailsPresenter.View, UserNetworkRequest>(view) {

    private val userRepository: UserRepositoryProxy by inject()

    private val settingsRepository: SettingsRepositoryProxy by inject()

    /**
     * Set only once settings load; saveObject reads it, so a save before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentUser: User

    interface View : FormView {
        fun initForm(currentUser: User)
    }

    /* Lifecycle */

    override fun onStart() {
        super.onStart()

        fetchSettings()
    }

    /* Private */

    private fun fetchSettings() {
        view.showProgress()

        coroutineLaunch {
            try {
                val settings = settingsRepository.getSettings()
                currentUser = settings.currentUser

                view.initForm(currentUser)
                // Called after initForm, so the values filled in from the user come before
                // tracking starts.
                view.form.trackChangesFromNow()
            } catch (e: ItemNotFoundException) {
                // Only ItemNotFoundException is handled; the error's callback closes the view.
                view.showError(ViewString.create(R.string.item_not_found)) {
                    view.close()
                }
            } finally {
                // Runs on success and on failure, so progress never stays visible.
                safeView { hideProgress() }
            }
        }
    }

    /* FormPresenter */

    override suspend fun saveObject(request: UserNetworkRequest) {
        userRepository.putUser(currentUser.url, request, true)
    }

    override suspend fun onSaveCompleted() {
        settingsRepository.clearCache()
        view.close()
    }

    override fun onUpdateCancelled() {
        settingsRepository.clearCache()
    }

    override fun activeFieldsForForm(): List<FormField<*>> = view.form.formFields

    /**
     * Each changed value is cast to String?, so a field holding another type throws
     * ClassCastException.
     */
    override fun createRequestObject(form: Form): UserNetworkRequest =
        UserNetworkRequest (
            UserNetworkRequest.User (
                form.changedValueForField(R.id.first_name_field) as String?,
                form.changedValueForField(R.id.last_name_field) as String?,
                form.changedValueForField(R.id.email_field) as String?
            )
        )
}
