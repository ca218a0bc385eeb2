/*
 * Parsed error body: a list of entries, each holding just one message string.
 */
package com.valvara.internal.throwable

data class ErrorResponse(
    val errors: List<ErrorMessage>,
) {
    data class ErrorMessage(val message: String)
}
