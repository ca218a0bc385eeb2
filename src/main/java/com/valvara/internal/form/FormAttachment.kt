/*
 * A form field view holding one Attachment: it reads form id, mandatory flag, footer text and
 * enabled state from XML attributes, then switches between an "add" group and a thumbnail or
 * filename group depending on whether a value is set. Tapping the empty field asks
 * permissionsRequester for the write-storage permission on a coroutine tied to job, and only then
 * asks attachmentHandler to open a picker keyed by this view's id. The result comes back through
 * onAttachmentSelected, which stores the value and notes whether the source file should later be
 * deleted by removeWorkingFiles. The wasSelectedByUser flag stops bundle restores and
 * setValueIfNotSetByUser from overwriting a pick.
 */
package com.valvara.internal.form

import android.Manifest
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.OpenableColumns
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.valvara.internal.analytics.AnalyticsListener
import com.valvara.internal.analytics.CrashlyticsProxy
import com.valvara.internal.extension.toAttachment
import com.valvara.internal.form.validators.NotEmptyFieldValidator
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libform.R
import com.valvara.internal.model.common.Attachment
import com.valvara.internal.permission.PermissionRequester
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.get

class FormAttachment @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FormField<Attachment>(
  context,
  attrs,
  defStyleAttr
), AttachmentListener, CoroutineScope {

  /**
   * The line building coroutineContext below reads this during construction, so the lazy only
   * picks the source: a fresh Job in the layout editor, otherwise one from Koin.
   */
  val job: Job by lazy {
    if (isInEditMode) Job() else get<Job>()
  }

  /**
   * Coroutines started with launch run on this context, so cancelling job in onDetachedFromWindow
   * cancels every one of them, including a pending permission request.
   */
  override val coroutineContext: CoroutineContext = coroutineContextProvider.main + job

  private val crashlytics by lazy { if (isInEditMode) CrashlyticsProxy() else get<CrashlyticsProxy>() }

  /**
   * This field has no label, footer or info TextView of its own.
   */
  override val label: TextView? = null
  override val footer: TextView? = null
  override val info: TextView? = null

  var permissionsRequester: PermissionRequester? = null

  private var srcUri: Uri? = null

  /**
   * Set from the picker result; when true, removeWorkingFiles deletes srcUri through the
   * ContentResolver.
   */
  private var removeFileFinally: Boolean = false
  /**
   * True only after onAttachmentSelected; any later assignment to currentValue clears it again.
   */
  var wasSelectedByUser: Boolean = false
    private set

  var attachmentHandler: AttachmentHandler? = null

  internal var analyticsListener: AnalyticsListener? = null

  init {
    layoutParams = ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT
    )
    (
      context.getSystemService(
        Context
          .LAYOUT_INFLATER_SERVICE
      ) as LayoutInflater
      )
      .inflate(
        R.layout.view_form_attachment, this, true
      )

    minHeight = context.resources.getDimensionPixelSize(R.dimen.form_field_height)

    isFocusable = true
    isFocusableInTouchMode = true

    val typedArray = context.obtainStyledAttributes(
      attrs,
      R.styleable.FormAttachment,
      0, 0
    )

    // Stays -1 when the layout gives no form attribute.
    formId = typedArray.getResourceId(R.styleable.FormAttachment_form, -1)
    isMandatory = typedArray.getBoolean(R.styleable.FormAttachment_mandatory, false)
    footerText = typedArray.getString(R.styleable.FormAttachment_footerText)
    changeEnabled = typedArray.getBoolean(R.styleable.FormAttachment_android_enabled, true)
    typedArray.recycle()

    validators.add(NotEmptyFieldValidator())

    // A tap on the whole field starts picking only while the add group is shown, which is while no
    // attachment is set.
    setOnClickListener {
      val addAttachmentGroup = findViewById<Group>(R.id.add_attachment_group)
      if (addAttachmentGroup.visibility == View.VISIBLE) {
        onAddAttachmentClicked()
      }
    }

    setActionsVisibility()

    findViewById<ImageView>(R.id.attachment_thumbnail)
      .setOnClickListener { attachmentClickListener() }

    findViewById<TextView>(R.id.attachment_filename)
      .setOnClickListener { attachmentClickListener() }

    findViewById<ImageView>(R.id.attachment_file_icon)
      .setOnClickListener { attachmentClickListener() }

    findViewById<TextView>(R.id.attachment_delete_action).apply {
      setOnClickListener { deleteClickListener() }
    }
  }

  private fun deleteClickListener() {
    val alert = MaterialAlertDialogBuilder(context)
    alert.setTitle(R.string.remove_attachment)
    alert.setMessage(R.string.are_you_sure)
    alert.setCancelable(true)
    alert.setPositiveButton(R.string.remove) { dialog, _ ->
      dialog?.dismiss()
      wasSelectedByUser = false
      currentValue = null
      showValue(currentValue)
    }
    alert.setNegativeButton(R.string.cancel) { dialog, _ ->
      dialog?.dismiss()
    }

    alert.create().show()
  }

  private fun attachmentClickListener() {
    this.currentValue?.let {
      this.attachmentHandler?.displayAttachment(it)
    }
  }

  private fun setActionsVisibility() {
    if (currentValue == null) {
      findViewById<Group>(R.id.add_attachment_group).visibility = View.VISIBLE
      findViewById<Group>(R.id.attachment_image_thumbnail_group).visibility = View.GONE
    } else {
      findViewById<Group>(R.id.add_attachment_group).visibility = View.GONE
      findViewById<Group>(R.id.attachment_image_thumbnail_group).visibility = View.VISIBLE
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    if (job.isActive) {
      job.cancel()
    }
  }

  private fun onAddAttachmentClicked() {
    launch(Dispatchers.Main) {
      try {
        // Without a requester the coroutine ends quietly and no picker opens.
        val permissionRequester = permissionsRequester ?: return@launch
        val isPermissionGranted = permissionRequester.askPermission(
          listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
          R.string.write_permission_explanation
        )
        if (isPermissionGranted) {
          attachmentHandler?.startPickerForResult(this@FormAttachment.id)
        }
      } catch (e: Throwable) {
        crashlytics.logException(e)
      }
    }
  }

  override fun onAttachmentSelected(type: AttachmentType, uri: Uri?, removeFile: Boolean) {
    // A null uri clears the value, which shows the add group again.
    currentValue = uri?.toAttachment(context)
    showValue(currentValue)
    // Must come after the currentValue assignment, because that setter resets the flag to false.
    wasSelectedByUser = true
    removeFileFinally = removeFile
    srcUri = uri
  }

  override fun removeWorkingFiles() {
    // Both fields are cleared after deleting, so a second call does nothing.
    if (removeFileFinally && srcUri != null) {
      (context.contentResolver.delete(srcUri!!, null, null))
      removeFileFinally = false
      srcUri = null
    }
  }

  override fun setTextColor(colour: Int) {
  }

  /**
   * Every assignment, including restoring and clearing, marks the value as not chosen by the user.
   */
  override var currentValue: Attachment?
    get() = super.currentValue
    set(value) {
      super.currentValue = value
      wasSelectedByUser = false
    }

  override fun onError() {
    showError(ViewString.create(R.string.attachment_error))
  }

  override fun showValue(value: Attachment?) {
    setActionsVisibility()
    if (value == null) {
      // INVISIBLE rather than GONE keeps the space these views take in the layout.
      findViewById<Group>(R.id.attachment_file_description_group).visibility = View.INVISIBLE
      findViewById<ImageView>(R.id.attachment_thumbnail).visibility = View.INVISIBLE
      return
    }
    // contentSrcSmall wins when present; an image without one falls back to contentSrc; a
    // non-image without one gets no thumbnail and shows its file name instead.
    val thumbNail = value.contentSrcSmall ?: if (value.isImage()) value.contentSrc else null
    thumbNail?.let {
      findViewById<ImageView>(R.id
        .attachment_thumbnail).visibility = View.VISIBLE
      findViewById<Group>(R.id.attachment_file_description_group).visibility = View.INVISIBLE
      val uri = Uri.parse(it)
      // Local files bypass Glide's disk and memory caches, so a different file at the same Uri is
      // loaded fresh.
      if (value.isLocalAttachment()) {
        Glide.with(context)
          .load(uri)
          .diskCacheStrategy(DiskCacheStrategy.NONE)
          .skipMemoryCache(true)
          .into(findViewById<ImageView>(R.id.attachment_thumbnail))
      } else {
        Glide.with(context)
          .load(uri)
          .into(findViewById<ImageView>(R.id.attachment_thumbnail))
      }
    } ?: kotlin.run {
      findViewById<ImageView>(R.id
        .attachment_thumbnail).visibility = View.INVISIBLE
      findViewById<Group>(R.id.attachment_file_description_group).visibility = View.VISIBLE
      findViewById<TextView>(R.id.attachment_filename).text = value.fileName
    }
  }

  override fun showError(errorMessage: ViewString) {
  }

  fun attachBottomSheetFragment(fragment: AttachmentSelectorBottomSheetFragment) {
    fragment.listener = this
  }

  override fun writeCurrentValueToBundle(outState: Bundle) {
    outState.putParcelable(bundleIdCurrentValue, currentValue as Parcelable?)
    outState.putParcelable(bundleIdOriginalValue, originalValue)
  }

  override fun readCurrentValueFromBundle(savedState: Bundle) {
    super.readCurrentValueFromBundle(savedState)
    // Saved values are applied only if the user has not picked an attachment in this view
    // instance.
    if (!wasSelectedByUser) {
      currentValue = savedState.getParcelable(bundleIdCurrentValue)
      originalValue = savedState.getParcelable(bundleIdOriginalValue)
      showValue(currentValue)
    }
  }

  /**
   * Takes DISPLAY_NAME from the first row of the query; when the query returns no cursor or the
   * name is null, the pdf_document string is used.
   */
  private fun getName(uri: Uri, context: Context): String {
    var result: String?
    val cursor = context.contentResolver.query(uri, null, null, null, null)
    if (cursor != null) {
      val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
      cursor.moveToFirst()
      result = cursor.getString(nameIndex)
      cursor.close()
      if (result != null) {
        return result
      }
    }
    result = context.getString(R.string.pdf_document)
    return result
  }

  fun setValueIfNotSetByUser(nameValuePair: Pair<String, Attachment?>, status: FormFieldStatus = FormFieldStatus.ACTIVE) {
    if (!this.wasSelectedByUser) {
      setValue(nameValuePair)
    }
    // The status is applied even when a user's pick keeps the value unchanged.
    this.status = status
  }

  /**
   * Each picker source pairs a request code (1 to 3) with the string resource for its title.
   */
  enum class AttachmentType(val requestCode: Int, val title: Int) {
    PHOTO(1, R.string.choose_a_photo),
    CAMERA(2, R.string.take_a_picture),
    FILE(3, R.string.select_a_file);
  }
}
