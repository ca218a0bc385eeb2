/*
 * Holds a file attachment's metadata and carries it across Android Parcels. writeToParcel and
 * CREATOR's createFromParcel must handle fields in the same order, with fileSize preceded by a
 * presence int.
 */
package com.valvara.internal.model.common

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class Attachment(
    val ttlTimestamp: Long = Long.MAX_VALUE,
    val contentSrc: String? = null,
    val contentSrcMedium: String? = null,
    val contentSrcSmall: String? = null,
    val contentType: String? = null,
    val description: String? = null,
    val expiresAt: Date? = null,
    val fileName: String? = null,
    val fileSize: Int? = null,
    val url: String = "",
    var isDeleted: Boolean = false
) : Parcelable {
    fun isLocalAttachment(): Boolean = contentSrc?.startsWith("content://") ?: false

    /**
     * Matches any MIME type starting with "image", such as "image/png"; a null type gives false.
     */
    fun isImage(): Boolean = contentType?.startsWith("image") ?: false

    override fun describeContents(): Int = 0

    /**
     * Inserting or reordering a write here shifts every later read in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(ttlTimestamp)
        parcel.writeString(contentSrc)
        parcel.writeString(contentSrcMedium)
        parcel.writeString(contentSrcSmall)
        parcel.writeString(contentType)
        parcel.writeString(description)
        parcel.writeSerializable(expiresAt)
        parcel.writeString(fileName)
        // A presence flag precedes a non-null file size
        fileSize?.let { parcel.writeInt(1) }
        // For example, a fileSize of 512 writes 1 and then 512, while null writes only 0, so the
        // reader reads no second int.
        parcel.writeInt(fileSize ?: 0)
        parcel.writeString(url)
        parcel.writeInt(isDeleted.let { if (it) 1 else 0 })
    }

    companion object {
        /**
         * All fields keep their defaults except isDeleted, so data-class equality matches any
         * default attachment flagged as deleted.
         */
        val DELETED = Attachment(isDeleted = true)

        @JvmField
        val CREATOR = object : Parcelable.Creator<Attachment> {
            override fun newArray(size: Int): Array<Attachment?> = arrayOfNulls(size)

            override fun createFromParcel(parcel: Parcel): Attachment {
                // Named arguments are evaluated in source order, so the fileSize flag is read
                // before its value; url is never null because the writer always writes the
                // non-null url.
                return Attachment(
                    ttlTimestamp = parcel.readLong(),
                    contentSrc = parcel.readString(),
                    contentSrcMedium = parcel.readString(),
                    contentSrcSmall = parcel.readString(),
                    contentType = parcel.readString(),
                    description = parcel.readString(),
                    expiresAt = parcel.readSerializable() as Date?,
                    fileName = parcel.readString(),
                    fileSize = if (parcel.readInt() != 0) parcel.readInt() else null,
                    url = parcel.readString()!!,
                    isDeleted = parcel.readInt() != 0
                )
            }
        }
    }
}
