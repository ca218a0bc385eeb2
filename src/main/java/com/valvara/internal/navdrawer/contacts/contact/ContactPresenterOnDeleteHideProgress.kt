/*
 * Stateless function object that hides progress on whichever view it is given.
 */
package com.valvara.internal.navdrawer.contacts.contact

internal object ContactPresenterOnDeleteHideProgress : (ContactPresenter.View) -> Unit {
    override fun invoke(view: ContactPresenter.View) {
        view.hideProgress()
    }
}
