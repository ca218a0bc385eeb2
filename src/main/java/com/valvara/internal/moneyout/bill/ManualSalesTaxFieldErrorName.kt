/*
 * Holds the name of Bill's manualSalesTaxAmount property, taken from a property reference.
 */
package com.valvara.internal.moneyout.bill

import com.valvara.internal.libnetwork.model.api.data.Bill

internal val manualSalesTaxFieldErrorName = Bill::manualSalesTaxAmount.name
