/*
 * Declares one Retrofit method per searchable type, all hitting the same search endpoint and
 * differing only in the default type value and the response class the reply is parsed into.
 * Callers supply view, paging and the query text, while nested and type carry defaults that Kotlin
 * callers usually omit.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.response.BillsNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.ContactsNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.ExpensesNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.InvoicesNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.ProjectsNetworkResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchNetworkService {
    /**
     * The type default picks what is searched while the return type fixes how the reply is parsed,
     * so overriding type here still parses as ContactsNetworkResponse and the two must stay
     * matched.
     */
    @GET("search")
    fun searchContacts(
        @Query("view") view: String,
        @Query("page") page: Int,
        @Query("per_page") pageSize: Int,
        @Query("query") query: String,
        @Query("nested") nested: String = "true",
        @Query("type") type: String = "contacts"
    ): Call<ContactsNetworkResponse>

    /**
     * Java callers cannot use these Kotlin defaults and must pass nested and type explicitly on
     * every search method.
     */
    @GET("search")
    fun searchInvoices(
        @Query("view") view: String,
        @Query("page") page: Int,
        @Query("per_page") pageSize: Int,
        @Query("query") query: String,
        @Query("nested") nested: String = "true",
        @Query("type") type: String = "invoices"
    ): Call<InvoicesNetworkResponse>

    @GET("search")
    fun searchProjects(
        @Query("view") view: String,
        @Query("page") page: Int,
        @Query("per_page") pageSize: Int,
        @Query("query") query: String,
        @Query("nested") nested: String = "true",
        @Query("type") type: String = "projects"
    ): Call<ProjectsNetworkResponse>

    @GET("search")
    fun searchBills(
        @Query("view") view: String,
        @Query("page") page: Int,
        @Query("per_page") pageSize: Int,
        @Query("query") query: String,
        @Query("nested") nested: String = "true",
        @Query("type") type: String = "bills"
    ): Call<BillsNetworkResponse>

    @GET("search")
    fun searchExpenses(
        @Query("view") view: String,
        @Query("page") page: Int,
        @Query("per_page") pageSize: Int,
        @Query("query") query: String,
        @Query("nested") nested: String = "true",
        @Query("type") type: String = "expenses"
    ): Call<ExpensesNetworkResponse>

    /**
     * Users are searched with type users but parsed as ContactsNetworkResponse, the same class
     * searchContacts returns.
     */
    @GET("search")
    fun searchUsers(
        @Query("view") view: String,
        @Query("page") page: Int,
        @Query("per_page") pageSize: Int,
        @Query("query") query: String,
        @Query("nested") nested: String = "true",
        @Query("type") type: String = "users"
    ): Call<ContactsNetworkResponse>
}
