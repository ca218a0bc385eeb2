package com.valvara.internal.throwable

/**
 * Exception for API failures caused by issues on the FreeAgent side.
 */
class FreeAgentDownException(
    message: String? = null,
    cause: Throwable? = null,
    errorResponse: ErrorResponse? = null
) : FreeAgentException(message, cause, errorResponse)
