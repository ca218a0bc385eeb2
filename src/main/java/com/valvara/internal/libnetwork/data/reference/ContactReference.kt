/*
 * Resolves a contact by passing its URL straight to the injected contact repository proxy, so the
 * value is whatever that proxy returns for the URL. Parceling carries only the URL string, and the
 * non-null assertion on readString makes rebuilding throw if the parcel holds a null string there.
 */
package com.valvara.internal.libnetwork.data.reference

import android.os.Parcel
import android.os.Parcelable
import com.valvara.internal.libnetwork.data.repoproxy.ContactRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.libnetwork.model.api.network.response.ContactNetworkResponse
import org.koin.core.inject

class ContactReference(url: String) :
    Reference<ContactNetworkResponse, Contact>(url) {

    /**
     * Reads exactly one string, which matches a parcel that holds the URL alone.
     */
    constructor(parcel: Parcel) : this(
        url = parcel.readString()!!
    )

    val contactRepository: ContactRepositoryProxy by inject()
    val settingsRepository: SettingsRepositoryProxy by inject()

    override suspend fun getReferenceValue(clazz: Class<ContactNetworkResponse>): Contact? {
        return contactRepository.getContact(url)
    }

    companion object CREATOR : Parcelable.Creator<ContactReference> {

        override fun createFromParcel(parcel: Parcel): ContactReference {
            return ContactReference(parcel)
        }

        override fun newArray(size: Int): Array<ContactReference?> {
            return arrayOfNulls(size)
        }
    }

}
