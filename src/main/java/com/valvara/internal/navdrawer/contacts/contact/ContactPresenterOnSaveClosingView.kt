/*
 * Stateless supplier of a fixed message; the returned text begins with a space.
 */
package com.valvara.internal.navdrawer.contacts.contact

internal object ContactPresenterOnSaveClosingView : () -> String {
    override fun invoke(): String {
        return " Closing view"
    }
}
