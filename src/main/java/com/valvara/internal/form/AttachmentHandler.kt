/*
 * Declares how a form opens an attachment picker, views an attachment and hands a picker sheet to
 * a form field through a host activity.
 */
package com.valvara.internal.form

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.valvara.internal.libform.R
import com.valvara.internal.model.common.Attachment

interface AttachmentHandler {
    /**
     * By default the picker uses the attach_using title and allows files.
     */
    fun startPickerForResult(formId: Int, @StringRes title: Int = R.string.attach_using, allowFiles: Boolean = true)
    fun displayAttachment(attachment: Attachment)
    var activity: AppCompatActivity?
    fun attachBottomSheetFragment(fragment: AttachmentSelectorBottomSheetFragment, formFieldId: Int)
}
