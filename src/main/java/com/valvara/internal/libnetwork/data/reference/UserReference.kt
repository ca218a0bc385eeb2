/*
 * Resolves a URL into a User by fetching the network response for the inherited url with the given
 * class and converting it with toDataResponse. A null fetch result yields null. Parceling stores
 * only the url string.
 */
package com.valvara.internal.libnetwork.data.reference

import android.os.Parcel
import android.os.Parcelable
import com.valvara.internal.libnetwork.model.api.data.User
import com.valvara.internal.libnetwork.model.api.network.response.UserNetworkResponse

class UserReference(url: String) : Reference<UserNetworkResponse, User>(url) {
    override suspend fun getReferenceValue(clazz: Class<UserNetworkResponse>): User? {
        return referenceFetcher.getReferenceWithClass(url, clazz)?.toDataResponse()
    }

    /**
     * The !! throws if the parcel holds a null string where the url is expected.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!)

    companion object CREATOR : Parcelable.Creator<UserReference> {
        override fun createFromParcel(parcel: Parcel): UserReference {
            return UserReference(parcel)
        }

        override fun newArray(size: Int): Array<UserReference?> {
            return arrayOfNulls(size)
        }
    }
}
