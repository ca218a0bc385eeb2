/*
 * Turns an expense category field into one of two shapes: a bare JSON primitive becomes a
 * CategoryUrl holding its string, and an object becomes a full Category built from its
 * description, nominal_code and url members. Any other element, such as an array, raises a
 * JsonParseException.
 */
package com.valvara.internal.libnetwork.model.gson

import com.valvara.internal.libnetwork.model.api.network.response.ExpenseCategory
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

internal class ExpenseCategoryDeserializer : JsonDeserializer<ExpenseCategory> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): ExpenseCategory = when {
        json.isJsonPrimitive -> {
            ExpenseCategory.CategoryUrl(json.asString)
        }
        json.isJsonObject -> {
            val rawObject = json.asJsonObject
            // A missing member makes getAsJsonPrimitive return null, so the following asString
            // call throws.
            ExpenseCategory.Category(
                description = rawObject.getAsJsonPrimitive("description").asString,
                nominalCode = rawObject.getAsJsonPrimitive("nominal_code").asString,
                url = rawObject.getAsJsonPrimitive("url").asString,
            )
        }
        else -> throw JsonParseException("Unrecognized error response")
    }
}
