/*
 * Builds a failure text from the server processing exception's message each time it is invoked,
 * and prints the exception's stack trace on every call.
 */
package com.valvara.internal.moneyout.expense

import com.valvara.internal.throwable.ServerProcessingException

private class DeleteExpenseFailureMessage(private val exception: ServerProcessingException) :
    () -> String {
    override fun invoke(): String {
        val serverError = exception.message
        exception.printStackTrace()
        return "Exception: $serverError ${Unit}"
    }
}
