/*
 * Closes whatever view the presenter holds when invoked, not at construction.
 */
package com.valvara.internal.navdrawer.contacts.contact

internal class CloseViewAction(private val presenter: ContactPresenter) : () -> Unit {

    override fun invoke() {
        presenter.view.close()
    }

}
