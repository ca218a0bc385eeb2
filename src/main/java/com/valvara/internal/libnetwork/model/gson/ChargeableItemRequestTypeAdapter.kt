/*
 * Writes a ChargeableItemRequest as a JSON object in one of two shapes. A deleted item is reduced
 * to its id plus "_destroy": 1. Any other item sends id and position only when present, followed
 * by category, description, item type, price, quantity, both sales tax rates and the stock item
 * URL. Reading is not supported, and a null value writes nothing.
 */
package com.valvara.internal.libnetwork.model.gson

import com.valvara.internal.libnetwork.model.api.network.request.ChargeableItemRequest
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/** this adapter handles the special case that the json should be different if the
 * request has been deleted
 * */
internal class ChargeableItemRequestTypeAdapter : TypeAdapter<ChargeableItemRequest>() {
    override fun write(out: JsonWriter?, value: ChargeableItemRequest?) {
        if (out == null) {
            return
        }
        if (value != null) {
            // In the deleted shape, every other field is left out, so only the id and the destroy
            // marker reach the request.
            if (value.isDeleted) {
                out.beginObject()
                out.name("id")
                out.value(value.id)
                out.name("_destroy")
                out.value(1L)
                out.endObject()
            } else {
                out.beginObject()
                // The id and position keys are written only when non-null, so a new item without
                // an id sends no "id" key at all.
                value.id?.let { id ->
                    out.name("id")
                    out.value(id)
                }
                // Position is converted with toInt() before writing.
                value.position?.toInt()?.let { position ->
                    out.name("position")
                    out.value(position)
                }
                // These keys are always named, but a null value among them follows the writer's
                // serializeNulls setting and may drop the key from the output.
                out.name("category")
                out.value(value.category)
                out.name("description")
                out.value(value.description)
                out.name("item_type")
                // A missing item type writes null rather than throwing.
                out.value(value.itemType?.jsonValue)
                out.name("price")
                out.value(value.price)
                out.name("quantity")
                out.value(value.quantity)
                out.name("sales_tax_rate")
                out.value(value.salesTaxRate)
                out.name("second_sales_tax_rate")
                out.value(value.secondSalesTaxRate)
                out.name("stock_item")
                out.value(value.stockItemUrl)
                out.endObject()
            }
        }
    }

    /**
     * Any attempt to parse this type through this adapter fails with JsonParseException.
     */
    override fun read(inStream: JsonReader?): ChargeableItemRequest? {
        throw JsonParseException("not supported")
    }
}
