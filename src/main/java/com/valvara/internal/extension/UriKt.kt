/*
 * Turns a content Uri into an Attachment. The file name comes from the resolver's display-name
 * column, and the MIME type, which may be null, also comes from the resolver.
 */
package com.valvara.internal.extension

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import com.valvara.internal.libcommonui.R
import com.valvara.internal.model.common.Attachment

fun Uri.toAttachment(context: Context): Attachment {
    val fileName = getName(this, context)
    val mimeType = context.contentResolver.getType(this)
    val description = context.getString(R.string.uploaded_from_android)
    return Attachment(0L, toString(), null, null, mimeType, description, null, fileName, null, "", false)
}

private fun getName(uri: Uri, context: Context): String {
    val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
    if (cursor != null) {
        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        val name = try {
            // A negative index means there is no display-name column, and an empty cursor also
            // yields null.
            if (nameIndex >= 0 && cursor.moveToFirst()) cursor.getString(nameIndex) else null
        } finally {
            cursor.close()
        }
        if (name != null) {
            return name
        }
    }
    // A null cursor, missing column, empty result or null name all fall back to this string.
    return context.getString(R.string.pdf_document)
}
