/*
 * Picks the concrete project item class from the shape of the raw JSON's contact member, then
 * passes the same element back to the Gson context to deserialize it as that class.
 */
package com.valvara.internal.libnetwork.model.gson

import com.valvara.internal.libnetwork.model.api.common.FlatProjectNetworkItem
import com.valvara.internal.libnetwork.model.api.common.NestedProjectNetworkItem
import com.valvara.internal.libnetwork.model.api.common.ProjectNetworkItem
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal class ProjectNetworkItemDeserializer : JsonDeserializer<ProjectNetworkItem> {

    /**
     * Expects json to be an object with a contact member; a contact that is a string, a number or
     * JSON null selects the flat model.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ProjectNetworkItem {
        val nestedProjectItemType = TypeToken.get(NestedProjectNetworkItem::class.java).type
        val flatProjectItemType = TypeToken.get(FlatProjectNetworkItem::class.java).type
        // The contact is either an embedded object or a flat reference
        return if (json.asJsonObject["contact"].isJsonObject) {
            // With a null context the safe call yields null, and the non-null cast then throws.
            context?.deserialize<NestedProjectNetworkItem>(
                json,
                nestedProjectItemType
            ) as NestedProjectNetworkItem
        } else {
            context?.deserialize<FlatProjectNetworkItem>(json, flatProjectItemType) as FlatProjectNetworkItem
        }
    }
}
