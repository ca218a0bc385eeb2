/*
 * Enumerates the rebill types; each constant pairs the jsonValue exposed through
 * GenericEnumSerializable with a label resource.
 */
package com.valvara.internal.libnetwork.model.api.common

import androidx.annotation.StringRes
import com.valvara.internal.enums.GenericEnumSerializable
import com.valvara.internal.libnetwork.R

/**
 * How an item linked to a project is rebilled. title is a string resource id, not display text.
 * LINKED_ONLY is never sent: the request carries a null type for it. The selector dialog stores
 * the ordinal, so the constant order is part of the saved state.
 */
enum class RebillType(override val jsonValue: String, @StringRes val title: Int) : GenericEnumSerializable<String> {
    LINKED_ONLY("", R.string.rebill_type_linked_only),
    COST("Cost", R.string.rebill_type_cost),
    MARKUP("Markup", R.string.rebill_type_markup),
    PRICE("Price", R.string.rebill_type_price),
    /**
     * Add new constants after this one, because inserting one earlier shifts the later ordinals
     * and a saved selection would then reload as a different type.
     */
    MILEAGE("Mileage", R.string.rebill_type_mileage)
}
