/*
 * Turns RadarAttribute values into Android text spans for styled ping text. Styling attributes map
 * to TextAppearanceSpan styles. Icon attributes become ImageSpans, built from drawables sized to
 * the table text dimension. Each icon's tint comes from the other attributes on the same
 * AttributedText, so one run can carry both an icon and a colour. Every style, dimension, drawable
 * and colour is resolved through the context the factory holds.
 */
package com.valvara.internal.featureradar.todolist

import android.content.Context
import android.text.style.ImageSpan
import android.text.style.TextAppearanceSpan

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.valvara.internal.extension.toScaledTintedBitmap
import com.valvara.internal.featureradar.R
import com.valvara.internal.model.AttributedText
import com.valvara.internal.model.RadarAttribute

public class SpanFactory(public val context: Context) {
  /**
   * Returns the span for one attribute of the given text, and only the icon branches read
   * text.attributes. An attribute not listed here falls to the else branch and yields Unit rather
   * than a span. An icon whose drawable cannot be loaded yields null.
   */
  public fun createSpan(attribute: RadarAttribute, text: AttributedText): Any? = when (attribute)
      {
    // Text-style branches ignore text entirely, so getting both a bold and an amber look takes one
    // span per attribute.
    RadarAttribute.BOLD -> TextAppearanceSpan(context, R.style.Ping_Bold)
    RadarAttribute.LIGHT -> TextAppearanceSpan(context, R.style.Ping_Light)
    RadarAttribute.WARNING -> TextAppearanceSpan(context, R.style.Ping_Amber)
    RadarAttribute.POSITIVE -> TextAppearanceSpan(context, R.style.Ping_Green)
    RadarAttribute.HEADER1 -> TextAppearanceSpan(context, R.style.Ping_Header_1)
    RadarAttribute.HEADER2 -> TextAppearanceSpan(context, R.style.Ping_Header_2)
    RadarAttribute.HEADER3 -> TextAppearanceSpan(context, R.style.Ping_Header_3)
    RadarAttribute.HEADER4 -> TextAppearanceSpan(context, R.style.Ping_Header_4)
    RadarAttribute.HEADER5 -> TextAppearanceSpan(context, R.style.Ping_Header_5)
    RadarAttribute.HEADER6 -> TextAppearanceSpan(context, R.style.Ping_Header_6)
    RadarAttribute.LINK -> TextAppearanceSpan(context, R.style.Ping_Link)
    // Icon branches pass the full attribute list, so a WARNING, POSITIVE or LIGHT on the same run
    // recolours the icon.
    RadarAttribute.ARROW_DOWN -> createImageSpan(R.drawable.ping_icon_arrow_down,
        text.attributes)
    RadarAttribute.ARROW_ROUNDEL -> createImageSpan(R.drawable.ping_icon_arrow_roundel,
        text.attributes)
    RadarAttribute.ARROW_UP -> createImageSpan(R.drawable.ping_icon_arrow_up,
        text.attributes)
    RadarAttribute.BANKFEED -> createImageSpan(R.drawable.ping_icon_bankfeed,
        text.attributes)
    RadarAttribute.CHECK_MARK -> createImageSpan(R.drawable.ping_icon_check_mark,
        text.attributes)
    RadarAttribute.CHECK_MARK_CIRCLE -> createImageSpan(R.drawable.ping_icon_check_mark_circle,
        text.attributes)
    RadarAttribute.CHEVRON_DOWN -> createImageSpan(R.drawable.ping_icon_chevron_down,
        text.attributes)
    RadarAttribute.CHEVRON_LEFT -> createImageSpan(R.drawable.ping_icon_chevron_left,
        text.attributes)
    RadarAttribute.CHEVRON_RIGHT -> createImageSpan(R.drawable.ping_icon_chevron_right,
        text.attributes)
    RadarAttribute.COG -> createImageSpan(R.drawable.ping_icon_cog, text.attributes)
    RadarAttribute.CROSS -> createImageSpan(R.drawable.ping_icon_cross, text.attributes)
    RadarAttribute.DOWNLOAD -> createImageSpan(R.drawable.ping_icon_download,
        text.attributes)
    RadarAttribute.EXCLAMATION_MARK -> createImageSpan(R.drawable.ping_icon_exclamation_mark,
        text.attributes)
    RadarAttribute.EXCLAMATION_MARK_CIRCLE -> createImageSpan(R.drawable.ping_icon_exclamation_mark_circle,
        text.attributes)
    RadarAttribute.EXCLAMATION_MARK_TRIANGLE -> createImageSpan(R.drawable.ping_icon_exclamation_mark_triangle,
        text.attributes)
    RadarAttribute.EXTERNAL_LINK -> createImageSpan(R.drawable.ping_icon_external_link,
        text.attributes)
    RadarAttribute.HEAD -> createImageSpan(R.drawable.ping_icon_head, text.attributes)
    RadarAttribute.HELP -> createImageSpan(R.drawable.ping_icon_help, text.attributes)
    RadarAttribute.INFO -> createImageSpan(R.drawable.ping_icon_info, text.attributes)
    RadarAttribute.LIFEBUOY -> createImageSpan(R.drawable.ping_icon_lifebuoy,
        text.attributes)
    RadarAttribute.LIGHTBULB -> createImageSpan(R.drawable.ping_icon_lightbulb,
        text.attributes)
    RadarAttribute.PADLOCK -> createImageSpan(R.drawable.ping_icon_padlock,
        text.attributes)
    RadarAttribute.PAPERCLIP -> createImageSpan(R.drawable.ping_icon_paperclip,
        text.attributes)
    RadarAttribute.PLUS -> createImageSpan(R.drawable.ping_icon_plus, text.attributes)
    RadarAttribute.QUESTION_MARK_CIRCLE -> createImageSpan(R.drawable.ping_icon_question_mark_circle,
        text.attributes)
    RadarAttribute.STAR -> createImageSpan(R.drawable.ping_icon_star, text.attributes)
    RadarAttribute.TADA -> createImageSpan(R.drawable.ping_icon_tada, text.attributes)
    else -> Unit
  }

  @Suppress("DEPRECATION")
  public fun createImageSpan(@DrawableRes resId: Int, attributes: List<RadarAttribute>):
      ImageSpan? {
    // getDimension gives pixels as a float and toInt truncates, so 14.7px becomes a 14px icon that
    // tracks the table text size.
    val iconSize = context.resources.getDimension(R.dimen.ping_table_text_size).toInt()
    // A missing drawable makes the safe call yield null, which skips bitmap creation and makes the
    // method return null.
    val icon = AppCompatResources.getDrawable(context, resId)?.toScaledTintedBitmap(iconSize,
        getTintFromAttributes(attributes))
    // ALIGN_BOTTOM aligns the image with the bottom of the text line.
    return icon?.let { ImageSpan(context, it, ImageSpan.ALIGN_BOTTOM) }
  }

  /**
   * Returns a colour int, not a resource id, checked in fixed precedence: WARNING first, then
   * POSITIVE, then LIGHT. For [LIGHT, WARNING] the first branch matches and amber wins. An empty
   * list falls through to grey_9.
   */
  public fun getTintFromAttributes(attributes: List<RadarAttribute>): Int =
      ContextCompat.getColor(context, when {
      	attributes.contains(RadarAttribute.WARNING) -> R.color.amber
      	attributes.contains(RadarAttribute.POSITIVE) -> R.color.green
      	attributes.contains(RadarAttribute.LIGHT) -> R.color.grey_5
      	else -> R.color.grey_9
      })
}
