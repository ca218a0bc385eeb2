/*
 * Rejects an insertion by returning an empty string and accepts it by returning the inserted text
 * unchanged. A suffix is allowed only at the very end of the inserted text. Everything before it
 * must be digits or minus signs, plus dots when allowDecimal is set.
 */
package com.valvara.internal.form.customsuffix

import android.text.InputFilter
import android.text.Spanned

class SuffixedNumberInputFilter(
    var suffix: String?,
    var allowDecimal: Boolean
) : InputFilter {
    override fun filter(
        source: CharSequence,
        sourceStart: Int,
        sourceEnd: Int,
        dest: Spanned,
        destStart: Int,
        destEnd: Int
    ): CharSequence {
        val sourceText = source.subSequence(sourceStart, sourceEnd)
            .toString()

        val sourceTextWithoutSuffix = suffix?.takeIf { it.isNotEmpty() }?.let {
            val suffixInSource = sourceText.indexOf(it)
            if (suffixInSource >= 0) {
                // Example with suffix " kg": "5 kg" is checked as "5" and kept, while "5 kg1" is
                // dropped.
                if (suffixInSource != sourceText.length - it.length) {
                    // Ignore if suffix is not at the end of source
                    return@filter ""
                } else {
                    sourceText.substring(0, sourceText.length - it.length)
                }
            } else sourceText
        } ?: sourceText

        val acceptedChars =
            if (allowDecimal) SuffixedNumberEditText.ACCEPTED_CHARS + '.'
            else SuffixedNumberEditText.ACCEPTED_CHARS

        sourceTextWithoutSuffix.forEach {
            if (it !in acceptedChars) {
                return@filter ""
            }
        }

        return sourceText
    }
}
