/*
 * CIS rates, each paired with a JSON value and a category nominal code, plus a lookup that maps a
 * category back to its rate.
 */
package com.valvara.internal.libnetwork.model.api.common

import com.valvara.internal.libnetwork.model.api.data.Category

enum class CISRate(val jsonValue: String, val categoryNominalCode: String) {

    NONE("", ""),
    GROSS("cis_gross", "061"),
    STANDARD("cis_standard", "062"),
    HIGHER("cis_higher", "063");

    companion object {
        /**
         * Scans the constants in declaration order and returns the first match, so a category with
         * nominal code "062" gives STANDARD. A code matching no constant returns null.
         */
        fun fromCategory(category: Category):CISRate? {
            for (cisRate in values()) {
                if (cisRate.categoryNominalCode == category.nominalCode) {
                    return cisRate
                }
            }
            return null
        }
    }

}
