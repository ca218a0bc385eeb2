/*
 * Activity helpers: one hides the soft keyboard, the other hands a PDF URI to whichever app can
 * view it.
 */
package com.valvara.internal.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.inputmethod.InputMethodManager

internal fun Activity.hideKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // Hides only when the input method manager reports itself active; a missing service skips the
    // call.
    if (imm?.isActive == true) {
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }
}

internal fun Activity.openPdfViewer(localPath: Uri) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setDataAndType(localPath, "application/pdf")
    // Lets the viewer read the URI and keeps the viewer out of the back stack once the user leaves
    // it.
    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NO_HISTORY

    startActivity(intent)
}
