/*
 * Stateless singleton callback that hides the progress indicator on the view passed to it.
 */
package com.valvara.internal.navdrawer.contacts.contact

internal object HideProgressAction : (ContactPresenter.View) -> Unit {

    override fun invoke(view: ContactPresenter.View) {
        view.hideProgress()
    }

}
