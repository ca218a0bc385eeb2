/*
 * Concrete FreeAgentException needing a message text, with an optional cause and parsed
 * ErrorResponse.
 */
package com.valvara.internal.throwable

class CatchAllRepositoryException(
    message: String,
    cause: Throwable? = null,
    errorResponse: ErrorResponse? = null
) : FreeAgentException(message, cause, errorResponse)
