/*
 * Fetches, creates, updates and deletes single expenses. Requests come from the expenses network
 * service and run through the base doRequest with forceNetwork set to true. Response bodies become
 * ExpensesItem in convertToDataResponse, which reads the current company from the injected
 * settings proxy.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.extension.uriStrToId
import com.valvara.internal.libnetwork.data.base.Repository
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.ExpensesItem
import com.valvara.internal.libnetwork.model.api.network.request.ExpenseNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.ExpenseNetworkResponse
import com.valvara.internal.libnetwork.network.services.ExpensesNetworkService
import org.koin.core.inject
import retrofit2.Response

internal class ExpenseRepositoryImpl :
    Repository<ExpenseNetworkResponse, ExpensesItem>(null),
    ExpenseRepository {

    override suspend fun convertToDataResponse(
        networkResponse: Response<ExpenseNetworkResponse>,
        nextIndex: Int,
        hasMoreAvailable: Boolean
    ): ExpensesItem? {
        // Returns null when the response has no body.
        return networkResponse.body()?.toDataResponse(timestampProvider, settingsRepository.getSettings().currentCompany)
    }

    override suspend fun getExpense(url: String) = doRequest(forceNetwork = true) {
        getOrCreateService(ExpensesNetworkService::class.java).getExpense(url)
    }

    override suspend fun updateExpense(url: String, expense: ExpenseNetworkRequest) = doRequest(forceNetwork = true) {
        // The URL goes through uriStrToId before the call, while getExpense passes its URL
        // unchanged.
        getOrCreateService(ExpensesNetworkService::class.java).updateExpense(url.uriStrToId(), expense)
    }

    override suspend fun createExpense(expense: ExpenseNetworkRequest) = doRequest(forceNetwork = true) {
        getOrCreateService(ExpensesNetworkService::class.java).createExpense(expense)
    }

    override suspend fun deleteExpense(url: String) {
        delete(url)
    }

    override suspend fun newExpense(isMileage: Boolean) = doRequest(forceNetwork = true) {
        // Sends "Mileage" when isMileage is true and an empty string otherwise.
        getOrCreateService(ExpensesNetworkService::class.java).newExpenseItem(if (isMileage) "Mileage" else "")
    }

    /**
     * Koin's inject resolves this lazily on first access, so it can be declared after
     * convertToDataResponse, which uses it.
     */
    private val settingsRepository: SettingsRepositoryProxy by inject()
}
