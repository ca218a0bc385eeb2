package com.valvara.internal.libnetwork.data.reference

import android.os.Parcel
import android.os.Parcelable
import com.valvara.internal.libcommonui.CoroutineContextProvider
import com.valvara.internal.logger.FreeAgentLogger
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * A class that represents a reference to the location of some remote data.
 *
 * @property url The url of the resource the reference is bound to
 */
abstract class Reference<V, T : Any>(val url: String) : KoinComponent, FreeAgentLogger, Parcelable {
    val coroutineContextProvider: CoroutineContextProvider by inject()
    val referenceFetcher: ReferenceFetcher by inject()

    /**
     * Reads the one string writeToParcel writes; throws if that string is null.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun equals(other: Any?): Boolean {
        val that = other as? Reference<*, *> ?: return false

        // Equality rests on url alone, so references of different subclasses or type arguments
        // with the same url are equal.
        return this === that || this.url == that.url
    }

    override fun hashCode(): Int {
        // Matches equals by hashing url only.
        return url.hashCode()
    }

    abstract suspend fun getReferenceValue(clazz: Class<V>): T?

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int = 0
}
