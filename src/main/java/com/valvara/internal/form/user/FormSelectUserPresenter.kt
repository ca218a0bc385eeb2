/*
 * Loads the selector's first page of staff users. Only the list portion of the repository's paged
 * response is kept.
 */
package com.valvara.internal.form.user

import com.valvara.internal.form.selector.FormSelectorPresenter
import com.valvara.internal.libnetwork.data.repoproxy.UsersRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.UsersRepositoryImpl
import com.valvara.internal.libnetwork.model.api.data.User
import org.koin.core.inject

class FormSelectUserPresenter(view: FormSelectorPresenter.View<User>) : FormSelectorPresenter<User>(view) {

    /**
     * Injected lazily, so it is resolved on first fetch, not at construction.
     */
    private val usersRepository: UsersRepositoryProxy by inject()

    override suspend fun fetchFirstPage(): List<User> {
        val data = usersRepository.getUsers(UsersRepositoryImpl.UserRequestType.STAFF)
        return data.listData
    }
}
