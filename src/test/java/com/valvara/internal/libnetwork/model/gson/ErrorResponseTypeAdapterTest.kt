/*
 * Checks how ErrorResponseTypeAdapter, wrapped in nullSafe and registered on a plain Gson, reads
 * an error body into an ErrorResponse. One test gives an errors array that mixes an object holding
 * a message with a bare string, and expects both strings as messages in order. The other gives an
 * empty errors array and expects null.
 */
package com.valvara.internal.libnetwork.model.gson

import com.google.gson.GsonBuilder
import com.valvara.internal.throwable.ErrorResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ErrorResponseTypeAdapterTest {

    private val gson = GsonBuilder()
        .registerTypeAdapter(ErrorResponse::class.java, ErrorResponseTypeAdapter().nullSafe())
        .create()

    @Test
    fun `every string of any shape becomes a message, in document order`() {
        val response = gson.fromJson(
            """{"errors":[{"message":"Email is invalid"},"Password is too short"],"code":422}""",
            ErrorResponse::class.java,
        )
        assertEquals(
            listOf("Email is invalid", "Password is too short"),
            response.errors.map { it.message },
        )
    }

    @Test
    fun `a body without strings gives no error response`() {
        // The numeric code alone yields no response: with no strings anywhere, fromJson returns
        // null rather than an empty ErrorResponse.
        assertNull(gson.fromJson("""{"errors":[],"code":500}""", ErrorResponse::class.java))
    }
}
