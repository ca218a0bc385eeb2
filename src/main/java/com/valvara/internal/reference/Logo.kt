/*
 * Common contract for both logo enums: a string-keyed serializable value with a drawable id.
 */
package com.valvara.internal.reference

import androidx.annotation.DrawableRes
import com.valvara.internal.enums.GenericEnumSerializable

interface Logo : GenericEnumSerializable<String> {
    @get:DrawableRes val logoResId: Int
}
