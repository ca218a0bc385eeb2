/*
 * Declares Retrofit calls to create, list, update and fetch contacts. Updates address a contact by
 * id in the path, while single reads take the contact's full URL, so callers need both forms.
 */
package com.valvara.internal.libnetwork.network.services

import com.valvara.internal.libnetwork.model.api.network.request.ContactNetworkRequest
import com.valvara.internal.libnetwork.model.api.network.response.ContactNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.ContactsNetworkResponse


import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Url

internal interface ContactsNetworkService {
    @POST("contacts")
    fun createContact(
        @Body
        contact: ContactNetworkRequest
    ): Call<ContactNetworkResponse>

    /**
     * Each map entry becomes a query parameter; an empty map lists contacts without filters.
     */
    @GET("contacts.json")
    fun getContacts(
        @QueryMap
        params: Map<String, String>
    ): Call<ContactsNetworkResponse>

    @PUT("contacts/{id}")
    fun updateContact(
        @Path("id")
        id: String,
        @Body
        contact: ContactNetworkRequest
    ): Call<ContactNetworkResponse>

    @GET
    fun getContact(
        @Url
        contactUrl: String
    ): Call<ContactNetworkResponse>
}
