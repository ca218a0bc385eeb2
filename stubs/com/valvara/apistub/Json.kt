// Stand-in for the accounting API server: the JSON, date and money helpers its handlers share.
package com.valvara.apistub

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

internal val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

internal val ZERO: BigDecimal = BigDecimal.ZERO
internal val HUNDRED = BigDecimal(100)

/** An error the API answers with: the status and an {"errors":[{"message":…}]} body. */
internal class ApiError(val status: Int, val messages: List<String>) : Exception(messages.joinToString()) {
    constructor(status: Int, message: String) : this(status, listOf(message))
}

internal fun notFound(): Nothing = throw ApiError(404, "Resource not found")

internal fun JsonObject.str(k: String): String? =
    get(k)?.takeIf { it.isJsonPrimitive }?.asString

internal fun JsonObject.text(k: String): String = str(k).orEmpty()

internal fun JsonObject.num(k: String): BigDecimal? =
    get(k)?.takeIf { it.isJsonPrimitive }?.let { it.asString.trim().toBigDecimalOrNull() }

internal fun JsonObject.flag(k: String): Boolean =
    get(k)?.takeIf { it.isJsonPrimitive }?.asString?.let { it == "true" || it == "1" } ?: false

internal fun JsonObject.obj(k: String): JsonObject? = get(k)?.takeIf { it.isJsonObject }?.asJsonObject

internal fun JsonObject.objs(k: String): List<JsonObject> =
    get(k)?.takeIf { it.isJsonArray }?.asJsonArray?.filter { it.isJsonObject }?.map { it.asJsonObject }.orEmpty()

internal fun JsonObject.date(k: String): LocalDate? =
    str(k)?.takeIf { it.length >= 10 }?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() }

/** Sets a value; null removes the key, so a JSON null sent by the app clears a field. */
internal fun JsonObject.put(k: String, v: Any?): JsonObject {
    val e = json(v)
    if (e.isJsonNull) remove(k) else add(k, e)
    return this
}

internal fun json(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is BigDecimal -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is LocalDate -> JsonPrimitive(v.toString())
    is Instant -> JsonPrimitive(stamp(v))
    is Map<*, *> -> JsonObject().also { o -> v.forEach { (k, x) -> o.put(k.toString(), x) } }
    is Iterable<*> -> JsonArray().also { a -> v.forEach { a.add(json(it)) } }
    else -> JsonPrimitive(v.toString())
}

internal fun obj(vararg p: Pair<String, Any?>): JsonObject = JsonObject().also { o -> p.forEach { (k, v) -> o.put(k, v) } }

/** Date-times as the app's String.toDate reads them, e.g. 2024-05-01T09:30:00.000Z. */
internal fun stamp(i: Instant): String =
    DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(java.time.ZoneOffset.UTC).format(i.truncatedTo(ChronoUnit.MILLIS))

internal fun today(): LocalDate = LocalDate.now()

internal fun BigDecimal.m(): BigDecimal = setScale(2, RoundingMode.HALF_UP)

internal fun Iterable<BigDecimal>.total(): BigDecimal = fold(ZERO) { a, b -> a.add(b) }

internal fun BigDecimal.isPos() = signum() > 0
internal fun BigDecimal.isNeg() = signum() < 0

/** The numeric id at the end of a resource url ("…/v2/invoices/12?x=1" → 12). */
internal fun idOf(url: String?): Int? = url?.substringBefore('?')?.trimEnd('/')?.substringAfterLast('/')?.toIntOrNull()

/** The collection and id a resource url names ("…/v2/invoices/12" → invoices, 12). */
internal fun refOf(url: String?): Pair<String, Int>? {
    val segs = url?.substringBefore('?')?.split('/')?.filter { it.isNotEmpty() } ?: return null
    val id = segs.lastOrNull()?.toIntOrNull() ?: return null
    return if (segs.size >= 2) segs[segs.size - 2] to id else null
}

/** Removes the store's own "_" keys from a copy about to be sent. */
internal fun JsonElement.stripped(): JsonElement = when {
    isJsonObject -> JsonObject().also { o ->
        asJsonObject.entrySet().forEach { (k, v) -> if (!k.startsWith("_")) o.add(k, v.stripped()) }
    }
    isJsonArray -> JsonArray().also { a -> asJsonArray.forEach { a.add(it.stripped()) } }
    else -> this
}
