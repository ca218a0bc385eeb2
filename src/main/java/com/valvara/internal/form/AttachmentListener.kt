/*
 * Callbacks for a picked attachment, a failed attachment fetch and working-file cleanup.
 */
package com.valvara.internal.form

import android.net.Uri

interface AttachmentListener {
    fun onAttachmentSelected(type: FormAttachment.AttachmentType, uri: Uri?, removeFile: Boolean)
    fun onError()
    fun removeWorkingFiles()
}
