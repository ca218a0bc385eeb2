/*
 * Fills the accessibility node for the field's EditText. The spoken text falls back from the typed
 * text to the hint and then to labelText. The hint text is the hint if there is one, otherwise the
 * label. isShowingHintText marks an empty field.
 */
package com.valvara.internal.form

import android.view.View
import android.widget.EditText

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class FormEditTextAccessibilityDelegate : AccessibilityDelegateCompat() {

    var labelText: String = ""

    /**
     * Example: no text, no hint and label "Name" give text "Name", hintText "Name" and
     * isShowingHintText true.
     */
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        if (host is EditText) {
            val text = host.text ?: ""
            val hint = host.hint ?: ""

            val hasLabel = labelText.isNotEmpty()
            val hasText = text.isNotEmpty()
            val hasHint = hint.isNotEmpty()

            when {
                hasText -> info.text = text
                hasHint -> info.text = hint
                hasLabel -> info.text = labelText
            }
            if (hasHint) {
                info.hintText = hint
            } else {
                info.hintText = labelText
            }
            info.isShowingHintText = !hasText
        }
    }
}
