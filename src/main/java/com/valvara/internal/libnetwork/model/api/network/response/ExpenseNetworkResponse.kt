/*
 * Wraps one expense item from a network response and converts it to the data-layer ExpensesItem.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.data.ExpensesItem
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.util.TimestampProvider

data class ExpenseNetworkResponse(val expense: ExpensesNetworkResponse.ExpensesNetworkItem) {

    /**
     * The timestamp provider and company settings pass straight through to the wrapped item's own
     * conversion.
     */
    fun toDataResponse(timestampProvider: TimestampProvider, company: SettingsResponse.Company): ExpensesItem {
        return expense.toDataResponse(timestampProvider, company)
    }

}
