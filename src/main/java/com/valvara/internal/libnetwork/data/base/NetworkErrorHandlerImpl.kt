/*
 * Maps a failed Retrofit response's HTTP status to a typed exception, so errorHandler never
 * returns normally. Bodies are parsed into ErrorResponse with a Gson instance that Koin injects
 * lazily on first use. The 4xx range and the 5xx range go through parseErrorResponse, which yields
 * null for malformed JSON. The 403 case parses inline and falls back to unknownErrorMessage when
 * there is no body. Codes outside 400..599 reach the catch-all throw at the end.
 */
package com.valvara.internal.libnetwork.data.base

import com.valvara.internal.throwable.APIDisabledException
import com.valvara.internal.throwable.CatchAllRepositoryException
import com.valvara.internal.throwable.ErrorResponse
import com.valvara.internal.throwable.FreeAgentDownException
import com.valvara.internal.throwable.ItemNotFoundException
import com.valvara.internal.throwable.NotAuthorisedException
import com.valvara.internal.throwable.ServerProcessingException
import com.google.gson.Gson
import com.google.gson.JsonParseException

import java.io.IOException

import okhttp3.ResponseBody

import org.koin.core.KoinComponent
import org.koin.core.inject

import retrofit2.Response

internal class NetworkErrorHandlerImpl : NetworkErrorHandler, KoinComponent {

    private val gson: Gson by inject()

    @Throws(IOException::class)
    override fun errorHandler(response: Response<*>) {
        // Branches are tried in order, so 401, 403 and 404 win over the 400..499 range; for
        // example, 409 becomes ServerProcessingException and 503 falls into the 500..599 branch.
        when (response.code()) {
            401 -> throw NotAuthorisedException()
            403 -> {
                // ResponseBody.string() reads and closes the body, so each branch consumes it at
                // most once.
                val errorResponse = response.errorBody()?.let {
                    gson.fromJson(it.string(), ErrorResponse::class.java)
                } ?: ErrorResponse(unknownErrorMessage)

                // Only the first error's message is checked. The no-body fallback carries "Unknown
                // processing error", so it ends up as ServerProcessingException.
                if (errorResponse.errors.first().message.contains("API access is disabled while rebuilding company accounts.")) {
                    throw APIDisabledException("${response.code()} - API disabled", errorResponse = errorResponse)
                } else {
                    throw ServerProcessingException(
                        "${response.code()} - Processing error",
                        errorResponse = errorResponse
                    )
                }
            }
            404 -> throw ItemNotFoundException()
            in 400..499 -> throw ServerProcessingException(
                "${response.code()} - Processing error",
                errorResponse = response.errorBody()?.parseErrorResponse()
            )
            in 500..599 -> throw FreeAgentDownException(
                "${response.code()} - FreeAgent server error",
                errorResponse = response.errorBody()?.parseErrorResponse()
            )
        }

        // Reached only for codes outside 400..599, such as a 3xx, because every branch above
        // throws.
        throw CatchAllRepositoryException(
            "Sorry - something has gone badly wrong ${response.code()} - ${response.errorBody()}"
        )
    }

    /**
     * Gives null instead of throwing when the body is not valid JSON, so the exception is built
     * with a null errorResponse.
     */
    private fun ResponseBody.parseErrorResponse(): ErrorResponse? =
        try {
            gson.fromJson(this.string(), ErrorResponse::class.java)
        } catch (ex: JsonParseException) {
            null
        }

    companion object {
        /**
         * Error list used when a 403 arrives with no body.
         */
        val unknownErrorMessage = listOf(
            ErrorResponse.ErrorMessage("Unknown processing error")
        )
    }
}
