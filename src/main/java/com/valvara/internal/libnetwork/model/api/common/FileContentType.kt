/*
 * Maps MIME types sent over the wire to a short label and a drawable icon. All three image types
 * share ic_image, and PDF shares ic_document with DOC.
 */
package com.valvara.internal.libnetwork.model.api.common

import androidx.annotation.DrawableRes
import com.valvara.internal.enums.GenericEnumSerializable
import com.valvara.internal.libnetwork.R
import java.io.Serializable

enum class FileContentType(override val jsonValue: String, val value: String, @DrawableRes val resId: Int) : GenericEnumSerializable<String>, Serializable {

    GIF("image/gif", "GIF", R.drawable.ic_image),
    JPG("image/jpeg", "JPEG", R.drawable.ic_image),
    PNG("image/png", "PNG", R.drawable.ic_image),
    PDF("application/pdf", "PDF", R.drawable.ic_document),
    /**
     * The wire values for DOC and XLS are the OpenXML word-processing and spreadsheet MIME types,
     * even though the labels read DOC and XLS.
     */
    DOC("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "DOC", R.drawable.ic_document),
    XLS("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "XLS", R.drawable.ic_sheet),
    UNKNOWN("", "Unknown content type", R.drawable.ic_folder)

}
