/*
 * FreeAgentException with every constructor argument optional, message included, each defaulting
 * to null.
 */
package com.valvara.internal.throwable

class NotAuthorisedException(
    message: String? = null,
    cause: Throwable? = null,
    errorResponse: ErrorResponse? = null
) : FreeAgentException(message, cause, errorResponse)
