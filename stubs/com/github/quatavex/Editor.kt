// Stand-in for the rich-text editor library's Editor: a vertical LinearLayout holding one
// CustomEditText. render shows HTML as styled text, getContentAsHTML gives back what is in the
// field (so what the user typed is what is sent), and the typeface maps load fonts from assets.
package com.github.quatavex

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.text.HtmlCompat
import com.github.quatavex.Components.CustomEditText

class Editor @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val content = CustomEditText(context)
    private var contentTypefaces: Map<Int, Typeface> = emptyMap()
    private var headingTypefaces: Map<Int, Typeface> = emptyMap()

    init {
        orientation = VERTICAL
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Keys are Typeface styles (NORMAL, BOLD, ITALIC, BOLD_ITALIC), values asset paths. */
    fun setContentTypeface(typefaces: Map<Int, String>) {
        contentTypefaces = load(typefaces)
        contentTypefaces[Typeface.NORMAL]?.let { content.typeface = it }
        applyTypefaces()
    }

    /** As setContentTypeface, for headings (text that HTML headings render larger). */
    fun setHeadingTypeface(typefaces: Map<Int, String>) {
        headingTypefaces = load(typefaces)
        applyTypefaces()
    }

    fun render(html: String) {
        content.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY))
        applyTypefaces()
    }

    fun setCursorToStart() {
        content.requestFocus()
        content.setSelection(0)
    }

    fun getContentAsHTML(): String =
        HtmlCompat.toHtml(content.text ?: SpannableString(""), HtmlCompat.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)

    private fun load(typefaces: Map<Int, String>): Map<Int, Typeface> =
        typefaces.mapValues { (_, path) -> Typeface.createFromAsset(context.assets, path) }

    /**
     * Lays the font for each run's style (bold, italic, both, or plain in a heading) over the
     * run. The font spans are not written out by getContentAsHTML.
     */
    private fun applyTypefaces() {
        val text: Spannable = content.text ?: return
        text.getSpans(0, text.length, FontSpan::class.java).forEach { text.removeSpan(it) }
        var start = 0
        while (start < text.length) {
            val end = minOf(
                text.nextSpanTransition(start, text.length, StyleSpan::class.java),
                text.nextSpanTransition(start, text.length, RelativeSizeSpan::class.java)
            )
            val style = text.getSpans(start, end, StyleSpan::class.java)
                .fold(Typeface.NORMAL) { acc, span -> acc or span.style }
            val isHeading = text.getSpans(start, end, RelativeSizeSpan::class.java).any { it.sizeChange > 1f }
            val typeface = (if (isHeading) headingTypefaces else contentTypefaces)[style]
            if (typeface != null && (style != Typeface.NORMAL || isHeading)) {
                text.setSpan(FontSpan(typeface), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            start = end
        }
    }

    /** The font file is already bold or italic, so no synthetic bold or slant is added on top. */
    private class FontSpan(private val typeface: Typeface) : MetricAffectingSpan() {
        override fun updateDrawState(paint: TextPaint) = apply(paint)
        override fun updateMeasureState(paint: TextPaint) = apply(paint)

        private fun apply(paint: TextPaint) {
            paint.typeface = typeface
            paint.isFakeBoldText = false
            paint.textSkewX = 0f
        }
    }
}
