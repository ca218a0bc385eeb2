package com.valvara.internal.loginflow

import androidx.lifecycle.LifecycleOwner
import com.valvara.internal.fab.FABMenuBuilder
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import org.koin.core.inject

class LoginActivityPresenter(view: View) : BasePresenter<LoginActivityPresenter.View>(view) {

    val settingsRepository: SettingsRepositoryProxy by inject()
    val fabMenuBuilder: FABMenuBuilder by inject()

    interface View : LifecycleOwner, ShortcutsOwner

    fun fetchShortcuts() {

        // The view is called only after getSettings() returns, and the shortcuts are built for the
        // settings' current user.
        coroutineLaunch {
            val settings = settingsRepository.getSettings()

            view.showShortcuts(createShortcuts(fabMenuBuilder, settings.currentUser))
        }

    }

}
