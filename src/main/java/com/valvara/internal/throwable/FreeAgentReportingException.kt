/*
 * FreeAgentException whose message, cause and ErrorResponse all default to null, so it can be
 * built with no arguments.
 */
package com.valvara.internal.throwable

class FreeAgentReportingException(
    message: String? = null,
    cause: Throwable? = null,
    errorResponse: ErrorResponse? = null
) : FreeAgentException(message, cause, errorResponse)
