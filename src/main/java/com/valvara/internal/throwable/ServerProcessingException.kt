/*
 * FreeAgentException taking a mandatory message, plus an optional cause and parsed ErrorResponse
 * body.
 */
package com.valvara.internal.throwable

class ServerProcessingException(
    message: String,
    cause: Throwable? = null,
    errorResponse: ErrorResponse? = null
) : FreeAgentException(message, cause, errorResponse)
