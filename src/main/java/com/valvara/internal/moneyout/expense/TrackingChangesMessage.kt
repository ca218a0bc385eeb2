/*
 * Returns the same constant message text every time it is invoked.
 */
package com.valvara.internal.moneyout.expense

internal object TrackingChangesMessage : Function0<String> {
    override fun invoke(): String {
        return "xxxx Tracking changes from now"
    }
}
