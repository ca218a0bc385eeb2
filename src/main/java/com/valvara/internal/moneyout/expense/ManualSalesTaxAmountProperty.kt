/*
 * Holds a file-private property reference to Expense's manual sales tax amount.
 */
package com.valvara.internal.moneyout.expense

import com.valvara.internal.libnetwork.model.api.data.Expense

private val manualSalesTaxAmountProperty = Expense::manualSalesTaxAmount
