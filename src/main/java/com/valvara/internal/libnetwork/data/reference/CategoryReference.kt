/*
 * Resolves a category from its URL by loading the whole category list through the injected
 * repository proxy and picking the entry with the same id. Instances are rebuilt from a parcel
 * that holds only the URL string, so the repository comes from injection rather than from the
 * parcel.
 */
package com.valvara.internal.libnetwork.data.reference

import android.os.Parcel
import android.os.Parcelable
import com.valvara.internal.extension.uriStrToId
import com.valvara.internal.libnetwork.data.repoproxy.CategoriesRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.Category
import com.valvara.internal.libnetwork.model.api.network.response.CategoriesNetworkResponse
import org.koin.core.inject

class CategoryReference(url: String) :
    Reference<CategoriesNetworkResponse, Category>(url) {

    val categoriesRepository: CategoriesRepositoryProxy by inject()

    constructor(parcel: Parcel) : this(
        url = parcel.readString()!!
    )

    /**
     * Returns the first entry in paymentAccounts whose URL id equals this URL's id. It returns
     * null when no entry matches, and only the first when several share the id.
     */
    override suspend fun getReferenceValue(clazz: Class<CategoriesNetworkResponse>): Category? {
        val response = categoriesRepository.getCategories()
        // Match on the id part of the URL rather than the full URL string
        return response.paymentAccounts
            .firstOrNull { it.url.uriStrToId() == url.uriStrToId() }
    }

    companion object CREATOR : Parcelable.Creator<CategoryReference> {

        override fun createFromParcel(parcel: Parcel): CategoryReference {
            return CategoryReference(parcel)
        }

        override fun newArray(size: Int): Array<CategoryReference?> {
            return arrayOfNulls(size)
        }
    }

}
