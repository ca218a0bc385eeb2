/*
 * Defines the VAT status choices, each with a JSON value and a display title, plus two selector
 * lists that are built lazily on first access.
 */
package com.valvara.internal.enums

import com.valvara.internal.model.common.SelectorItem

public enum class ECVATStatus(override val jsonValue: String, public val title: String) :
    GenericEnumSerializable<String> {

    UK_NON_EC("UK/Non-EC", "UK/Non-EC"),
    EC_SERVICES("EC Services", "EC Services"),
    EC_GOODS("EC Goods", "EC Goods"),
    EC_MOSS("EC VAT MOSS", "EC VAT MOSS"),
    UNKNOWN("", "Unknown status"),
    ;

    companion object {
        /**
         * Keeps declaration order and drops UNKNOWN and EC_MOSS, leaving three items: UK_NON_EC,
         * EC_SERVICES and EC_GOODS.
         */
        val selectorsExcludingMoss: List<SelectorItem.Item<ECVATStatus>> by lazy {
            values().filter {
                it !in listOf(UNKNOWN, EC_MOSS)
            }.map { SelectorItem.Item(it) }
        }

        /**
         * Drops only UNKNOWN, so EC_MOSS appears last of the four items.
         */
        val selectorsIncludingMoss: List<SelectorItem.Item<ECVATStatus>> by lazy {
            values().filter {
                it !in listOf(UNKNOWN)
            }.map { SelectorItem.Item(it) }
        }
    }

}
