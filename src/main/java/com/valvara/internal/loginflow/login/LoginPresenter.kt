package com.valvara.internal.loginflow.login

import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.loginflow.R
import com.valvara.internal.throwable.ServerProcessingException
import java.io.IOException

internal fun Throwable.loginMessage(): ViewString = when (this) {
    is IOException -> ViewString.create(R.string.no_connection)
    is ServerProcessingException -> when {
        // Known server errors are matched by prefix before the generic fallback. Timestamp is
        // checked before Signature.
        firstErrorStartsWith("Timestamp") ->
            ViewString.create(R.string.time_needs_setting)
        firstErrorStartsWith("Signature") ->
            ViewString.createHtml(R.string.app_needs_updating)
        else -> {
            // Multiple server errors are joined with ", ". An empty or missing list falls back to
            // the unknown-error text.
            errorResponse?.errors?.takeUnless { it.isEmpty() }
                ?.let { errors -> errors.joinToString { it.message } }
                ?.let { errorMessage -> ViewString.create(errorMessage) }
                ?: ViewString.create(R.string.unknown_error)
        }
    }
    else -> ViewString.create(R.string.unknown_error)
}
