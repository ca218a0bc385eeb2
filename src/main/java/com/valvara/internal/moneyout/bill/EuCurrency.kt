package com.valvara.internal.moneyout.bill

import com.valvara.internal.model.common.Currency

/**
 * Currencies of the European Union's member states, with the former national currencies that
 * Currency still lists. GBP is not one of them.
 */
private val EU_CURRENCIES = setOf(
    Currency.EUR, Currency.BGN, Currency.CZK, Currency.DKK, Currency.HRK, Currency.HUF,
    Currency.LTL, Currency.LVL, Currency.PLN, Currency.RON, Currency.SEK
)

/**
 * Whether this is the currency of an EU member state.
 */
internal val Currency.isEuCurrency: Boolean
    get() = this in EU_CURRENCIES
