/*
 * Maps DateWrapper to JSON, where ChosenDate carries a date and Forever stands for null. On the
 * streaming path, write and read handle Forever as an explicit null, even with nulls off, and
 * ChosenDate as a network-format date string. The tree-based serialize hands the date to the
 * context's own Date serialization.
 */
package com.valvara.internal.libnetwork.model.gson

import com.valvara.internal.extension.toDate
import com.valvara.internal.extension.toNetworkRequestFormatString
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.model.common.DateWrapper
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.lang.reflect.Type
import java.util.Date

internal class DateWrapperTypeAdapter : TypeAdapter<DateWrapper>(),
  JsonSerializer<DateWrapper>,
  FreeAgentLogger {

  override fun serialize(
    src: DateWrapper?,
    typeOfSrc: Type?,
    context: JsonSerializationContext?
  ): JsonElement? {
    return when (src) {
      is DateWrapper.ChosenDate -> context?.serialize(
          src.date,
          object : TypeToken<Date>() {}.type
      )
      is DateWrapper.Forever -> context?.serialize("null", object : TypeToken<String>() {}.type)
      null -> null
    }
  }

  override fun write(out: JsonWriter?, value: DateWrapper?) {
    out?.let {
      when (value) {
        is DateWrapper.Forever -> it.writeNullValue()
        is DateWrapper.ChosenDate -> it.value(value.date?.toNetworkRequestFormatString())
        else -> it.nullValue()
      }
    }
  }

  /**
   * Forces one null to be emitted when serializeNulls is off, then restores the setting, so
   * Forever never disappears from the output.
   */
  private fun JsonWriter.writeNullValue() {
    if (this.serializeNulls) {
      this.nullValue()
      return
    }
    this.serializeNulls = true
    this.nullValue()
    this.serializeNulls = false
  }

  override fun read(inStream: JsonReader?): DateWrapper? {
    return inStream?.let {
      if (inStream.peek() == JsonToken.NULL) {
        // nextNull runs inside apply before the early return, so the null token is consumed and
        // the reader moves past it.
        return DateWrapper.Forever().apply {
          inStream.nextNull()
        }
      }

      // Every non-null token is read as a string and parsed with toDate.
      val date = inStream.nextString().toDate()
      DateWrapper.ChosenDate(date)
    }
  }
}
