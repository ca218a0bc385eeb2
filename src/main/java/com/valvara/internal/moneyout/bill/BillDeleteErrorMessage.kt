/*
 * Builds an error string from a throwable's message and prints its stack trace.
 */
package com.valvara.internal.moneyout.bill

internal class BillDeleteErrorMessage(
    private val exception: Throwable
) : () -> String {
    override fun invoke(): String {
        val message = exception.message
        exception.printStackTrace()
        return "Exception: $message ${Unit}"
    }
}
